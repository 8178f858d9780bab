// Stand-in for the app store's in-app review: the store service cannot be had here, so the review
// flow ends at once, as the store does when it decides not to show its review card.
package util;

import android.app.Activity;

public final class ReviewLauncher {

    private ReviewLauncher() {
    }

    /** Asks the store for its review card; onDone runs when the flow has ended. */
    public static void launch(Activity activity, Runnable onDone) {
        activity.runOnUiThread(onDone);
    }
}
