package core;

import android.content.Context;
import android.content.SharedPreferences;

import app.subscription.SubscriptionPlan;

/**
 * The plan the app's server last reported for the account.
 */
public class SupportInfo {
    private static final String SERVER_PLAN = "server_plan";

    private final SharedPreferences prefs;

    public SupportInfo(Context context) {
        prefs = context.getSharedPreferences("support", Context.MODE_PRIVATE);
    }

    public void setPlan(SubscriptionPlan plan) {
        prefs.edit().putInt(SERVER_PLAN, plan.getCode()).apply();
    }

    public SubscriptionPlan getServerPlan() {
        return SubscriptionPlan.fromCode(prefs.getInt(SERVER_PLAN, SubscriptionPlan.FREE.getCode()), SubscriptionPlan.FREE);
    }
}
