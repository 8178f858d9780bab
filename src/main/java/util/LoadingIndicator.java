/*
 * Adds a hidden, centred ProgressBar to the activity's content frame once, in the constructor;
 * setVisible then switches it between shown and GONE without adding it again.
 */
package util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A spinner over the middle of an activity's content, shown while a long task runs.
 */
public class LoadingIndicator {
    private final ProgressBar spinner;

    public LoadingIndicator(Activity activity) {
        spinner = new ProgressBar(activity);
        spinner.setVisibility(View.GONE);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The gravity in the FrameLayout params centres the spinner in the content frame, and GONE
        // keeps it from taking any room until it is shown.
        content.addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setVisible(boolean visible) {
        spinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
