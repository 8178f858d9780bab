package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import hirondelle.date4j.DateTime;

/**
 * The last day on which the learning screen finished a session.
 */
public class DateStorage {
    private final SharedPreferences preferences;

    public DateStorage(Context context) {
        preferences = context.getSharedPreferences("dates", Context.MODE_PRIVATE);
    }

    /** The stored day, or null when none is stored. */
    public DateTime getLastDate() {
        String value = preferences.getString("last_date", null);
        return value == null ? null : new DateTime(value);
    }

    public void setLastDate(DateTime date) {
        preferences.edit().putString("last_date", date.format("YYYY-MM-DD")).apply();
    }
}
