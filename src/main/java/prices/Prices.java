package prices;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Formats prices given in micros (millionths of the currency unit) as text, e.g. "2990000" in "USD"
 * gives "$2.99".
 */
public final class Prices {
    private Prices() {
    }

    public static String format(String micros, String currencyCode) {
        return formatAmount(Double.parseDouble(micros) / 1_000_000.0, currencyCode);
    }

    /** The price of one month of a plan that lasts the given months. */
    public static String formatMonthly(String micros, String currencyCode, int months) {
        return formatAmount(Double.parseDouble(micros) / 1_000_000.0 / months, currencyCode);
    }

    private static String formatAmount(double amount, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(amount);
    }
}
