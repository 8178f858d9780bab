/*
 * Gson fills the payment status, the confirmation type and the confirmation URL from the payment
 * reply. The two enums map the server's lowercase strings onto constants through their
 * SerializedName values, for example "waiting_for_capture" onto WAITING_FOR_CAPTURE.
 */
package ru.prideren.data.api.premium;

import com.google.gson.annotations.SerializedName;

/**
 * A payment made on the server: its status and how the user confirms it.
 */
public class CreateYookassaPaymentResult {

    /**
     * Gson maps a status string that matches none of these names to null, so callers should expect
     * getStatus to return null.
     */
    public enum Status {
        @SerializedName("pending") PENDING,
        @SerializedName("waiting_for_capture") WAITING_FOR_CAPTURE,
        @SerializedName("succeeded") SUCCEEDED,
        @SerializedName("canceled") CANCELED
    }

    /**
     * As with Status, Gson maps an unrecognised type string to null rather than to OTHER.
     */
    public enum ConfirmationType {
        @SerializedName("redirect") REDIRECT,
        @SerializedName("external") EXTERNAL,
        @SerializedName("other") OTHER
    }

    @SerializedName("status")
    private Status status;

    @SerializedName("confirmation_type")
    private ConfirmationType confirmationType;

    /**
     * Plain text taken as sent; it is null when the reply has no such field.
     */
    @SerializedName("confirmation_url")
    private String confirmationUrl;

    public Status getStatus() {
        return status;
    }

    public ConfirmationType getConfirmationType() {
        return confirmationType;
    }

    public String getConfirmationUrl() {
        return confirmationUrl;
    }
}
