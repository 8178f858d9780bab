package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.core.text.HtmlCompat;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import prices.Prices;
import res.StringIds;

/**
 * Static helpers for prices, links and the texts that hold them.
 */
public final class PriceFormatter {
    private PriceFormatter() {
    }

    /** The price of one month, from a price in micros for the given months. */
    public static String formatMonthlyPrice(String price, String currencyCode, int months) {
        return Prices.formatMonthly(price, currencyCode, months);
    }

    /** Makes the user id fit for a path segment of a link. */
    public static String encode(String userId) {
        return Uri.encode(userId);
    }

    public static String getTermsUrl(Context context) {
        return context.getString(StringIds.terms_url);
    }

    public static String getPrivacyUrl(Context context) {
        return context.getString(StringIds.privacy_url);
    }

    /** Shows HTML text with its links clickable. */
    public static void setHtmlText(TextView textView, String html) {
        textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Opens the link in the browser. */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
