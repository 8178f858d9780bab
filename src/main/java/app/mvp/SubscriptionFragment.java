package app.mvp;

import t4.d_2;
import t4.f_2;

import z6.a_2;
import z6.b_2;

/**
 * Collects Rx subscriptions and clears them when {@code c} is called with {@code false}.
 */
public class SubscriptionFragment<View extends f_2> extends d_2<View> {
    private final a_2 subscriptions = new a_2();

    @Override
    public void c(boolean isVisibleToUser) {
        super.c(isVisibleToUser);
        if (!isVisibleToUser) {
            // Subscriptions are cleared only on the transition to hidden. Becoming visible leaves
            // them as they are.
            subscriptions.f();
        }
    }

    /**
     * Returns its argument so a new subscription can be registered inline.
     */
    protected b_2 addSubscription(b_2 subscription) {
        subscriptions.e(subscription);
        return subscription;
    }
}
