package app.premium;

import services.AnalyticsTracker;
import services.PurchaseHelper;
import kd.UserRepository;

import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.englishwords.word.WordStore;

import analytics.MenuTracker;

import core.AppSettings;

import apps.OtherLangsChecker;

/**
 * Static setters that write each dependency straight into a BasePremiumPresenter field; nothing is
 * checked, so a null argument is stored as given.
 */
public final class PremiumPresenterMembersInjector {
  public static void injectNavigator(BasePremiumPresenter instance, MenuTracker navigator) {
    instance.navigator = navigator;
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

  /**
   * Names differ from types here: billingManager takes an OtherLangsChecker, userRepository a
   * RemoteConfigRepository, and dataRepository a UserRepository.
   */
  public static void injectBillingManager(BasePremiumPresenter instance, OtherLangsChecker billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectUserRepository(BasePremiumPresenter instance, RemoteConfigRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectDataRepository(BasePremiumPresenter instance, UserRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectWordRepository(BasePremiumPresenter instance, WordStore wordRepository) {
    instance.wordRepository = wordRepository;
  }
}
