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
    private final Provider<ProductRepository> productRepositoryProvider;

    private final Provider<PurchaseManager> billingProvider;

    private final Provider<MenuTracker> currencyProvider;

    private final Provider<RemoteConfigStorage> remoteConfigProvider;

    private final Provider<ErrorLogger> analyticsProvider;

    private final Provider<UserRepository> sessionProvider;

    private final Provider<WordRepository> preferencesProvider;

    private final Provider<Preferences> resourceProvider;

    private final Provider<RemoteConfigRepository> purchaseStateProvider;

    private final Provider<Context> contextProvider;

    private final Provider<PremiumRepository> schedulerProvider;

    private final Provider<AuthSession> productSettingsProvider;

    private final Provider<StatisticsRepository> wordRepositoryProvider;

    private final Provider<TrialRepository> errorReporterProvider;

    private final Provider<PremiumService> premiumServiceProvider;

    /**
     * Only stores the Provider holders. None of them is read here, so building the factory touches no
     * dependency.
     */
    public ProductPresenterFactory(Provider<ProductRepository> productRepositoryProvider, Provider<PurchaseManager> billingProvider, Provider<MenuTracker> currencyProvider, Provider<RemoteConfigStorage> remoteConfigProvider, Provider<ErrorLogger> analyticsProvider, Provider<UserRepository> sessionProvider, Provider<WordRepository> preferencesProvider, Provider<Preferences> resourceProvider, Provider<RemoteConfigRepository> purchaseStateProvider, Provider<Context> contextProvider, Provider<PremiumRepository> schedulerProvider, Provider<AuthSession> productSettingsProvider, Provider<StatisticsRepository> wordRepositoryProvider, Provider<TrialRepository> errorReporterProvider, Provider<PremiumService> premiumServiceProvider) {
        this.productRepositoryProvider = productRepositoryProvider;
        this.billingProvider = billingProvider;
        this.currencyProvider = currencyProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
        this.preferencesProvider = preferencesProvider;
        this.resourceProvider = resourceProvider;
        this.purchaseStateProvider = purchaseStateProvider;
        this.contextProvider = contextProvider;
        this.schedulerProvider = schedulerProvider;
        this.productSettingsProvider = productSettingsProvider;
        this.wordRepositoryProvider = wordRepositoryProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.premiumServiceProvider = premiumServiceProvider;
    }

    @Override
    public PremiumPresenter get() {
        // Each call reads every holder once and returns a new PremiumPresenter; nothing is cached.
        // Several field names do not match their types (currencyProvider holds a MenuTracker, for
        // example). Argument order and type, not names, decide which constructor slot each value
        // fills.
        return newInstance(productRepositoryProvider.get(), billingProvider.get(), currencyProvider.get(), remoteConfigProvider.get(), analyticsProvider.get(), sessionProvider.get(), preferencesProvider.get(), resourceProvider.get(), purchaseStateProvider.get(), contextProvider.get(), schedulerProvider.get(), productSettingsProvider.get(), wordRepositoryProvider.get(), errorReporterProvider.get(), premiumServiceProvider.get());
    }

    /**
     * Static shortcut for the constructor, with the same argument order.
     */
    public static ProductPresenterFactory create(Provider<ProductRepository> productRepositoryProvider, Provider<PurchaseManager> billingProvider, Provider<MenuTracker> currencyProvider, Provider<RemoteConfigStorage> remoteConfigProvider, Provider<ErrorLogger> analyticsProvider, Provider<UserRepository> sessionProvider, Provider<WordRepository> preferencesProvider, Provider<Preferences> resourceProvider, Provider<RemoteConfigRepository> purchaseStateProvider, Provider<Context> contextProvider, Provider<PremiumRepository> schedulerProvider, Provider<AuthSession> productSettingsProvider, Provider<StatisticsRepository> wordRepositoryProvider, Provider<TrialRepository> errorReporterProvider, Provider<PremiumService> premiumServiceProvider) {
        return new ProductPresenterFactory(productRepositoryProvider, billingProvider, currencyProvider, remoteConfigProvider, analyticsProvider, sessionProvider, preferencesProvider, resourceProvider, purchaseStateProvider, contextProvider, schedulerProvider, productSettingsProvider, wordRepositoryProvider, errorReporterProvider, premiumServiceProvider);
    }

    /**
     * Builds a presenter directly from ready instances, skipping the Provider holders. The argument
     * order must match the PremiumPresenter constructor exactly, because several types would be
     * easy to swap by name.
     */
    public static PremiumPresenter newInstance(ProductRepository productRepository, PurchaseManager billing, MenuTracker currency, RemoteConfigStorage remoteConfig, ErrorLogger analytics, UserRepository session, WordRepository preferences, Preferences resource, RemoteConfigRepository purchaseState, Context context, PremiumRepository scheduler, AuthSession productSettings, StatisticsRepository wordRepository, TrialRepository errorReporter, PremiumService premiumService) {
        return new PremiumPresenter(productRepository, billing, currency, remoteConfig, analytics, session, preferences, resource, purchaseState, context, scheduler, productSettings, wordRepository, errorReporter, premiumService);
    }
}
