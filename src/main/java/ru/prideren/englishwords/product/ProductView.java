/*
 * Lists the calls a product and purchase screen accepts from its presenter: loading and progress,
 * errors, the product list, sign-in, opening a website, and starting a payment or checkout.
 */
package ru.prideren.englishwords.product;

import app.categories.ProductId;

import java.util.List;

import app.subscription.SubscriptionPlan;

import ru.prideren.data.repository.ProductRepository;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;

import com.hannesdorfmann.mosby3.mvp.MvpView;

interface ProductView extends MvpView {
    void showLoading();

    void hideLoading();

    void startPayment(String productId, PaymentMethodType paymentMethodType);

    void showError(Throwable e);

    void showPurchaseSuccess();

    void showPurchaseStatus(SubscriptionPlan plan);

    /**
     * The items are ProductListAdapter's own item type, so they can go straight to its setItems
     * with initialProductIndex as the starting selection.
     */
    void showProducts(List<ProductListAdapter.ProductItem> productItems, int initialProductIndex, boolean hasSubscription);

    void setProgressVisible(boolean visible);

    void showSignInRequired();

    void setPurchaseEnabled(boolean enabled);

    void openWebsite(String url);

    void showProductDetails(ProductRepository.PendingPurchaseResult result);

    void startCheckout(String title, Amount amount);

    void showPaymentOptions(ProductId productId);

    void showErrorMessage(String message);
}
