/*
 * Watches the billing state while a purchase screen is shown and tells the view when a paid plan
 * appears. Each allowed call to checkPurchase starts a new observation that runs on the io
 * scheduler, delivers on the main thread and is handed to addSubscription. onPurchaseResult reacts
 * to every plan that is emitted.
 */
package ru.prideren.englishwords.product;

import android.app.Activity;
import android.util.Pair;

import billing.purchase.PurchaseManager;

import appconfig.BuildConfig;
import appconfig.StoreType;

import app.handler.scheduler.AndroidSchedulers;
import app.mvp.SubscriptionFragment;

import io.reactivex.schedulers.Schedulers;

import app.subscription.SubscriptionPlan;

import purchase.PurchaseScreenView;

import ru.prideren.data.repository.RemoteConfigRepository;

public class ProductPurchasePresenter extends SubscriptionFragment<PurchaseScreenView> {
    private final PurchaseManager billingService;
    private final RemoteConfigRepository settings;

    public ProductPurchasePresenter(PurchaseManager billingService, RemoteConfigRepository settings) {
        this.billingService = billingService;
        this.settings = settings;
    }

    public void checkPurchase(Activity activity) {
        // Purchases are checked on RuStore or when server purchases may be shown
        boolean shouldCheckPurchase = BuildConfig.getStoreType() == StoreType.RU_STORE ||
                settings.getServerPurchasesVisibility() != RemoteConfigRepository.ServerPurchasesVisibility.NEVER;
        // Observation starts only when the store or remote setting allows it and
        // isFeatureEnabled() returns false; otherwise nothing is subscribed and the view gets no
        // callback.
        if (shouldCheckPurchase && !billingService.isFeatureEnabled()) {
            addSubscription(billingService.observeState(activity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPurchaseResult, ProductPurchasePresenter::onPurchaseError));
        }
    }

    /**
     * Only the first element of the pair is read. Any plan other than FREE calls
     * onPremiumActivated, so repeated paid emissions call it again.
     */
    private void onPurchaseResult(Pair<SubscriptionPlan, ?> planPair) throws Exception {
        if (planPair.first != SubscriptionPlan.FREE) {
            getView().onPremiumActivated();
        }
    }

    /**
     * Supplying an error handler keeps RxJava from sending the failure to its global error
     * handler.
     */
    private static void onPurchaseError(Throwable e) throws Exception {
        // Errors are ignored
    }
}
