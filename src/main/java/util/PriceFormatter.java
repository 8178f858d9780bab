package util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import prices.Prices;
import res.StringIds;

/**
 * Static helpers of the app's screens.
 */
public final class PriceFormatter {
    /** The longer side of a stored word picture, in pixels. */
    private static final int PICTURE_SIZE = 512;

    private PriceFormatter() {
    }

    /** Scales a downloaded picture down so its longer side fits PICTURE_SIZE, keeping its proportions. */
    public static Bitmap prepare(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= PICTURE_SIZE) {
            return bitmap;
        }
        float scale = (float) PICTURE_SIZE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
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

    /**
     * The time left until the next review, e.g. "Next review in 25 min."; null when no review is
     * planned. nextReviewTime is in unix seconds.
     */
    public static String formatRepeatHint(Resources resources, Long nextReviewTime) {
        if (nextReviewTime == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        CharSequence left = DateUtils.getRelativeTimeSpanString(Math.max(nextReviewTime * 1000L, now + 60_000L),
                now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        return resources.getString(StringIds.word_next_review, left);
    }
}
