package ru.prideren.englishwords.product;

import app.categories.ProductId;

import java.util.List;

import app.subscription.SubscriptionPlan;

import ru.prideren.data.repository.ProductRepository;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.Amount;
import ru.evtatia.sdk.kassa.payments.checkoutParameters.PaymentMethodType;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Callbacks the product screen implements: loading state, errors, the product list, prices and the
 * steps of a payment.
 */
interface ProductView extends MvpView {
    void showLoading();

    void hideLoading();

    void startPayment(String productId, PaymentMethodType paymentMethodType);

    void showError(Throwable e);

    void showPurchaseSuccess();

    void showPurchaseStatus(SubscriptionPlan plan);

    void showProducts(List<ProductListAdapter.ProductItem> productItems, int initialProductIndex, boolean payWithGoogle);

    void setProgressVisible(boolean visible);

    void showEmptyState();

    void setPurchaseEnabled(boolean enabled);

    void showMessage(String message);

    void showProductDetails(ProductRepository.PendingPurchaseResult result);

    void showAmount(String price, Amount secondaryPrice);

    void showPaymentOptions(ProductId productId);

    void showPrice(String priceInYandex);
}
