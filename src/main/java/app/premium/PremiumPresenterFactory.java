package app.premium;

import billing.purchase.PurchaseManager;

import statistics.StatsRepository;

import kd.UserRepository;

import dagger.internal.Factory;

import ru.prideren.data.repository.CategoryRepository;
import ru.prideren.data.repository.DailyStatsRepository;
import ru.prideren.data.repository.PremiumRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.WordStatisticsRepository;
import ru.prideren.data.repository.TestDataGenerator;
import ru.prideren.data.repository.WordRepository;

import javax.inject.Provider;

/**
 * Builds a new PremiumPresenter on every get(), reading each provider once per call.
 */
public final class PremiumPresenterFactory implements Factory<PremiumPresenter> {
  private final Provider<WordStatisticsRepository> subscriptionRepositoryProvider;

  private final Provider<DailyStatsRepository> rewardRepositoryProvider;

  private final Provider<StatsRepository> statsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TestDataGenerator> wordsRepositoryProvider;

  private final Provider<CategoryRepository> languageRepositoryProvider;

  private final Provider<WordRepository> billingRepositoryProvider;

  private final Provider<PurchaseManager> premiumPlanServiceProvider;

  private final Provider<RemoteConfigRepository> premiumSettingsProvider;

  private final Provider<PremiumRepository> pricingRepositoryProvider;

  /**
   * Stores the providers only; a null provider surfaces only when get() dereferences it.
   */
  public PremiumPresenterFactory(
      Provider<WordStatisticsRepository> subscriptionRepositoryProvider,
      Provider<DailyStatsRepository> rewardRepositoryProvider,
      Provider<StatsRepository> statsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TestDataGenerator> wordsRepositoryProvider,
      Provider<CategoryRepository> languageRepositoryProvider,
      Provider<WordRepository> billingRepositoryProvider,
      Provider<PurchaseManager> premiumPlanServiceProvider,
      Provider<RemoteConfigRepository> premiumSettingsProvider,
      Provider<PremiumRepository> pricingRepositoryProvider) {
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.rewardRepositoryProvider = rewardRepositoryProvider;
    this.statsRepositoryProvider = statsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.wordsRepositoryProvider = wordsRepositoryProvider;
    this.languageRepositoryProvider = languageRepositoryProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.premiumPlanServiceProvider = premiumPlanServiceProvider;
    this.premiumSettingsProvider = premiumSettingsProvider;
    this.pricingRepositoryProvider = pricingRepositoryProvider;
  }

  @Override
  public PremiumPresenter get() {
    // Providers are read here, at get() time, not when the factory is made, so each presenter gets
    // whatever the providers return at that moment.
    return newInstance(subscriptionRepositoryProvider.get(), rewardRepositoryProvider.get(), statsRepositoryProvider.get(), userRepositoryProvider.get(), wordsRepositoryProvider.get(), languageRepositoryProvider.get(), billingRepositoryProvider.get(), premiumPlanServiceProvider.get(), premiumSettingsProvider.get(), pricingRepositoryProvider.get());
  }

  /**
   * Only wraps the providers; nothing is read until get() is called.
   */
  public static PremiumPresenterFactory create(
      Provider<WordStatisticsRepository> subscriptionRepositoryProvider,
      Provider<DailyStatsRepository> rewardRepositoryProvider,
      Provider<StatsRepository> statsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TestDataGenerator> wordsRepositoryProvider,
      Provider<CategoryRepository> languageRepositoryProvider,
      Provider<WordRepository> billingRepositoryProvider,
      Provider<PurchaseManager> premiumPlanServiceProvider,
      Provider<RemoteConfigRepository> premiumSettingsProvider,
      Provider<PremiumRepository> pricingRepositoryProvider) {
    return new PremiumPresenterFactory(subscriptionRepositoryProvider, rewardRepositoryProvider, statsRepositoryProvider, userRepositoryProvider, wordsRepositoryProvider, languageRepositoryProvider, billingRepositoryProvider, premiumPlanServiceProvider, premiumSettingsProvider, pricingRepositoryProvider);
  }

  /**
   * The argument order must match the PremiumPresenter constructor. All ten declared types differ,
   * so the compiler rejects a swap unless one type is assignable to another.
   */
  public static PremiumPresenter newInstance(WordStatisticsRepository subscriptionRepository,
      DailyStatsRepository rewardRepository, StatsRepository statsRepository,
      UserRepository userRepository, TestDataGenerator wordsRepository,
      CategoryRepository languageRepository, WordRepository billingRepository,
      PurchaseManager premiumPlanService, RemoteConfigRepository premiumSettings,
      PremiumRepository pricingRepository) {
    return new PremiumPresenter(subscriptionRepository, rewardRepository, statsRepository, userRepository, wordsRepository, languageRepository, billingRepository, premiumPlanService, premiumSettings, pricingRepository);
  }
}
