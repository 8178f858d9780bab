package app.premium;

import billing.purchase.PurchaseManager;

import statistics.StatsRepository;

import kd.UserRepository;

import l6.d_2;

import ru.prideren.data.repository.CategoryRepository;
import ru.prideren.data.repository.DailyStatsRepository;
import ru.prideren.data.repository.PremiumRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.StatisticsRepository2;
import ru.prideren.data.repository.TestDataGenerator;
import ru.prideren.data.repository.WordRepository;

import w7.a_2;

/**
 * Builds a new PremiumPresenter on every get(), reading each provider once per call.
 */
public final class PremiumPresenterFactory implements d_2<PremiumPresenter> {
  private final a_2<StatisticsRepository2> subscriptionRepositoryProvider;

  private final a_2<DailyStatsRepository> rewardRepositoryProvider;

  private final a_2<StatsRepository> statsRepositoryProvider;

  private final a_2<UserRepository> userRepositoryProvider;

  private final a_2<TestDataGenerator> wordsRepositoryProvider;

  private final a_2<CategoryRepository> languageRepositoryProvider;

  private final a_2<WordRepository> billingRepositoryProvider;

  private final a_2<PurchaseManager> premiumPlanServiceProvider;

  private final a_2<RemoteConfigRepository> premiumSettingsProvider;

  private final a_2<PremiumRepository> pricingRepositoryProvider;

  /**
   * Stores the providers only; a null provider surfaces only when get() dereferences it.
   */
  public PremiumPresenterFactory(
      a_2<StatisticsRepository2> subscriptionRepositoryProvider,
      a_2<DailyStatsRepository> rewardRepositoryProvider,
      a_2<StatsRepository> statsRepositoryProvider,
      a_2<UserRepository> userRepositoryProvider,
      a_2<TestDataGenerator> wordsRepositoryProvider,
      a_2<CategoryRepository> languageRepositoryProvider,
      a_2<WordRepository> billingRepositoryProvider,
      a_2<PurchaseManager> premiumPlanServiceProvider,
      a_2<RemoteConfigRepository> premiumSettingsProvider,
      a_2<PremiumRepository> pricingRepositoryProvider) {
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
      a_2<StatisticsRepository2> subscriptionRepositoryProvider,
      a_2<DailyStatsRepository> rewardRepositoryProvider,
      a_2<StatsRepository> statsRepositoryProvider,
      a_2<UserRepository> userRepositoryProvider,
      a_2<TestDataGenerator> wordsRepositoryProvider,
      a_2<CategoryRepository> languageRepositoryProvider,
      a_2<WordRepository> billingRepositoryProvider,
      a_2<PurchaseManager> premiumPlanServiceProvider,
      a_2<RemoteConfigRepository> premiumSettingsProvider,
      a_2<PremiumRepository> pricingRepositoryProvider) {
    return new PremiumPresenterFactory(subscriptionRepositoryProvider, rewardRepositoryProvider, statsRepositoryProvider, userRepositoryProvider, wordsRepositoryProvider, languageRepositoryProvider, billingRepositoryProvider, premiumPlanServiceProvider, premiumSettingsProvider, pricingRepositoryProvider);
  }

  /**
   * The argument order must match the PremiumPresenter constructor. All ten declared types differ,
   * so the compiler rejects a swap unless one type is assignable to another.
   */
  public static PremiumPresenter newInstance(StatisticsRepository2 subscriptionRepository,
      DailyStatsRepository rewardRepository, StatsRepository statsRepository,
      UserRepository userRepository, TestDataGenerator wordsRepository,
      CategoryRepository languageRepository, WordRepository billingRepository,
      PurchaseManager premiumPlanService, RemoteConfigRepository premiumSettings,
      PremiumRepository pricingRepository) {
    return new PremiumPresenter(subscriptionRepository, rewardRepository, statsRepository, userRepository, wordsRepository, languageRepository, billingRepository, premiumPlanService, premiumSettings, pricingRepository);
  }
}
