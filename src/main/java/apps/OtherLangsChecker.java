package apps;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import res.StringIds;

/**
 * Whether the maker's two other apps that the menu may promote can be offered: not named in this
 * build (UNAVAILABLE), already on the device (INSTALLED), or there to be installed (AVAILABLE).
 */
public class OtherLangsChecker {
    public enum Availability {
        AVAILABLE, INSTALLED, UNAVAILABLE
    }

    public Availability getFirstAppAvailability(Context context) {
        return availability(context, context.getString(StringIds.first_promoted_app_package));
    }

    public Availability getSecondAppAvailability(Context context) {
        return availability(context, context.getString(StringIds.second_promoted_app_package));
    }

    private static Availability availability(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return Availability.UNAVAILABLE;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return Availability.INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return Availability.AVAILABLE;
        }
    }
}
