/*
 * Injects dependencies into a BasePremiumPresenter by assigning its fields directly, with one
 * static method per field. Each method only assigns the value. It does no null check, and a second
 * call simply overwrites the field. The caller decides which methods to call and in what order.
 */
package app.premium;

import services.AnalyticsTracker;
import services.PurchaseHelper;
import kd.UserRepository;

import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.englishwords.word.WordStore;

import analytics.MenuTracker;

import core.AppSettings;

import apps.OtherLangsChecker;

public final class PremiumPresenterMembersInjector {
  /**
   * The menuTracker field must be reachable from app.premium for this assignment to compile.
   */
  public static void injectMenuTracker(BasePremiumPresenter instance, MenuTracker menuTracker) {
    instance.menuTracker = menuTracker;
  }

  public static void injectAnalytics(BasePremiumPresenter instance, AnalyticsTracker analytics) {
    instance.analytics = analytics;
  }

  public static void injectPurchaseHelper(BasePremiumPresenter instance, PurchaseHelper purchaseHelper) {
    instance.purchaseHelper = purchaseHelper;
  }

  public static void injectSettings(BasePremiumPresenter instance, AppSettings settings) {
    instance.settings = settings;
  }

  public static void injectOtherLangsChecker(BasePremiumPresenter instance, OtherLangsChecker otherLangsChecker) {
    instance.otherLangsChecker = otherLangsChecker;
  }

  public static void injectRemoteConfigRepository(BasePremiumPresenter instance, RemoteConfigRepository remoteConfigRepository) {
    instance.remoteConfigRepository = remoteConfigRepository;
  }

  public static void injectUserRepository(BasePremiumPresenter instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectWordStore(BasePremiumPresenter instance, WordStore wordStore) {
    instance.wordStore = wordStore;
  }
}
