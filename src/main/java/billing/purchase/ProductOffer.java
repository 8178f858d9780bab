/*
 * Immutable value object for one purchasable offer. PurchaseManager builds it from store product
 * details, and the UI reads it through the getters.
 */
package billing.purchase;

import android.text.TextUtils;

import app.categories.ProductId;

public class ProductOffer {

    private final ProductId product;
    private final String title;
    private final String subtitle;

    private final String price;
    private final String currency;

    private final String localPrice;

    private final String discountText;
    private final String discountText2;
    private final String trialText;

    /**
     * The field is boxed, but it is only ever assigned from a primitive parameter, so isPurchased
     * never unboxes null.
     */
    private final Boolean purchased;
    private final double discountPercent;
    private final String description;

    /**
     * Package-private, so offers are built only inside billing.purchase. The arguments are
     * positional. PurchaseManager.buildItems passes the product's currency code in the
     * discountText slot and the secondary product's price in discountText2.
     */
    ProductOffer(ProductId product,
                 String title, String subtitle, String price, String currency, String localPrice,
                 String discountText, String discountText2, String trialText, String description,
                 boolean purchased,
                 double discountPercent) {
        this.product = product;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.currency = currency;
        this.localPrice = localPrice;
        this.discountText = discountText;
        this.discountText2 = discountText2;
        this.trialText = trialText;
        this.purchased = purchased;
        this.discountPercent = discountPercent;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns discountText2. buildItems sets it to the pricier secondary product's price, or null
     * when no such product applies.
     */
    public String getDiscountText() {
        return discountText2;
    }

    public String getTrialText() {
        return trialText;
    }

    public ProductId getProduct() {
        return product;
    }

    public String getPrice() {
        return price;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * True when discountText2 is neither null nor empty. In offers from buildItems, that means an
     * available, more expensive secondary product was found.
     */
    public boolean hasDiscount() {
        return !TextUtils.isEmpty(discountText2);
    }

    public final boolean isPurchased() {
        return purchased;
    }

}
