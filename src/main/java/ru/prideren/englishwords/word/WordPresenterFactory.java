/*
 * Builds WordPresenter instances for dependency injection. It holds one javax.inject Provider for
 * each of the fourteen constructor dependencies. Every get() asks each provider for a value and
 * passes them in constructor order to newInstance, so the providers' bindings decide whether the
 * presenters share dependencies. The static create builds the factory from the providers, and
 * newInstance can be called directly with ready dependencies.
 */
package ru.prideren.englishwords.word;

import billing.purchase.PurchaseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import core.AppSettings;
import prefs.DateStorage;
import kd.Preferences;
import kd.UserRepository;

import ru.prideren.data.repository.CategoryRepository;
import ru.prideren.data.repository.DailyStatsRepository;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.TestDataGenerator;
import ru.prideren.data.repository.WordRepository;

import scheduling.AppScheduler;

import analytics.MenuTracker;

import util.ErrorHandler;

/**
 * As a dagger.internal.Factory it is also a Provider<WordPresenter>, so it can be injected
 * wherever a presenter provider is needed.
 */
public final class WordPresenterFactory implements Factory<WordPresenter> {
    /**
     * Each provider field maps one to one, and in the same order, to a WordPresenter constructor
     * parameter, and its name matches that parameter's name.
     */
    private final Provider<CategoryRepository> categoryRepositoryProvider;

    private final Provider<WordRepository> wordRepositoryProvider;

    private final Provider<ErrorHandler> errorHandlerProvider;

    private final Provider<UserRepository> settingsProvider;

    private final Provider<Preferences> appPreferencesProvider;

    private final Provider<MenuTracker> analyticsProvider;

    private final Provider<DateStorage> dateStorageProvider;

    private final Provider<AppScheduler> schedulerProvider;

    private final Provider<ModeResolver> modeResolverProvider;

    private final Provider<DailyStatsRepository> dailyStatsRepositoryProvider;

    private final Provider<TestDataGenerator> statisticsRepositoryProvider;

    private final Provider<RemoteConfigRepository> configRepositoryProvider;

    private final Provider<AppSettings> sharedPrefsProvider;

    private final Provider<PurchaseManager> ratingManagerProvider;

    /**
     * Only stores the providers. No provider is called until get(), so building the factory
     * creates no dependencies.
     */
    public WordPresenterFactory(Provider<CategoryRepository> categoryRepositoryProvider, Provider<WordRepository> wordRepositoryProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<UserRepository> settingsProvider, Provider<Preferences> appPreferencesProvider, Provider<MenuTracker> analyticsProvider, Provider<DateStorage> dateStorageProvider, Provider<AppScheduler> schedulerProvider, Provider<ModeResolver> modeResolverProvider, Provider<DailyStatsRepository> dailyStatsRepositoryProvider, Provider<TestDataGenerator> statisticsRepositoryProvider, Provider<RemoteConfigRepository> configRepositoryProvider, Provider<AppSettings> sharedPrefsProvider, Provider<PurchaseManager> ratingManagerProvider) {
        this.categoryRepositoryProvider = categoryRepositoryProvider;
        this.wordRepositoryProvider = wordRepositoryProvider;
        this.errorHandlerProvider = errorHandlerProvider;
        this.settingsProvider = settingsProvider;
        this.appPreferencesProvider = appPreferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.dateStorageProvider = dateStorageProvider;
        this.schedulerProvider = schedulerProvider;
        this.modeResolverProvider = modeResolverProvider;
        this.dailyStatsRepositoryProvider = dailyStatsRepositoryProvider;
        this.statisticsRepositoryProvider = statisticsRepositoryProvider;
        this.configRepositoryProvider = configRepositoryProvider;
        this.sharedPrefsProvider = sharedPrefsProvider;
        this.ratingManagerProvider = ratingManagerProvider;
    }

    /**
     * Returns a new presenter on every call. Each dependency is whatever its provider returns at
     * that moment.
     */
    @Override
    public WordPresenter get() {
        // All fourteen parameter types differ, so a reordering here or in newInstance fails to
        // compile instead of silently mixing up the dependencies.
        return newInstance(categoryRepositoryProvider.get(), wordRepositoryProvider.get(), errorHandlerProvider.get(), settingsProvider.get(), appPreferencesProvider.get(), analyticsProvider.get(), dateStorageProvider.get(), schedulerProvider.get(), modeResolverProvider.get(), dailyStatsRepositoryProvider.get(), statisticsRepositoryProvider.get(), configRepositoryProvider.get(), sharedPrefsProvider.get(), ratingManagerProvider.get());
    }

    /**
     * Same as the constructor. It gives callers a static entry point with the same provider order.
     */
    public static WordPresenterFactory create(Provider<CategoryRepository> categoryRepositoryProvider, Provider<WordRepository> wordRepositoryProvider, Provider<ErrorHandler> errorHandlerProvider, Provider<UserRepository> settingsProvider, Provider<Preferences> appPreferencesProvider, Provider<MenuTracker> analyticsProvider, Provider<DateStorage> dateStorageProvider, Provider<AppScheduler> schedulerProvider, Provider<ModeResolver> modeResolverProvider, Provider<DailyStatsRepository> dailyStatsRepositoryProvider, Provider<TestDataGenerator> statisticsRepositoryProvider, Provider<RemoteConfigRepository> configRepositoryProvider, Provider<AppSettings> sharedPrefsProvider, Provider<PurchaseManager> ratingManagerProvider) {
        return new WordPresenterFactory(categoryRepositoryProvider, wordRepositoryProvider, errorHandlerProvider, settingsProvider, appPreferencesProvider, analyticsProvider, dateStorageProvider, schedulerProvider, modeResolverProvider, dailyStatsRepositoryProvider, statisticsRepositoryProvider, configRepositoryProvider, sharedPrefsProvider, ratingManagerProvider);
    }

    /**
     * Works because this class shares the presenter's package, which gives it access to the
     * package-private constructor. Callers outside the package can build a presenter through here.
     */
    public static WordPresenter newInstance(CategoryRepository categoryRepository, WordRepository wordRepository, ErrorHandler errorHandler, UserRepository settings, Preferences appPreferences, MenuTracker analytics, DateStorage dateStorage, AppScheduler scheduler, ModeResolver modeResolver, DailyStatsRepository dailyStatsRepository, TestDataGenerator statisticsRepository, RemoteConfigRepository configRepository, AppSettings sharedPrefs, PurchaseManager ratingManager) {
        return new WordPresenter(categoryRepository, wordRepository, errorHandler, settings, appPreferences, analytics, dateStorage, scheduler, modeResolver, dailyStatsRepository, statisticsRepository, configRepository, sharedPrefs, ratingManager);
    }
}
