package products;

/**
 * A store product as the store lists it. getPrice() is the price in micros (millionths of the
 * currency unit) as text, getCurrency() the price formatted for display, getPriceAmount() the price
 * in currency units.
 */
public class ProductDetails {
    private final String sku;
    private final String title;
    private final String description;
    private final double priceAmount;
    private final String price;
    private final String currency;
    private final String currencyCode;
    private final boolean available;

    public ProductDetails(String sku, String title, String description, double priceAmount, String price,
                          String currency, String currencyCode, boolean available) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.priceAmount = priceAmount;
        this.price = price;
        this.currency = currency;
        this.currencyCode = currencyCode;
        this.available = available;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public double getPriceAmount() {
        return priceAmount;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public boolean isAvailable() {
        return available;
    }
}
