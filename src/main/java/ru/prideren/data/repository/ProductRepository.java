/*
 * Abstract contract for in-app product purchases: querying owned purchases, loading product
 * details, starting a purchase, handling a returned purchase intent and streaming per-product load
 * results. The nested types carry those outcomes, with cancellation and network failure expressed
 * as exceptions rather than result objects.
 */
package ru.prideren.data.repository;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;

import products.ProductDetails;
import app.categories.ProductId;
import common.Result;

public abstract class ProductRepository {

    public static class ProductsLoadNetworkException extends Exception {
        /**
         * The constructor is package-private, so only code in this package can create this
         * exception.
         */
        ProductsLoadNetworkException() {
        }
    }

    /**
     * Pairs a product id with an exception in one emission of observeProductUpdates. Both fields
     * are final.
     */
    public static class ProductLoadResult {

        public final ProductId product;
        public final Exception error;

        public ProductLoadResult(ProductId product, Exception error) {
            this.product = product;
            this.error = error;
        }
    }

    public interface ProductPurchaseResult {
    }

    public static class PurchaseSuccess implements ProductPurchaseResult {
    }

    public static class PurchaseCancelledException extends Exception {
    }

    /**
     * Unlike the other result types, its fields are mutable and start out null.
     */
    public static class PendingPurchaseResult implements ProductPurchaseResult {

        public Intent intent;
        public PendingIntent pendingIntent;

    }

    public abstract Single<Result<ProductId>> queryPurchases(Activity context);

    public abstract void handlePurchaseIntent(Activity context, Intent intent);

    public abstract Observable<ProductLoadResult> observeProductUpdates();

    public abstract Single<List<ProductDetails>> loadProductDetails(Activity context, List<ProductId> productIds
    );

    public abstract Single<ProductPurchaseResult> purchaseProduct(Activity context, ProductId productId);

}
