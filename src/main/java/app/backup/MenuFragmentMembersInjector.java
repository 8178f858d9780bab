/*
 * Static setters that each store one dependency into the matching package-private field of
 * MenuFragment. They sit in the same package so they can reach those fields directly.
 */
package app.backup;

import core.AppSettings;
import core.SupportInfo;
import kd.UserRepository;

import ru.prideren.data.repository.RemoteConfigRepository;

import analytics.MenuTracker;

import apps.OtherLangsChecker;

public final class MenuFragmentMembersInjector {

    public static void injectMenuTracker(MenuFragment instance, MenuTracker menuTracker) {
        instance.menuTracker = menuTracker;
    }

    public static void injectOtherLangsChecker(MenuFragment instance, OtherLangsChecker otherLangsChecker) {
        instance.otherLangsChecker = otherLangsChecker;
    }

    public static void injectSupportInfo(MenuFragment instance, SupportInfo supportInfo) {
        instance.supportInfo = supportInfo;
    }

    public static void injectAppSettings(MenuFragment instance, AppSettings appSettings) {
        instance.appSettings = appSettings;
    }

    /**
     * Must run before bindViews or onStart, both of which read remoteConfigRepository.
     */
    public static void injectRemoteConfigRepository(MenuFragment instance, RemoteConfigRepository remoteConfigRepository) {
        instance.remoteConfigRepository = remoteConfigRepository;
    }

    public static void injectUserRepository(MenuFragment instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}
