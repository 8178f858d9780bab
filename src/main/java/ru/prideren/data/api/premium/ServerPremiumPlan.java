/*
 * Gson fills each entry of the premium plan list from snake_case JSON. Prices arrive as strings
 * and the trial length as a boxed Integer, so fields that are absent stay null.
 */
package ru.prideren.data.api.premium;

import com.google.gson.annotations.SerializedName;

/**
 * A plan sold by the server: the id is a SubscriptionPlan code, prices are in micros of the
 * currency.
 */
public class ServerPremiumPlan {
    /**
     * A primitive int, so a reply without an id reads as 0.
     */
    @SerializedName("id")
    private int id;

    /**
     * The price in micros, kept as a string: "199990000" divided by 1,000,000 gives 199.99 in the
     * currency named by currencyCode.
     */
    @SerializedName("total_price_micros")
    private String totalPriceMicros;

    /**
     * The higher price shown struck through beside the total, also in micros; it is null when the
     * server sends none.
     */
    @SerializedName("total_price_strikethrough_micros")
    private String totalPriceStrikethroughMicros;

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("discount_description")
    private String discountDescription;

    @SerializedName("discount_push_message")
    private String discountPushMessage;

    /**
     * A boxed Integer, so a reply without this field leaves it null rather than 0.
     */
    @SerializedName("free_trial_days")
    private Integer freeTrialDays;

    public int getId() {
        return id;
    }

    public String getTotalPriceMicros() {
        return totalPriceMicros;
    }

    public String getTotalPriceStrikethroughMicros() {
        return totalPriceStrikethroughMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public String getDiscountPushMessage() {
        return discountPushMessage;
    }

    public Integer getFreeTrialDays() {
        return freeTrialDays;
    }
}
