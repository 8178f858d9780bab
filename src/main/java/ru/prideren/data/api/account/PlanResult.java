package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

/**
 * The account's plan as a SubscriptionPlan code.
 */
public class PlanResult {
    @SerializedName("plan")
    private Integer plan;

    public Integer getPlan() {
        return plan;
    }
}
