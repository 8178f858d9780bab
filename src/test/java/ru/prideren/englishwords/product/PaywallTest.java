/*
 * Exercises the premium paywall opened with MainActivity.showPremium, against an in-process
 * BackendServer and the store product repository from the app component. setUp starts the server,
 * clears its remote config and makes io work run on the calling thread; tests then put config
 * keys, sign up accounts or set store purchases before opening the paywall, because what the list
 * and buy button show depends on that state when the paywall loads. Helpers read product rows by
 * child index, so expectations follow list order. Assertions cover prices, selection, toasts, the
 * premium flags and the plan the purchase manager reports.
 */
package ru.prideren.englishwords.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.categories.ProductId;
import app.subscription.PurchaseSource;
import app.subscription.SubscriptionPlan;
import backend.BackendServer;
import di.AppComponent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import res.ViewIds;
import ru.prideren.data.api.account.SignUpResult;
import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.StoreProductRepository;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.main.MainActivity;

/**
 * The paywall as the user reaches it, from the hub, against the store stand-in and the app's
 * stand-in server. The server lives for the whole run, so each test signs up its own email.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    /**
     * Static, so numbering continues across test instances and no two signUp calls reuse an
     * address on the long-lived server.
     */
    private static int emails;

    private BackendServer server;
    private AppComponent app;
    private StoreProductRepository store;
    private MainActivity main;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server = BackendServer.start(EnglishWordsApp.getInstance());
        // Cleared here and in tearDown, because config put by one test would otherwise stay on the
        // shared server.
        server.config().clear();
        app = EnglishWordsApp.getInstance().getAppComponent();
        // The cast exposes setPurchase and setNetworkAvailable, which tests use to set the store's
        // state.
        store = (StoreProductRepository) app.getProductRepository();
    }

    @After
    public void tearDown() {
        server.config().clear();
        RxJavaPlugins.reset();
    }

    private void openPaywall() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The paywall opens inside main, which is why view looks ids up on the activity.
        main.showPremium();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String signUp() {
        String email = "buyer" + (++emails) + "@mail.test";
        AccountRepository accounts = app.getAccountRepository();
        SignUpResult signUp = accounts.signUp(email, "secret1").blockingGet();
        // Completes sign-up with the code the server issued for that address, leaving a confirmed
        // account that setPlan and payments refer to.
        accounts.confirmEmail(signUp.getUserId(), email, server.confirmationCode(email)).blockingAwait();
        return email;
    }

    private View view(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private RecyclerView rows() {
        return (RecyclerView) view(ViewIds.product_recycler);
    }

    private String rowText(int row, int id) {
        View text = rows().getChildAt(row).findViewById(id);
        // A hidden field reads as null, so expected lists use null for fields a row does not show.
        return text.getVisibility() == View.VISIBLE ? ((TextView) text).getText().toString() : null;
    }

    /**
     * Taps the row's own button to select the offer, then the shared buy button below the list.
     */
    private void buy(int row) {
        rows().getChildAt(row).findViewById(ViewIds.premium_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view(ViewIds.premium_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paywallListsTheStoreOffersWithTheirPrices() {
        server.config().put("discount_description_forever", "Half price");
        openPaywall();

        // Three store offers; the rows are bound by the time the looper is idle.
        assertEquals(3, rows().getChildCount());
        assertEquals(Arrays.asList("1 month", "$2.99", "$2.99", null),
                Arrays.asList(rowText(0, ViewIds.premium_product_title), rowText(0, ViewIds.premium_product_price),
                        rowText(0, ViewIds.premium_product_price_monthly), rowText(0, ViewIds.product_full_price)));
        // The monthly price is the total over three months: 6.99 / 3 = 2.33.
        assertEquals("a three months' subscription costs a third of its price a month",
                Arrays.asList("3 months", "$6.99", "$2.33", "a month"),
                Arrays.asList(rowText(1, ViewIds.premium_product_title), rowText(1, ViewIds.premium_product_price),
                        rowText(1, ViewIds.premium_product_price_monthly), rowText(1, ViewIds.premium_product_hint)));
        // 14.99 is shown against a full price of 29.99 with the configured discount text.
        assertEquals("forever is discounted against its full price",
                Arrays.asList("Forever", "$14.99", null, "$29.99", "Half price"),
                Arrays.asList(rowText(2, ViewIds.premium_product_title), rowText(2, ViewIds.premium_product_price),
                        rowText(2, ViewIds.premium_product_price_monthly), rowText(2, ViewIds.product_full_price),
                        rowText(2, ViewIds.product_discount_description)));
        CharSequence fullPrice = ((TextView) rows().getChildAt(2).findViewById(ViewIds.product_full_price)).getText();
        // Exactly one strikethrough span covers the full price.
        assertEquals(1, ((Spanned) fullPrice).getSpans(0, fullPrice.length(), StrikethroughSpan.class).length);
        assertTrue("the first subscription is preselected", rows().getChildAt(0).findViewById(ViewIds.premium_button).isSelected());
        assertTrue("subscriptions tell how to cancel", text(ViewIds.product_legal).contains("How to cancel"));
        assertTrue(shown(ViewIds.premium_buy));
        assertFalse(shown(ViewIds.main_navigation));

        // Back closes the paywall and brings the bottom navigation back.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("back closes the paywall", shown(ViewIds.premium_buy));
        assertTrue(shown(ViewIds.main_navigation));
    }

    @Test
    public void buyingAStoreOfferEndsUnpaid() {
        openPaywall();
        // Selects the three-month row and buys; the store refuses with a toast and nothing is
        // granted.
        buy(1);

        assertTrue("the tapped offer is selected", rows().getChildAt(1).findViewById(ViewIds.premium_button).isSelected());
        assertFalse(rows().getChildAt(0).findViewById(ViewIds.premium_button).isSelected());
        assertEquals("Billing is unavailable", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(ViewIds.product_thanks));
        assertTrue(shown(ViewIds.product_recycler));
        assertFalse(app.getPreferences().isPremium());
        assertFalse(app.getSupportInfo().isUnlocked());
        assertEquals(SubscriptionPlan.FREE, app.getPurchaseManager().currentState());
    }

    @Test
    public void serverPlansAreListedAndTheirPaymentAndTrialReachTheServer() {
        // Config that makes server plans show and routes the buy button to a server payment.
        server.config().put("android_server_purchases_visibility", "always");
        server.config().put("android_purchase_option_button_behavior", "yookassa_sdk");
        String email = signUp();
        openPaywall();

        // Five rows, the last being the free trial.
        assertEquals(5, rows().getChildCount());
        assertEquals(Arrays.asList("1 month", "3 months", "1 year", "Forever", "Free trial for 7 days"),
                Arrays.asList(rowText(0, ViewIds.premium_product_title), rowText(1, ViewIds.premium_product_title),
                        rowText(2, ViewIds.premium_product_title), rowText(3, ViewIds.premium_product_title),
                        rowText(4, ViewIds.premium_product_title)));
        assertTrue(rowText(1, ViewIds.premium_product_price).contains("699"));
        assertTrue(rowText(1, ViewIds.product_full_price).contains("897"));
        // The discount comes from the two prices: (897 - 699) / 897 is about 22%, shown as -22%.
        assertEquals("-22%", rowText(1, ViewIds.product_discount_description));

        int payments = server.payments().size();
        buy(1);
        assertEquals(payments + 1, server.payments().size());
        Map<String, Object> payment = server.payments().get(payments);
        // The new payment names the account email, the plan id 2 for row 1 and a pending status.
        assertEquals(Arrays.asList(email, 2, "pending"), Arrays.asList(payment.get("email"), payment.get("plan_id"), payment.get("status")));
        Intent confirmation = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, confirmation.getAction());
        // The app opens the server's page for that payment with ACTION_VIEW.
        assertEquals(server.baseUrl() + "payments/" + payment.get("id"), confirmation.getDataString());
        assertFalse("a pending payment grants nothing", shown(ViewIds.product_thanks));
        assertEquals(SubscriptionPlan.FREE, app.getAccountRepository().getPlan().blockingGet());

        buy(4);
        // Row 4 grants the trial at once, so the paywall switches to its thanks text.
        assertEquals("the server's plan for the account is the trial", SubscriptionPlan.FREE_TRIAL,
                app.getPurchaseManager().observeState(main).blockingGet().first);
        assertTrue(shown(ViewIds.product_thanks));
        assertEquals(main.getString(R.string.premium_product_active_free_trial), text(ViewIds.product_thanks));
        assertFalse(shown(ViewIds.premium_buy));

        // With the plan back to free and the trial used, the reopened list drops the trial row.
        server.setPlan(email, SubscriptionPlan.FREE.getCode());
        openPaywall();
        assertEquals("once the trial is over it is offered no more", 4, rows().getChildCount());
        assertEquals("Forever", rowText(3, ViewIds.premium_product_title));
    }

    @Test
    public void aPurchaseSetOnTheStoreShowsTheActiveSubscription() {
        openPaywall();
        assertFalse(shown(ViewIds.product_thanks));
        // A purchase set while the paywall is open switches it to the thanks text and hides the
        // offers.
        store.setPurchase(ProductId.SUB3_200);
        shadowOf(Looper.getMainLooper()).idle();

        String active = main.getString(R.string.premium_product_active_subscription);
        assertEquals("bought while the paywall is open", active, text(ViewIds.product_thanks));
        assertTrue(shown(ViewIds.product_thanks));
        assertFalse(shown(ViewIds.product_recycler));
        assertFalse(shown(ViewIds.premium_buy));
        assertTrue(app.getPreferences().isPremium());
        assertTrue(app.getSupportInfo().isUnlocked());

        openPaywall();
        assertEquals("found when the paywall opens", active, text(ViewIds.product_thanks));
        assertFalse(shown(ViewIds.product_recycler));
        assertFalse(shown(ViewIds.premium_buy));
    }

    @Test
    public void aNetworkErrorShowsTheNetworkMessage() {
        // The store reports no network, so the paywall shows only the network error.
        store.setNetworkAvailable(false);
        openPaywall();

        assertTrue(shown(ViewIds.product_error));
        assertEquals(main.getString(R.string.product_error_network), text(ViewIds.product_error));
        assertFalse(shown(ViewIds.product_feature_no_limit_layout));
        assertFalse(shown(ViewIds.product_legal));
        assertFalse(shown(ViewIds.premium_buy));
    }

    @Test
    public void theAccountPlanWinsOverTheStorePurchase() {
        store.setPurchase(ProductId.SUB1_100);
        // A store purchase alone is reported with source IN_APP.
        Pair<SubscriptionPlan, PurchaseSource> state = app.getPurchaseManager().observeState(null).blockingGet();
        assertEquals(Arrays.asList(SubscriptionPlan.SUB_1_MONTH, PurchaseSource.IN_APP), Arrays.asList(state.first, state.second));

        // Once the signed-up account has a server plan, that plan and the SERVER source are
        // reported instead.
        server.setPlan(signUp(), SubscriptionPlan.FOREVER.getCode());
        state = app.getPurchaseManager().observeState(null).blockingGet();
        assertEquals(Arrays.asList(SubscriptionPlan.FOREVER, PurchaseSource.SERVER), Arrays.asList(state.first, state.second));
        assertEquals(SubscriptionPlan.FOREVER, app.getPurchaseManager().currentState());
    }

    @Test
    public void aPlanFoundAtStartIsToldOnlyWhenServerPurchasesMayShow() {
        server.setPlan(signUp(), SubscriptionPlan.FOREVER.getCode());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the visibility config, a plan found at start produces no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        server.config().put("android_server_purchases_visibility", "always");
        // After fetching the new config, a freshly built main announces the active plan in a
        // toast.
        app.getRemoteConfigStorage().fetchConfig(main);
        shadowOf(Looper.getMainLooper()).idle();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.premium_product_active_subscription), ShadowToast.getTextOfLatestToast());
    }
}
