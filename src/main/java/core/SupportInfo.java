package core;

import android.content.Context;
import android.content.SharedPreferences;

import app.subscription.SubscriptionPlan;

/**
 * The plan the app's server last reported for the account, and the store purchase last found.
 */
public class SupportInfo {
    private static final String SERVER_PLAN = "server_plan";
    private static final String PURCHASED_SKU = "purchased_sku";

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

    /** The sku of the store purchase last found, or null when the store holds none. */
    public String getPurchasedSku() {
        return prefs.getString(PURCHASED_SKU, null);
    }

    public void setPurchasedSku(String sku) {
        prefs.edit().putString(PURCHASED_SKU, sku).apply();
    }

    /** Premium is on: the account has a plan or the store holds a purchase. */
    public boolean isUnlocked() {
        return getServerPlan() != SubscriptionPlan.FREE || getPurchasedSku() != null;
    }
}
