package core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings.
 */
public class AppSettings {
    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }
}
