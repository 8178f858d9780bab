package core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: whether the user rated the app and when the rating prompt was last shown.
 */
public class AppSettings {
    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public boolean isRated() {
        return preferences.getBoolean("rated", false);
    }

    public void setRated(boolean rated) {
        preferences.edit().putBoolean("rated", rated).apply();
    }

    /** Unix seconds of the last rating prompt; 0 when it was never shown. */
    public long getLastRatingPromptTime() {
        return preferences.getLong("last_rating_prompt_time", 0L);
    }

    public void setLastRatingPromptTime(long seconds) {
        preferences.edit().putLong("last_rating_prompt_time", seconds).apply();
    }
}
