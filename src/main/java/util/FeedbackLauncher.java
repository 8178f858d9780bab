package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import res.StringIds;

/**
 * Lets the user write to the makers of the app.
 */
public final class FeedbackLauncher {

    private FeedbackLauncher() {
    }

    /** Opens a mail app with a message about the app; does nothing when there is none. */
    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringIds.app_name));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
