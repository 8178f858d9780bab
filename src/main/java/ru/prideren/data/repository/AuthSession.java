package ru.prideren.data.repository;

import settings.AccountPreferences;

/**
 * The access token of the app's server (a JWT), kept with the account's preferences. A null
 * token means signed out.
 */
public class AuthSession {
    private final AccountPreferences preferences;

    public AuthSession(AccountPreferences preferences) {
        this.preferences = preferences;
    }

    public String getAccessToken() {
        return preferences.getAccessToken();
    }

    public void setAccessToken(String token) {
        preferences.setAccessToken(token);
    }

    public String getToken() {
        return getAccessToken();
    }
}
