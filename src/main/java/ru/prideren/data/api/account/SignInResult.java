/*
 * Holds the access token the server returns for an email and password sign-in.
 */
package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

public class SignInResult {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
