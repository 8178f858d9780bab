package util;

import android.content.res.Resources;
import android.text.Html;
import android.text.format.DateUtils;
import android.widget.TextView;

import res.StringIds;

/**
 * Texts formatted for the screen.
 */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    /** Shows simple HTML (line breaks, bold) in the view. */
    public static void setFormattedText(TextView view, String html) {
        view.setText(html == null ? null : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * The time left until the next review, e.g. "Next words to repeat in 25 minutes"; null when no
     * review is planned. nextReviewTime is in unix seconds.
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
