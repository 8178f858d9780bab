package appconfig;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What this build of the app is made for.
 */
public final class BuildConfig {

    private BuildConfig() {
    }

    /** This build is the Google Play one: its purchases go through Play billing. */
    public static StoreType getStoreType() {
        return StoreType.GOOGLE_PLAY;
    }

    /** When the app was first installed, in milliseconds; 0 if unknown. */
    public static long getInstallTime(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
