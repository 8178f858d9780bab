/*
 * Holds what a Google sign-in returns: the access token and the account's email, which Gson fills
 * from snake_case JSON fields.
 */
package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

public class SignInWithGoogleResult {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("email")
    private String email;

    public String getAccessToken() {
        return accessToken;
    }

    public String getEmail() {
        return email;
    }
}
