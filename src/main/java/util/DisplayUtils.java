package util;

import android.content.res.Resources;

/**
 * Converts sizes given in dp to pixels of the screen.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
