package util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.format.DateUtils;
import android.widget.TextView;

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

    /** Shows simple HTML (line breaks, bold) in the view. */
    public static void setFormattedText(TextView view, String html) {
        view.setText(html == null ? null : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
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
