/*
 * Each getter reads one string from the private shared preferences file named account and returns
 * null when nothing is stored there. Each setter writes a single key and saves it with apply.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in account as stored on the device: its email, user uuid and access token. A null
 * value removes the entry.
 */
public class AccountPreferences {
    private static final String EMAIL = "email";
    private static final String USER_UUID = "user_uuid";
    private static final String ACCESS_TOKEN = "access_token";

    private final SharedPreferences prefs;

    public AccountPreferences(Context context) {
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public String getEmail() {
        return prefs.getString(EMAIL, null);
    }

    public void setEmail(String email) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new email before the file is written.
        prefs.edit().putString(EMAIL, email).apply();
    }

    public String getUserUuid() {
        return prefs.getString(USER_UUID, null);
    }

    public void setUserUuid(String userUuid) {
        prefs.edit().putString(USER_UUID, userUuid).apply();
    }

    public String getAccessToken() {
        return prefs.getString(ACCESS_TOKEN, null);
    }

    public void setAccessToken(String token) {
        prefs.edit().putString(ACCESS_TOKEN, token).apply();
    }
}
