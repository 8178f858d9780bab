package ru.prideren.data.repository;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.categories.ProductId;
import common.Result;
import core.SupportInfo;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import prices.Prices;
import products.ProductDetails;

/**
 * Stand-in for store billing (the store can't be had here): the store side of ProductRepository.
 * It lists the products of ProductId with prices from a small catalogue, holds no purchase and
 * grants none: a purchase attempt fails as it does when the store is unavailable. Only a test's
 * own call may set a purchase (setPurchase) or take the network away (setNetworkAvailable).
 */
public class StoreProductRepository extends ProductRepository {
    private static final String CURRENCY = "USD";

    /** Price in micros of each product on sale. */
    private final Map<ProductId, Long> catalogue = new LinkedHashMap<>();
    private final SupportInfo supportInfo;
    private final PublishSubject<ProductLoadResult> updates = PublishSubject.create();
    private volatile ProductId purchase;
    private volatile boolean networkAvailable = true;

    public StoreProductRepository(SupportInfo supportInfo) {
        this.supportInfo = supportInfo;
        catalogue.put(ProductId.SUB1_100, 2_990_000L);
        catalogue.put(ProductId.SUB3_200, 6_990_000L);
        catalogue.put(ProductId.SUB12_300, 19_990_000L);
        catalogue.put(ProductId.FOREVER_400, 14_990_000L);
        catalogue.put(ProductId.FOREVER_800, 29_990_000L);
    }

    /** For a test only: the store holds a purchase of the product, and reports it as bought. */
    public void setPurchase(ProductId product) {
        purchase = product;
        supportInfo.setPurchasedSku(product.getSku());
        updates.onNext(new ProductLoadResult(product, null));
    }

    /** For a test only: without a network the store answers nothing. */
    public void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    private void checkNetwork() throws ProductsLoadNetworkException {
        if (!networkAvailable) {
            throw new ProductsLoadNetworkException();
        }
    }

    @Override
    public Single<Result<ProductId>> queryPurchases(Activity context) {
        return Single.fromCallable(() -> {
            checkNetwork();
            return purchase == null ? Result.<ProductId>empty() : Result.of(purchase);
        });
    }

    @Override
    public void handlePurchaseIntent(Activity context, Intent intent) {
    }

    @Override
    public Observable<ProductLoadResult> observeProductUpdates() {
        return updates;
    }

    @Override
    public Single<List<ProductDetails>> loadProductDetails(Activity context, List<ProductId> productIds) {
        return Single.fromCallable(() -> {
            checkNetwork();
            List<ProductDetails> details = new ArrayList<>();
            for (ProductId id : productIds) {
                Long micros = catalogue.get(id);
                if (micros != null) {
                    details.add(new ProductDetails(id.getSku(), id.getSku(), "", micros / 1_000_000.0,
                            String.valueOf(micros), Prices.format(String.valueOf(micros), CURRENCY), CURRENCY, true));
                }
            }
            return details;
        });
    }

    @Override
    public Single<ProductPurchaseResult> purchaseProduct(Activity context, ProductId productId) {
        return Single.error(new Exception("Billing is unavailable"));
    }
}
