/*
 * Shows a premium purchase screen that lists products in a single-selection list, or a thank-you
 * message when the user already holds premium. The screen's view setup binds the views and asks
 * the presenter to set up the paywall and refresh premium status. The presenter then calls back
 * into showProducts, showError, showSubscriptionStatus or onStateRestored, and each of these
 * toggles which views are visible. Each of those callbacks also informs the hosting activity
 * through PremiumHostCallbacks when the activity implements it. The current selection is purchased
 * through purchaseSelected.
 */
package ru.prideren.englishwords.product;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.subscription.SubscriptionPlan;

import appconfig.BuildConfig;
import appconfig.StoreType;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.englishwords.widget.CommonButton;

import util.PriceFormatter;
import common.ProgressController;

import app.categories.ProductId;

/**
 * All view fields stay null until onViewCreated binds them, so the presenter callbacks below must
 * not run before then.
 */
public class PremiumProductFragment extends BaseFragment {

    private NestedScrollView scrollView;
    private View noLimitLayout;
    private View noAdsLayout, picturesLayout;
    private View productImage;
    private TextView errorText;
    private TextView legalText;
    private CommonButton faqButton;
    private TextView thanksText;
    private RecyclerView recyclerView;

    private ProductListAdapter adapter;


    /**
     * Implemented by the hosting activity; each call site checks with instanceof, so a host
     * without this interface just gets no notifications.
     */
    public interface PremiumHostCallbacks {
        void hideProgress();

        void onProductsShown();

        void onActiveSubscription();

        void onSubscriptionChecked();
    }

    /**
     * A null or empty topText hides the top text view, because onViewCreated reads this "top_text"
     * argument with TextUtils.isEmpty.
     */
    public static PremiumProductFragment newInstance(@Nullable String topText) {
        PremiumProductFragment fragment = new PremiumProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("top_text", topText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setBottomPadding(int padding) {
        // Before the view exists the padding is dropped rather than stored, so a call made that
        // early has no effect later.
        if (scrollView != null) {
            scrollView.setPadding(0, 0, 0, padding);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showError(Throwable throwable) {
        if (getActivity() instanceof PremiumHostCallbacks) {
            ((PremiumHostCallbacks) getActivity()).hideProgress();
        }
        // A network failure gets its own message; any other throwable shows the generic error
        // text, then a blank line, then the throwable's message.
        if (throwable instanceof ProductRepository.ProductsLoadNetworkException) {
            errorText.setText(StringIds.product_error_network);
        } else {
            errorText.setText(getString(StringIds.error_has_ocurred) + "\n\n" + throwable.getMessage());
        }
        errorText.setVisibility(View.VISIBLE);
        // The feature rows and legal text are hidden so only the error text remains in the content
        // area.
        noLimitLayout.setVisibility(View.GONE);
        noAdsLayout.setVisibility(View.GONE);
        picturesLayout.setVisibility(View.GONE);
        legalText.setVisibility(View.GONE);
    }

    @Override
    public void onStateRestored(SubscriptionPlan subscriptionPlan) {
        super.onStateRestored(subscriptionPlan);
        // Only a free trial changes the thanks text here; every other plan keeps whatever text is
        // already set.
        if (subscriptionPlan == SubscriptionPlan.FREE_TRIAL) {
            thanksText.setText(StringIds.premium_product_active_free_trial);
        }
        if (getActivity() instanceof PremiumHostCallbacks) {
            ((PremiumHostCallbacks) getActivity()).onSubscriptionChecked();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showProducts(List<ProductListAdapter.ProductItem> productsWithDetails, int defaultSelected, boolean hasSubscription) {
        // The adapter is given the index to preselect, which purchaseSelected later reads back as
        // the current item.
        adapter.setItems(productsWithDetails, defaultSelected);
        Configuration configuration = getResources().getConfiguration();
        // Show the image only when the screen is tall enough for it
        if (picturesLayout.getVisibility() != View.VISIBLE && configuration.screenHeightDp >= 640 || configuration.screenHeightDp >= 714) {
            productImage.setVisibility(View.VISIBLE);
        }

        // The link target depends on the store type, and for any other store type it stays empty.
        String url = "";
        if (BuildConfig.getStoreType() == StoreType.APP_GALLERY) {
            url = "https://consumer.huawei.com/ph/support/content/en-us00791633/";
        } else if (BuildConfig.getStoreType() == StoreType.GOOGLE_PLAY) {
            url = "https://support.google.com/googleplay/answer/7018481?co=GENIE.Platform%3DAndroid&hl=" + getResources().getConfiguration().locale.getLanguage();
        }
        String legalString = "";
        String mainLegal;
        // With a subscription, a sentence holding an HTML link to the cancellation help goes
        // before the purchase agreement, so the result reads subscription terms first, then terms
        // and privacy links.
        if (hasSubscription) {
            String cancelSubs = "<a href=\"" + url + "\">" + getString(StringIds.premium_product_how_to_cancel) + "</a>";
            legalString = getString(StringIds.premium_subscription_agreement, cancelSubs);
        }
        String termsUrl = PriceFormatter.getTermsUrl(getContext());
        mainLegal = getString(StringIds.premium_purchase_agreement, termsUrl, PriceFormatter.getPrivacyUrl(getContext()));
        legalString += mainLegal;

        // The assembled string carries HTML anchors, so it is rendered as HTML rather than set as
        // plain text.
        PriceFormatter.setHtmlText(legalText, legalString);

        errorText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (getActivity() instanceof PremiumHostCallbacks) {
            ((PremiumHostCallbacks) getActivity()).onProductsShown();
        }
    }

    public void purchaseSelected() {
        ProductListAdapter.ProductItem item = adapter.currentItem();
        // Nothing is purchased when the adapter reports no current item, for example before any
        // products were shown.
        if (item != null) {
            getPresenter().onPlanSelected(item.productId, requireActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needed so onOptionsItemSelected receives menu clicks from this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(LayoutIds.fragment_premium_with_selection, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item is treated as the FAQ action and consumed by returning true, the same as
        // the FAQ button.
        analytics.logPremiumFaqClick();
        PriceFormatter.openUrl(requireContext(), urls.getPremiumFaqUrl());
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(ViewIds.premium_with_selection_scroll);
        productImage = view.findViewById(ViewIds.product_image);
        noLimitLayout = view.findViewById(ViewIds.product_feature_no_limit_layout);
        noAdsLayout = view.findViewById(ViewIds.product_feature_no_ads_layout);
        picturesLayout = view.findViewById(ViewIds.product_feature_pictures_layout);
        legalText = view.findViewById(ViewIds.product_legal);
        errorText = view.findViewById(ViewIds.product_error);
        faqButton = view.findViewById(ViewIds.product_faq);
        thanksText = view.findViewById(ViewIds.product_thanks);
        recyclerView = view.findViewById(ViewIds.product_recycler);
        TextView topTextView = view.findViewById(ViewIds.premium_top_text);
        String topText = getArguments().getString("top_text");
        if (TextUtils.isEmpty(topText)) {
            topTextView.setVisibility(View.GONE);
        } else {
            topTextView.setVisibility(View.VISIBLE);
            topTextView.setText(topText);
        }

        // In the free picture mode the pictures row is hidden, which also lowers the height at
        // which showProducts reveals the product image.
        if (remoteConfig.getPictureMode() == RemoteConfigRepository.PictureMode.FREE) {
            picturesLayout.setVisibility(View.GONE);
        }
        // The adapter and views are set up before the presenter is asked below, since showProducts
        // writes into the adapter and these views.
        adapter = new ProductListAdapter(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        progressController = new ProgressController(view,
                ViewIds.premium_content, ViewIds.product_progress, -1);
        if (remoteConfig.isPremiumFaqButtonVisible()) {
            String buttonTitle = remoteConfig.getPremiumFaqButtonTitle();
            // A visible FAQ button keeps its layout title when the remote title is empty.
            if (!TextUtils.isEmpty(buttonTitle)) {
                faqButton.setText(buttonTitle);
            }
            faqButton.setOnClickListener(v -> {
                analytics.logPremiumFaqClick();
                PriceFormatter.openUrl(requireContext(), urls.getPremiumFaqUrl());
            });
        } else {
            faqButton.setVisibility(View.GONE);
        }
        // Configures the paywall first and then requests the premium status, whose result arrives
        // through one of the display callbacks.
        getPresenter().setupPaywall(true, false, false);
        getPresenter().refreshPremiumStatus(getActivity());
    }

    @Override
    public void showSubscriptionStatus(ProductId status) {
        // An active purchase replaces the whole offer: every product, feature, legal and FAQ view
        // is hidden and only the thanks text remains.
        thanksText.setVisibility(View.VISIBLE);
        productImage.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        noLimitLayout.setVisibility(View.GONE);
        noAdsLayout.setVisibility(View.GONE);
        picturesLayout.setVisibility(View.GONE);
        legalText.setVisibility(View.GONE);
        faqButton.setVisibility(View.GONE);
        // Subscription products get the active-subscription text, and any other product type gets
        // the generic thanks text.
        String thanksString = status.isSubscription()
                ? getString(StringIds.premium_product_active_subscription) : getString(StringIds.product_thanks);
        thanksText.setText(thanksString);
        if (getActivity() instanceof PremiumHostCallbacks) {
            ((PremiumHostCallbacks) getActivity()).onActiveSubscription();
        }
    }
}
