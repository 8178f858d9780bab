package app.categories;

import java.util.Arrays;
import java.util.List;

/**
 * The store products the app sells, each under its store id (sku).
 */
public enum ProductId {
    UNKNOWN(""),
    SUB1_100("sub1_100"),
    SUB3_200("sub3_200"),
    SUB12_300("sub12_300"),
    FOREVER_400("forever_400"),
    FOREVER_800("forever_800");

    private final String sku;

    ProductId(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    /** The product with this id, or UNKNOWN. */
    public static ProductId fromId(String id) {
        return fromSku(id);
    }

    /** The product with this sku, or UNKNOWN for null or an unknown sku. */
    public static ProductId fromSku(String sku) {
        for (ProductId product : values()) {
            if (product != UNKNOWN && product.sku.equals(sku)) {
                return product;
            }
        }
        return UNKNOWN;
    }

    /** Every product sold, UNKNOWN aside. */
    public static List<ProductId> all() {
        return Arrays.asList(SUB1_100, SUB3_200, SUB12_300, FOREVER_400, FOREVER_800);
    }

    public boolean isForever() {
        return this == FOREVER_400 || this == FOREVER_800;
    }

    public boolean isOneMonth() {
        return this == SUB1_100;
    }

    public boolean isThreeMonths() {
        return this == SUB3_200;
    }

    public boolean isTwelveMonths() {
        return this == SUB12_300;
    }

    /** The id the paywall lists the product under: its sku. */
    public String getId() {
        return sku;
    }

    /** The months a subscription lasts; 0 for a product bought once. */
    public int getMonths() {
        switch (this) {
            case SUB1_100:
                return 1;
            case SUB3_200:
                return 3;
            case SUB12_300:
                return 12;
            default:
                return 0;
        }
    }

    /** Bought once for the app's language. */
    public boolean isOneTime() {
        return isForever();
    }

    /** Bought once for all languages: none of the products on sale. */
    public boolean isOneTimeAllLangs() {
        return false;
    }

    public boolean isSubscription() {
        return isRecurring();
    }

    public boolean isRecurring() {
        return getMonths() > 0;
    }

    /** A subscription shows its price for one month beside its total. */
    public boolean showsMonthlyPrice() {
        return isRecurring();
    }
}
