package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

/**
 * The token is absent until the email is confirmed; the user id is what confirmEmail and
 * resendEmailConfirmationCode take.
 */
public class SignUpResult {
    @SerializedName("user_id")
    private long userId;

    @SerializedName("access_token")
    private String accessToken;

    public long getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
