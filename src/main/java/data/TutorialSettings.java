/*
 * Keeps two one-time flags of the learning screen's tutorial, one per showcase, in a private
 * preferences file; each reads false until it is set.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Which showcases of the learning screen's tutorial were already shown.
 */
public class TutorialSettings {
    private final SharedPreferences preferences;

    public TutorialSettings(Context context) {
        preferences = context.getSharedPreferences("tutorial", Context.MODE_PRIVATE);
    }

    /** Showcases draw over the window, which needs Android 5 or later. */
    public static boolean isShowcaseSupported() {
        // Compares the running API level with 21 (LOLLIPOP); any older device gets false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public boolean isSwipeShowcaseDone() {
        return preferences.getBoolean("swipe_showcase_done", false);
    }

    public void setSwipeShowcaseDone(boolean done) {
        // apply() writes to disk in the background, but a read right after it in the same process
        // already sees the new value.
        preferences.edit().putBoolean("swipe_showcase_done", done).apply();
    }

    public boolean isKeyboardShowcaseDone() {
        return preferences.getBoolean("keyboard_showcase_done", false);
    }

    public void setKeyboardShowcaseDone(boolean done) {
        preferences.edit().putBoolean("keyboard_showcase_done", done).apply();
    }
}
