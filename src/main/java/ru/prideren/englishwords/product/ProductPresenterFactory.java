package ru.prideren.englishwords.product;

import android.content.Context;

import billing.purchase.PurchaseManager;

import errors.ErrorReporter;

import l6.d_2;

import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.repository.AuthSession;
import ru.prideren.data.repository.PremiumRepository;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.RemoteConfigStorage;
import ru.prideren.data.repository.StatisticsRepository;
import ru.prideren.data.repository.WordRepository;

import tracking.MenuTracker;

import user.Preferences;
import user.UserRepository;

import util.CrashReporter;

import w7.a_2;

/**
 * Builds a ProductPresenter from fifteen dependencies, each held in its own a_2 field. The
 * presenter is made in get(), not when the factory is constructed.
 */
public final class ProductPresenterFactory implements d_2<ProductPresenter> {
    private final a_2<ProductRepository> productRepositoryProvider;

    private final a_2<PurchaseManager> billingProvider;

    private final a_2<MenuTracker> currencyProvider;

    private final a_2<RemoteConfigStorage> remoteConfigProvider;

    private final a_2<CrashReporter> analyticsProvider;

    private final a_2<UserRepository> sessionProvider;

    private final a_2<WordRepository> preferencesProvider;

    private final a_2<Preferences> resourceProvider;

    private final a_2<RemoteConfigRepository> purchaseStateProvider;

    private final a_2<Context> contextProvider;

    private final a_2<PremiumRepository> schedulerProvider;

    private final a_2<AuthSession> productSettingsProvider;

    private final a_2<StatisticsRepository> wordRepositoryProvider;

    private final a_2<ErrorReporter> errorReporterProvider;

    private final a_2<PremiumService> premiumServiceProvider;

    /**
     * Only stores the a_2 holders. None of them is read here, so building the factory touches no
     * dependency.
     */
    public ProductPresenterFactory(a_2<ProductRepository> productRepositoryProvider, a_2<PurchaseManager> billingProvider, a_2<MenuTracker> currencyProvider, a_2<RemoteConfigStorage> remoteConfigProvider, a_2<CrashReporter> analyticsProvider, a_2<UserRepository> sessionProvider, a_2<WordRepository> preferencesProvider, a_2<Preferences> resourceProvider, a_2<RemoteConfigRepository> purchaseStateProvider, a_2<Context> contextProvider, a_2<PremiumRepository> schedulerProvider, a_2<AuthSession> productSettingsProvider, a_2<StatisticsRepository> wordRepositoryProvider, a_2<ErrorReporter> errorReporterProvider, a_2<PremiumService> premiumServiceProvider) {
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
    public ProductPresenter get() {
        // Each call reads every holder once and returns a new ProductPresenter; nothing is cached.
        // Several field names do not match their types (currencyProvider holds a MenuTracker, for
        // example). Argument order and type, not names, decide which constructor slot each value
        // fills.
        return newInstance(productRepositoryProvider.get(), billingProvider.get(), currencyProvider.get(), remoteConfigProvider.get(), analyticsProvider.get(), sessionProvider.get(), preferencesProvider.get(), resourceProvider.get(), purchaseStateProvider.get(), contextProvider.get(), schedulerProvider.get(), productSettingsProvider.get(), wordRepositoryProvider.get(), errorReporterProvider.get(), premiumServiceProvider.get());
    }

    /**
     * Static shortcut for the constructor, with the same argument order.
     */
    public static ProductPresenterFactory create(a_2<ProductRepository> productRepositoryProvider, a_2<PurchaseManager> billingProvider, a_2<MenuTracker> currencyProvider, a_2<RemoteConfigStorage> remoteConfigProvider, a_2<CrashReporter> analyticsProvider, a_2<UserRepository> sessionProvider, a_2<WordRepository> preferencesProvider, a_2<Preferences> resourceProvider, a_2<RemoteConfigRepository> purchaseStateProvider, a_2<Context> contextProvider, a_2<PremiumRepository> schedulerProvider, a_2<AuthSession> productSettingsProvider, a_2<StatisticsRepository> wordRepositoryProvider, a_2<ErrorReporter> errorReporterProvider, a_2<PremiumService> premiumServiceProvider) {
        return new ProductPresenterFactory(productRepositoryProvider, billingProvider, currencyProvider, remoteConfigProvider, analyticsProvider, sessionProvider, preferencesProvider, resourceProvider, purchaseStateProvider, contextProvider, schedulerProvider, productSettingsProvider, wordRepositoryProvider, errorReporterProvider, premiumServiceProvider);
    }

    /**
     * Builds a presenter directly from ready instances, skipping the a_2 holders. The argument
     * order must match the ProductPresenter constructor exactly, because several types would be
     * easy to swap by name.
     */
    public static ProductPresenter newInstance(ProductRepository productRepository, PurchaseManager billing, MenuTracker currency, RemoteConfigStorage remoteConfig, CrashReporter analytics, UserRepository session, WordRepository preferences, Preferences resource, RemoteConfigRepository purchaseState, Context context, PremiumRepository scheduler, AuthSession productSettings, StatisticsRepository wordRepository, ErrorReporter errorReporter, PremiumService premiumService) {
        return new ProductPresenter(productRepository, billing, currency, remoteConfig, analytics, session, preferences, resource, purchaseState, context, scheduler, productSettings, wordRepository, errorReporter, premiumService);
    }
}
