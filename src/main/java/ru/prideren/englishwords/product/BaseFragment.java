package ru.prideren.englishwords.product;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import analytics.MenuTracker;

import app.categories.ProductId;
import app.mvp.MvpFragment;
import app.mvp.MvpFragmentInjector;
import app.subscription.SubscriptionPlan;

import common.ProgressController;

import di.AppComponent;

import res.StringIds;

import ru.evtatia.sdk.kassa.payments.Checkout;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.RemoteConfigRepository;

import util.PriceFormatter;

/**
 * Base of the paywall screen: takes its presenter and helpers from the app's component and carries
 * out the presenter's requests that need none of the subclass's views.
 */
public abstract class BaseFragment extends MvpFragment<ProductView, PremiumPresenter> implements ProductView {
    protected MenuTracker analytics;
    protected RemoteConfigRepository remoteConfig;
    protected final Urls urls = new Urls();
    protected ProgressController progressController;

    /** The links the paywall opens. */
    protected class Urls {
        public String getPremiumFaqUrl() {
            return getString(StringIds.premium_faq_url);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        AppComponent component = getAppComponent();
        MvpFragmentInjector.injectPresenterProvider(this, component.getProductPresenterFactory());
        analytics = component.getMenuTracker();
        remoteConfig = component.getRemoteConfigRepository();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getPresenter().onActivityResult(requireActivity(), data);
    }

    public void setBottomPadding(int padding) {
    }

    /** Replaces the offers with the thanks for what is owned. */
    public abstract void showSubscriptionStatus(ProductId status);

    /** Shows the plan found active after a purchase, a trial or a payment. */
    public void onStateRestored(SubscriptionPlan subscriptionPlan) {
        // The status view only tells a subscription from a one-time purchase; the paywall words a trial apart.
        showSubscriptionStatus(subscriptionPlan.isRecurring() ? ProductId.SUB1_100 : ProductId.FOREVER_400);
    }

    @Override
    public void showPaymentOptions(ProductId productId) {
        showSubscriptionStatus(productId);
    }

    @Override
    public void showPurchaseStatus(SubscriptionPlan plan) {
        onStateRestored(plan);
    }

    @Override
    public void setPurchaseEnabled(boolean loading) {
        setProgressVisible(loading);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressController.setState(visible ? ProgressController.State.PROGRESS : ProgressController.State.CONTENT);
    }

    @Override
    public void showLoading() {
        setProgressVisible(true);
    }

    @Override
    public void hideLoading() {
        setProgressVisible(false);
    }

    /** Shows an error message. */
    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(requireContext(), message == null ? getString(StringIds.error_has_ocurred) : message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSignInRequired() {
        showErrorMessage(getString(StringIds.premium_sign_in_required));
    }

    /** Opens the premium website. */
    @Override
    public void openWebsite(String url) {
        PriceFormatter.openUrl(requireContext(), url);
    }

    /** Opens the page where the payer confirms the payment. */
    @Override
    public void startPayment(String confirmationUrl, PaymentMethodType paymentMethodType) {
        PriceFormatter.openUrl(requireContext(), confirmationUrl);
    }

    /** Takes the payer through the payment SDK's checkout, then has the server create the payment. */
    @Override
    public void startCheckout(String title, Amount amount) {
        PaymentMethodType type = PaymentMethodType.BANK_CARD;
        getPresenter().startYooKassaPayment(Checkout.tokenize(title, amount, type), type, requireActivity());
    }

    /** A pending store purchase: the store's own screen finishes it. */
    @Override
    public void showProductDetails(ProductRepository.PendingPurchaseResult result) {
        if (result.intent != null) {
            startActivityForResult(result.intent, 0);
        }
    }

    /** The words for a watched ad are added: the paywall closes. */
    @Override
    public void showPurchaseSuccess() {
        getParentFragmentManager().popBackStack();
    }
}
