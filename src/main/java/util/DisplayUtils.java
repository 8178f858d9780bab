package util;

import android.content.res.Resources;

/** Sizes in pixels of the device's screen. */
public class DisplayUtils {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
