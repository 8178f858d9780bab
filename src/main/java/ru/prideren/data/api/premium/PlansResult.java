/*
 * Wraps the plan list under the JSON field plans; the list is null if the reply has no such field.
 */
package ru.prideren.data.api.premium;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlansResult {
    @SerializedName("plans")
    private List<ServerPremiumPlan> plans;

    public List<ServerPremiumPlan> getPlans() {
        return plans;
    }
}
