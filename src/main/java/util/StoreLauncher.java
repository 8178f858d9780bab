package util;

import android.app.Activity;

/**
 * Opens the app's page in the app store: the learning screen's name for
 * PriceFormatter.openStorePage.
 */
public final class StoreLauncher {

    private StoreLauncher() {
    }

    public static void openAppPage(Activity activity, String packageName, String appGalleryId,
                                   String source, String campaign) {
        PriceFormatter.openStorePage(activity, packageName, appGalleryId, source, campaign);
    }
}
