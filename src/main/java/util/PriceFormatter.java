package util;

import android.graphics.Bitmap;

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
}
