package menu;

import app.subscription.PurchaseSource;
import app.subscription.SubscriptionPlan;

/**
 * What the hub tells its menu tab: the current plan and where it comes from, and the room the
 * menu leaves at its top.
 */
public interface MenuActions {
    void showSubscription(SubscriptionPlan subscription, PurchaseSource purchaseSource);

    void setTopPadding(int topPadding);
}
