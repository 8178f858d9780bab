/*
 * Builds PremiumPresenter instances from ten dependency providers in the Dagger factory style. get
 * resolves every provider each time it is called and passes the values on in the constructor's
 * order. create wraps a set of providers without resolving any of them. newInstance skips
 * providers and builds a presenter straight from ready dependencies.
 */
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

public final class PremiumPresenterFactory implements Factory<PremiumPresenter> {
  /**
   * Providers are held rather than their values, so no dependency is resolved until get() is
   * called, and each call resolves them again.
   */
  private final Provider<WordStatisticsRepository> learningStatsRepositoryProvider;

  private final Provider<DailyStatsRepository> dailyStatsRepositoryProvider;

  private final Provider<StatsRepository> statsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<TestDataGenerator> testDataGeneratorProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<WordRepository> progressRepositoryProvider;

  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

  private final Provider<PremiumRepository> premiumRepositoryProvider;

  /**
   * Only stores the ten providers; nothing is resolved or checked at this point.
   */
  public PremiumPresenterFactory(
      Provider<WordStatisticsRepository> learningStatsRepositoryProvider,
      Provider<DailyStatsRepository> dailyStatsRepositoryProvider,
      Provider<StatsRepository> statsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TestDataGenerator> testDataGeneratorProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<WordRepository> progressRepositoryProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<PremiumRepository> premiumRepositoryProvider) {
    this.learningStatsRepositoryProvider = learningStatsRepositoryProvider;
    this.dailyStatsRepositoryProvider = dailyStatsRepositoryProvider;
    this.statsRepositoryProvider = statsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.testDataGeneratorProvider = testDataGeneratorProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.progressRepositoryProvider = progressRepositoryProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
    this.premiumRepositoryProvider = premiumRepositoryProvider;
  }

  @Override
  public PremiumPresenter get() {
    // One get() per provider per presenter; arguments follow PremiumPresenter's constructor order,
    // and changing that order there means changing it here and in newInstance too.
    return newInstance(learningStatsRepositoryProvider.get(), dailyStatsRepositoryProvider.get(), statsRepositoryProvider.get(), userRepositoryProvider.get(), testDataGeneratorProvider.get(), categoryRepositoryProvider.get(), progressRepositoryProvider.get(), purchaseManagerProvider.get(), remoteConfigRepositoryProvider.get(), premiumRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it resolves no providers, so creating the
   * factory has no side effects on the dependencies.
   */
  public static PremiumPresenterFactory create(
      Provider<WordStatisticsRepository> learningStatsRepositoryProvider,
      Provider<DailyStatsRepository> dailyStatsRepositoryProvider,
      Provider<StatsRepository> statsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<TestDataGenerator> testDataGeneratorProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<WordRepository> progressRepositoryProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<RemoteConfigRepository> remoteConfigRepositoryProvider,
      Provider<PremiumRepository> premiumRepositoryProvider) {
    return new PremiumPresenterFactory(learningStatsRepositoryProvider, dailyStatsRepositoryProvider, statsRepositoryProvider, userRepositoryProvider, testDataGeneratorProvider, categoryRepositoryProvider, progressRepositoryProvider, purchaseManagerProvider, remoteConfigRepositoryProvider, premiumRepositoryProvider);
  }

  /**
   * The PremiumPresenter constructor is package-private, so this public method is the way to build
   * one with ready-made dependencies from outside app.premium.
   */
  public static PremiumPresenter newInstance(WordStatisticsRepository learningStatsRepository,
      DailyStatsRepository dailyStatsRepository, StatsRepository statsRepository,
      UserRepository userRepository, TestDataGenerator testDataGenerator,
      CategoryRepository categoryRepository, WordRepository progressRepository,
      PurchaseManager purchaseManager, RemoteConfigRepository remoteConfigRepository,
      PremiumRepository premiumRepository) {
    return new PremiumPresenter(learningStatsRepository, dailyStatsRepository, statsRepository, userRepository, testDataGenerator, categoryRepository, progressRepository, purchaseManager, remoteConfigRepository, premiumRepository);
  }
}
