package analytics;

import android.util.Log;

/**
 * Records what the user does in the app's screens. The events go to the log.
 */
public class MenuTracker {

    private void track(String event) {
        Log.i("MenuTracker", event);
    }

    public void trackFinished() {
        track("learning_finished");
    }

    public void trackCategoryAdded(String categoryId) {
        track("category_added " + categoryId);
    }

    public void trackRateLater() {
        track("rate_later");
    }

    public void trackRateLike() {
        track("rate_like");
    }

    public void trackRateDislike() {
        track("rate_dislike");
    }

    public void trackOnboardingSeen() {
        track("onboarding_seen");
    }
}
