/*
 * Supplies PremiumPresenter instances to dependency injection. Because dagger.internal.Factory is
 * a Provider, this class can be passed wherever a Provider of the presenter is expected. Both
 * get() and callers holding ready objects end in newInstance, so the presenter constructor is
 * called from one place. The public constructor and create take the same fifteen holders in the
 * same order.
 */
package ru.prideren.englishwords.product;

import android.content.Context;

import billing.purchase.PurchaseManager;

import trial.TrialRepository;

import dagger.internal.Factory;

import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.repository.AuthSession;
import ru.prideren.data.repository.PremiumRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.RemoteConfigStorage;
import ru.prideren.data.repository.StatisticsRepository;
import ru.prideren.data.repository.WordRepository;

import analytics.MenuTracker;

import kd.Preferences;
import kd.UserRepository;

import utils.ErrorLogger;

import javax.inject.Provider;

/**
 * Builds a PremiumPresenter from fifteen dependencies, each held in its own Provider field. The
 * presenter is made in get(), not when the factory is constructed.
 */
public final class ProductPresenterFactory implements Factory<PremiumPresenter> {
    /**
     * Each holder's get() is called once for every presenter built; whether it returns a shared or
     * a fresh object is up to the holder.
     */
    private final Provider<ProductRepository> productRepositoryProvider;

    private final Provider<PurchaseManager> billingProvider;

    private final Provider<MenuTracker> menuTrackerProvider;

    /**
     * Holds a RemoteConfigStorage, a different type from remoteConfigRepositoryProvider's
     * RemoteConfigRepository; they go to the fourth and ninth constructor arguments.
     */
    private final Provider<RemoteConfigStorage> remoteConfigProvider;

    private final Provider<ErrorLogger> errorLoggerProvider;

    private final Provider<UserRepository> userRepositoryProvider;

    private final Provider<WordRepository> wordRepositoryProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;

    private final Provider<Context> contextProvider;

    private final Provider<PremiumRepository> premiumRepositoryProvider;

    private final Provider<AuthSession> authSessionProvider;

    private final Provider<StatisticsRepository> statisticsRepositoryProvider;

    private final Provider<TrialRepository> trialRepositoryProvider;

    private final Provider<PremiumService> premiumServiceProvider;

    /**
     * Only stores the Provider holders. None of them is read here, so building the factory touches no
     * dependency.
     */
    public ProductPresenterFactory(Provider<ProductRepository> productRepositoryProvider, Provider<PurchaseManager> billingProvider, Provider<MenuTracker> menuTrackerProvider, Provider<RemoteConfigStorage> remoteConfigProvider, Provider<ErrorLogger> errorLoggerProvider, Provider<UserRepository> userRepositoryProvider, Provider<WordRepository> wordRepositoryProvider, Provider<Preferences> preferencesProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<Context> contextProvider, Provider<PremiumRepository> premiumRepositoryProvider, Provider<AuthSession> authSessionProvider, Provider<StatisticsRepository> statisticsRepositoryProvider, Provider<TrialRepository> trialRepositoryProvider, Provider<PremiumService> premiumServiceProvider) {
        this.productRepositoryProvider = productRepositoryProvider;
        this.billingProvider = billingProvider;
        this.menuTrackerProvider = menuTrackerProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.errorLoggerProvider = errorLoggerProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.wordRepositoryProvider = wordRepositoryProvider;
        this.preferencesProvider = preferencesProvider;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
        this.contextProvider = contextProvider;
        this.premiumRepositoryProvider = premiumRepositoryProvider;
        this.authSessionProvider = authSessionProvider;
        this.statisticsRepositoryProvider = statisticsRepositoryProvider;
        this.trialRepositoryProvider = trialRepositoryProvider;
        this.premiumServiceProvider = premiumServiceProvider;
    }

    /**
     * Arguments are read left to right, so if one holder throws, the later holders are not read
     * and no presenter is made.
     */
    @Override
    public PremiumPresenter get() {
        // Each call reads every holder once and returns a new PremiumPresenter; nothing is cached.
        return newInstance(productRepositoryProvider.get(), billingProvider.get(), menuTrackerProvider.get(), remoteConfigProvider.get(), errorLoggerProvider.get(), userRepositoryProvider.get(), wordRepositoryProvider.get(), preferencesProvider.get(), remoteConfigRepositoryProvider.get(), contextProvider.get(), premiumRepositoryProvider.get(), authSessionProvider.get(), statisticsRepositoryProvider.get(), trialRepositoryProvider.get(), premiumServiceProvider.get());
    }

    /**
     * Static twin of the public constructor that adds no checks. A null holder is stored here and
     * only fails with a NullPointerException when get() reads it.
     */
    public static ProductPresenterFactory create(Provider<ProductRepository> productRepositoryProvider, Provider<PurchaseManager> billingProvider, Provider<MenuTracker> menuTrackerProvider, Provider<RemoteConfigStorage> remoteConfigProvider, Provider<ErrorLogger> errorLoggerProvider, Provider<UserRepository> userRepositoryProvider, Provider<WordRepository> wordRepositoryProvider, Provider<Preferences> preferencesProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<Context> contextProvider, Provider<PremiumRepository> premiumRepositoryProvider, Provider<AuthSession> authSessionProvider, Provider<StatisticsRepository> statisticsRepositoryProvider, Provider<TrialRepository> trialRepositoryProvider, Provider<PremiumService> premiumServiceProvider) {
        return new ProductPresenterFactory(productRepositoryProvider, billingProvider, menuTrackerProvider, remoteConfigProvider, errorLoggerProvider, userRepositoryProvider, wordRepositoryProvider, preferencesProvider, remoteConfigRepositoryProvider, contextProvider, premiumRepositoryProvider, authSessionProvider, statisticsRepositoryProvider, trialRepositoryProvider, premiumServiceProvider);
    }

    /**
     * Builds a presenter directly from ready instances, skipping the Provider holders. The argument
     * order must match the PremiumPresenter constructor exactly, because several types would be
     * easy to swap by name.
     */
    public static PremiumPresenter newInstance(ProductRepository productRepository, PurchaseManager billing, MenuTracker menuTracker, RemoteConfigStorage remoteConfig, ErrorLogger errorLogger, UserRepository userRepository, WordRepository wordRepository, Preferences preferences, RemoteConfigRepository remoteConfigRepository, Context context, PremiumRepository premiumRepository, AuthSession authSession, StatisticsRepository statisticsRepository, TrialRepository trialRepository, PremiumService premiumService) {
        // The k-th parameter becomes the k-th constructor argument; for example, context goes
        // tenth and premiumService goes fifteenth.
        return new PremiumPresenter(productRepository, billing, menuTracker, remoteConfig, errorLogger, userRepository, wordRepository, preferences, remoteConfigRepository, context, premiumRepository, authSession, statisticsRepository, trialRepository, premiumService);
    }
}
