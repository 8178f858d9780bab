package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the app's page in the app store.
 */
public final class StoreLauncher {

    private StoreLauncher() {
    }

    /**
     * Opens the store app on the page of packageName, or the store's web page when no store app is
     * installed. A non-empty appGalleryId opens the page of that id in AppGallery instead. No
     * referrer is sent: source and campaign are not used.
     */
    public static void openAppPage(Activity activity, String packageName, String appGalleryId,
                                   String source, String campaign) {
        String details = TextUtils.isEmpty(appGalleryId)
                ? "market://details?id=" + packageName
                : "appmarket://details?id=" + appGalleryId;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(details)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
