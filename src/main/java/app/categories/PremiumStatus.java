package app.categories;

import app.subscription.SubscriptionPlan;

/**
 * The user's plan and whether a free user has used up today's free words.
 */
public class PremiumStatus {
    private final SubscriptionPlan plan;
    private final boolean limitReached;

    public PremiumStatus(SubscriptionPlan plan, boolean limitReached) {
        this.plan = plan;
        this.limitReached = limitReached;
    }

    public SubscriptionPlan getPlan() {
        return plan;
    }

    public boolean isLimitReached() {
        return limitReached;
    }
}
