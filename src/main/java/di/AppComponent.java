/*
 * Builds the app's object graph from one Android Context. The constructor wires every Provider,
 * most of them wrapped in DoubleCheck, so the first get() builds the object and later calls return
 * that same instance. Data runs along two chains: the database feeds SettingsStorage, which feeds
 * the per-store objects and the repositories; AuthSession feeds one Retrofit, which feeds the
 * server services and the repositories built on them. The getters hand out the shared instances,
 * and each inject method pushes instances into a screen's fields and gives the screen a presenter
 * provider. The constructor itself calls get() on no provider, so each object is built only when
 * first requested.
 */
package di;

import billing.purchase.PurchaseManager;
import billing.purchase.PurchaseManagerFactory;
import ru.prideren.data.repository.ProductRepository;
import ru.prideren.data.repository.StoreProductRepository;
import ru.prideren.englishwords.product.ProductPresenterFactory;
import trial.TrialRepository;
import utils.ErrorLogger;
import android.content.Context;

import app.backup.BackupPresenterFactory;
import app.backup.MenuFragment;
import app.backup.MenuFragmentMembersInjector;
import app.mvp.MvpPresenterHolderInjector;
import app.storage.DriveBackupService;

import apps.OtherLangsChecker;

import core.AppSettings;

import backup.drive.DriveBackup;

import app.categories.DatabaseProvider;

import core.SupportInfo;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kd.Preferences;
import kd.UserRepository;

import ru.prideren.data.repository.CategoryHelper;
import ru.prideren.data.repository.CategoryHelperFactory;
import ru.prideren.data.repository.CategoryRepository;
import ru.prideren.data.repository.CategoryRepositoryFactory;
import ru.prideren.data.repository.DailyStatsRepository;
import ru.prideren.data.repository.DailyStatsRepositoryFactory;
import ru.prideren.data.repository.SettingsStorageFactory;
import ru.prideren.data.repository.TestDataGeneratorFactory;
import ru.prideren.data.repository.SettingsStorage;
import ru.prideren.data.repository.StatisticsRepository;
import ru.prideren.data.repository.WordStatisticsRepository;
import ru.prideren.data.repository.StatisticsRepositoryFactory;
import ru.prideren.data.repository.WordStatisticsRepositoryFactory;
import ru.prideren.data.repository.WordRepositoryFactory;
import ru.prideren.data.repository.TestDataGenerator;
import ru.prideren.data.repository.WordRepository;
import ru.prideren.data.api.ApiClient;
import ru.prideren.data.api.account.AccountService;
import ru.prideren.data.api.config.RemoteConfigService;
import ru.prideren.data.api.premium.PremiumService;
import ru.prideren.data.api.word.WordService;
import ru.prideren.data.repository.AccountRepository;
import ru.prideren.data.repository.AccountRepositoryFactory;
import ru.prideren.data.repository.AuthSession;
import ru.prideren.data.repository.PictureRepository;
import ru.prideren.data.repository.PictureRepositoryFactory;
import ru.prideren.data.repository.PremiumRepository;
import ru.prideren.data.repository.PremiumRepositoryFactory;
import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.data.repository.RemoteConfigRepositoryFactory;
import ru.prideren.data.repository.RemoteConfigStorage;
import ru.prideren.data.repository.RemoteConfigStorageFactory;
import ru.prideren.data.repository.SubscriptionRepository;
import ru.prideren.data.repository.AuthSessionFactory;
import ru.prideren.data.repository.WordAudioRepository;
import ru.prideren.data.repository.WordAudioRepositoryFactory;

import retrofit2.Retrofit;

import settings.AccountPreferences;

import settings.StatisticsStore;

import analytics.MenuTracker;

import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.category.CategoryActivityMembersInjector;
import ru.prideren.englishwords.category.CategoryPresenterFactory;
import ru.prideren.englishwords.importing.ImportMenuActivity;
import ru.prideren.englishwords.importing.ImportWordPresenter;
import ru.prideren.englishwords.mvp.BaseMvpActivityInjector;

import util.Pronouncer;

import ru.prideren.englishwords.report.ReportWordMistakeActivity;
import ru.prideren.englishwords.report.ReportWordMistakeActivityMembersInjector;
import ru.prideren.englishwords.report.ReportWordMistakePresenterFactory;

import util.CrashReporter;

import app.mvp.MvpFragmentInjector;
import app.premium.BasePremiumPresenter;
import app.premium.PremiumPresenterFactory;
import app.premium.PremiumPresenterMembersInjector;
import ru.prideren.englishwords.word.WordStore;
import services.AnalyticsTracker;
import services.PurchaseHelper;
import statistics.StatsRepository;
import data.TutorialSettings;
import prefs.DateStorage;
import ru.prideren.englishwords.word.ModeResolver;
import ru.prideren.englishwords.word.WordFragment;
import ru.prideren.englishwords.word.WordFragmentMembersInjector;
import ru.prideren.englishwords.word.WordPresenter;
import ru.prideren.englishwords.word.WordPresenterFactory;
import ru.prideren.englishwords.word.WordTutorial;
import ru.prideren.englishwords.word.WordTutorialMembersInjector;
import scheduling.AppScheduler;
import util.ErrorHandler;

/**
 * The app's object graph, written by hand: one shared instance of each store and repository, new
 * presenters each time, and the fields of the screens filled through their injectors.
 */
public class AppComponent {
    /**
     * Holds the application context rather than the caller's, so the long-lived shared objects
     * built from it do not keep an Activity or other short-lived context alive.
     */
    private final Context context;

    // The data layer: the database, the stores on its Setting table and the repositories.
    private final Provider<DatabaseProvider> databaseProvider;
    private final Provider<SettingsStorage> settingsStorageProvider;
    private final Provider<UserRepository> userRepositoryProvider;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<StatisticsStore> statisticsStoreProvider;
    private final Provider<CategoryHelper> categoryHelperProvider;
    private final Provider<CategoryRepository> categoryRepositoryProvider;
    private final Provider<WordRepository> wordRepositoryProvider;
    private final Provider<DailyStatsRepository> dailyStatsRepositoryProvider;
    private final Provider<StatisticsRepository> statisticsRepositoryProvider;
    private final Provider<WordStatisticsRepository> wordStatisticsRepositoryProvider;
    private final Provider<TestDataGenerator> testDataGeneratorProvider;

    // Shared by the screens: analytics and speech.
    private final Provider<MenuTracker> menuTrackerProvider;
    private final Provider<Pronouncer> pronouncerProvider;

    // The app's server: its client and services, the account and config stores, the repositories.
    private final Provider<Context> contextProvider;
    private final Provider<AccountPreferences> accountPreferencesProvider;
    private final Provider<SupportInfo> supportInfoProvider;
    private final Provider<AuthSession> authSessionProvider;
    /**
     * One client for every server service below, so all of them share its configuration and the
     * AuthSession it was built with.
     */
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<AccountService> accountServiceProvider;
    private final Provider<PremiumService> premiumServiceProvider;
    private final Provider<RemoteConfigService> remoteConfigServiceProvider;
    private final Provider<WordService> wordServiceProvider;
    private final Provider<RemoteConfigStorage> remoteConfigStorageProvider;
    private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;
    private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;
    private final Provider<AccountRepository> accountRepositoryProvider;
    private final Provider<PremiumRepository> premiumRepositoryProvider;
    private final Provider<PictureRepository> pictureRepositoryProvider;
    private final Provider<WordAudioRepository> wordAudioRepositoryProvider;

    // The menu: backup and restore.
    private final Provider<DriveBackupService> driveBackupServiceProvider;
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<OtherLangsChecker> otherLangsCheckerProvider;

    // The paywall: the store's side of billing, the purchase logic and the paywall's presenter.
    private final Provider<ProductRepository> productRepositoryProvider;
    /**
     * Assigned from PurchaseManagerFactory.newInstance as is, with no DoubleCheck wrap in this
     * class, so sharing depends on that factory.
     */
    private final Provider<PurchaseManager> purchaseManagerProvider;
    private final Provider<ErrorLogger> errorLoggerProvider;
    /**
     * Not cached: each get() builds a new TrialRepository around the shared PremiumRepository.
     */
    private final Provider<TrialRepository> trialRepositoryProvider;

    // The learning screen: its settings, the clock of today's learning and its presenter.
    private final Provider<DateStorage> dateStorageProvider;
    private final Provider<TutorialSettings> tutorialSettingsProvider;
    private final Provider<AppScheduler> appSchedulerProvider;
    /**
     * Not wrapped in DoubleCheck, so this class caches no presenter; inject(WordFragment) hands
     * this same provider to every fragment.
     */
    private final Provider<WordPresenter> wordPresenterProvider;

    /**
     * Each provider is assigned after the providers it reads. Java's definite-assignment rule for
     * final fields enforces this order, so moving a line above one it depends on stops the class
     * compiling.
     */
    public AppComponent(Context context) {
        this.context = context.getApplicationContext();
        // Only the first get() runs the lambda, so one DatabaseProvider is shared by every
        // repository built from this field.
        databaseProvider = DoubleCheck.provider((Factory<DatabaseProvider>) () -> new DatabaseProvider(this.context));
        settingsStorageProvider = DoubleCheck.provider(SettingsStorageFactory.create(databaseProvider));
        // UserRepository, Preferences and StatisticsStore are each built on the single
        // SettingsStorage instance, so they read and write the same store.
        userRepositoryProvider = DoubleCheck.provider((Factory<UserRepository>) () -> new UserRepository(settingsStorageProvider.get()));
        preferencesProvider = DoubleCheck.provider((Factory<Preferences>) () -> new Preferences(settingsStorageProvider.get()));
        statisticsStoreProvider = DoubleCheck.provider((Factory<StatisticsStore>) () -> new StatisticsStore(settingsStorageProvider.get()));
        categoryHelperProvider = DoubleCheck.provider(CategoryHelperFactory.create(databaseProvider, userRepositoryProvider));
        categoryRepositoryProvider = DoubleCheck.provider(CategoryRepositoryFactory.create(databaseProvider, userRepositoryProvider, categoryHelperProvider));
        wordRepositoryProvider = DoubleCheck.provider(WordRepositoryFactory.create(databaseProvider, userRepositoryProvider, categoryHelperProvider));
        dailyStatsRepositoryProvider = DoubleCheck.provider(DailyStatsRepositoryFactory.create(databaseProvider));
        statisticsRepositoryProvider = DoubleCheck.provider(StatisticsRepositoryFactory.create(statisticsStoreProvider));
        wordStatisticsRepositoryProvider = DoubleCheck.provider(WordStatisticsRepositoryFactory.create(databaseProvider, userRepositoryProvider));
        testDataGeneratorProvider = DoubleCheck.provider(TestDataGeneratorFactory.create(databaseProvider));
        menuTrackerProvider = DoubleCheck.provider((Factory<MenuTracker>) MenuTracker::new);
        pronouncerProvider = DoubleCheck.provider((Factory<Pronouncer>) () -> new Pronouncer(this.context));

        // Needs no DoubleCheck, because it always returns the one context field.
        contextProvider = () -> this.context;
        accountPreferencesProvider = DoubleCheck.provider((Factory<AccountPreferences>) () -> new AccountPreferences(this.context));
        supportInfoProvider = DoubleCheck.provider((Factory<SupportInfo>) () -> new SupportInfo(this.context));
        authSessionProvider = DoubleCheck.provider(AuthSessionFactory.create(accountPreferencesProvider));
        // Made on first use, so the server setting can be set before then.
        retrofitProvider = DoubleCheck.provider((Factory<Retrofit>) () -> ApiClient.create(this.context, authSessionProvider.get()));
        // The four services are all created from the same cached Retrofit, so the first get() on
        // any of them also builds the client and the AuthSession.
        accountServiceProvider = DoubleCheck.provider((Factory<AccountService>) () -> retrofitProvider.get().create(AccountService.class));
        premiumServiceProvider = DoubleCheck.provider((Factory<PremiumService>) () -> retrofitProvider.get().create(PremiumService.class));
        remoteConfigServiceProvider = DoubleCheck.provider((Factory<RemoteConfigService>) () -> retrofitProvider.get().create(RemoteConfigService.class));
        wordServiceProvider = DoubleCheck.provider((Factory<WordService>) () -> retrofitProvider.get().create(WordService.class));
        // The lambda resolves the config service and Preferences only on first get(), which also
        // builds Retrofit at that point.
        remoteConfigStorageProvider = DoubleCheck.provider((Factory<RemoteConfigStorage>) () ->
                RemoteConfigStorageFactory.create(remoteConfigServiceProvider.get(), preferencesProvider.get()));
        remoteConfigRepositoryProvider = DoubleCheck.provider(RemoteConfigRepositoryFactory.create(contextProvider, remoteConfigStorageProvider, authSessionProvider));
        subscriptionRepositoryProvider = DoubleCheck.provider((Factory<SubscriptionRepository>) () -> new SubscriptionRepository(remoteConfigRepositoryProvider.get()));
        accountRepositoryProvider = DoubleCheck.provider(AccountRepositoryFactory.create(contextProvider, accountServiceProvider, authSessionProvider,
                accountPreferencesProvider, supportInfoProvider, userRepositoryProvider));
        premiumRepositoryProvider = DoubleCheck.provider(PremiumRepositoryFactory.create(contextProvider, premiumServiceProvider, preferencesProvider));
        pictureRepositoryProvider = DoubleCheck.provider(PictureRepositoryFactory.create(databaseProvider, wordServiceProvider, preferencesProvider, categoryHelperProvider));
        wordAudioRepositoryProvider = DoubleCheck.provider(WordAudioRepositoryFactory.create(databaseProvider, wordServiceProvider, categoryHelperProvider, userRepositoryProvider));

        // Gets databaseProvider itself rather than an instance, so the service resolves the
        // database when it uses it. The DriveBackup is made once, together with the cached
        // service.
        driveBackupServiceProvider = DoubleCheck.provider((Factory<DriveBackupService>) () ->
                new DriveBackupService(this.context, databaseProvider, new DriveBackup()));
        appSettingsProvider = DoubleCheck.provider((Factory<AppSettings>) () -> new AppSettings(this.context));
        otherLangsCheckerProvider = DoubleCheck.provider((Factory<OtherLangsChecker>) OtherLangsChecker::new);
        // StoreProductRepository is the ProductRepository the rest of the graph receives.
        productRepositoryProvider = DoubleCheck.provider((Factory<ProductRepository>) () -> new StoreProductRepository(supportInfoProvider.get()));
        purchaseManagerProvider = PurchaseManagerFactory.newInstance(productRepositoryProvider, supportInfoProvider, subscriptionRepositoryProvider, accountRepositoryProvider);
        errorLoggerProvider = DoubleCheck.provider((Factory<ErrorLogger>) ErrorLogger::new);
        // A plain lambda, not DoubleCheck, so it is not cached (see the field).
        trialRepositoryProvider = () -> new TrialRepository(premiumRepositoryProvider.get());

        dateStorageProvider = DoubleCheck.provider((Factory<DateStorage>) () -> new DateStorage(this.context));
        tutorialSettingsProvider = DoubleCheck.provider((Factory<TutorialSettings>) () -> new TutorialSettings(this.context));
        // The first get() calls get() on six providers, so it builds all of them then, including
        // the purchase manager and the remote config repository.
        appSchedulerProvider = DoubleCheck.provider((Factory<AppScheduler>) () -> new AppScheduler(userRepositoryProvider.get(), dailyStatsRepositoryProvider.get(),
                wordStatisticsRepositoryProvider.get(), wordRepositoryProvider.get(), remoteConfigRepositoryProvider.get(),
                purchaseManagerProvider.get()));
        // ErrorHandler::new and ModeResolver::new act as Providers that call the constructor on
        // every get(), so each presenter gets its own ErrorHandler and ModeResolver. The other
        // arguments are the shared cached providers.
        wordPresenterProvider = WordPresenterFactory.create(categoryRepositoryProvider, wordRepositoryProvider, ErrorHandler::new,
                userRepositoryProvider, preferencesProvider, menuTrackerProvider, dateStorageProvider, appSchedulerProvider,
                ModeResolver::new, dailyStatsRepositoryProvider, testDataGeneratorProvider, remoteConfigRepositoryProvider,
                appSettingsProvider, purchaseManagerProvider);
    }

    /** Reopens what holds the app's data. */
    public void reloadData() {
        // Acts on the one cached DatabaseProvider, the same instance handed to every repository
        // built on databaseProvider.
        databaseProvider.get().reopen();
    }

    public DatabaseProvider getDatabaseProvider() {
        // The first call to any getter builds that object and whatever it depends on; later calls
        // return the cached instance.
        return databaseProvider.get();
    }

    public SettingsStorage getSettingsStorage() {
        return settingsStorageProvider.get();
    }

    public UserRepository getUserRepository() {
        return userRepositoryProvider.get();
    }

    public Preferences getPreferences() {
        return preferencesProvider.get();
    }

    public StatisticsStore getStatisticsStore() {
        return statisticsStoreProvider.get();
    }

    public CategoryHelper getCategoryHelper() {
        return categoryHelperProvider.get();
    }

    public CategoryRepository getCategoryRepository() {
        return categoryRepositoryProvider.get();
    }

    public WordRepository getWordRepository() {
        return wordRepositoryProvider.get();
    }

    public DailyStatsRepository getDailyStatsRepository() {
        return dailyStatsRepositoryProvider.get();
    }

    public StatisticsRepository getStatisticsRepository() {
        return statisticsRepositoryProvider.get();
    }

    public WordStatisticsRepository getWordStatisticsRepository() {
        return wordStatisticsRepositoryProvider.get();
    }

    public TestDataGenerator getTestDataGenerator() {
        return testDataGeneratorProvider.get();
    }

    public MenuTracker getMenuTracker() {
        return menuTrackerProvider.get();
    }

    /**
     * The fields receive instances at the time of the call. The presenter provider comes from a
     * new BackupPresenterFactory on each call, built over the shared providers.
     */
    public void inject(MenuFragment fragment) {
        MenuFragmentMembersInjector.injectMenuTracker(fragment, menuTrackerProvider.get());
        MenuFragmentMembersInjector.injectOtherLangsChecker(fragment, otherLangsCheckerProvider.get());
        MenuFragmentMembersInjector.injectSupportInfo(fragment, supportInfoProvider.get());
        MenuFragmentMembersInjector.injectAppSettings(fragment, appSettingsProvider.get());
        MenuFragmentMembersInjector.injectRemoteConfigRepository(fragment, remoteConfigRepositoryProvider.get());
        MenuFragmentMembersInjector.injectUserRepository(fragment, userRepositoryProvider.get());
        // Providers rather than instances are passed here, so the backup presenter's dependencies
        // are resolved only when a presenter is made.
        MvpPresenterHolderInjector.injectPresenterProvider(fragment,
                BackupPresenterFactory.create(contextProvider, driveBackupServiceProvider, accountRepositoryProvider));
    }

    public Pronouncer getPronouncer() {
        return pronouncerProvider.get();
    }

    /**
     * The tracker, pronouncer and learner settings are the shared cached instances. The presenter
     * provider comes from a new CategoryPresenterFactory on each call.
     */
    public void inject(CategoryActivity activity) {
        CategoryActivityMembersInjector.injectAnalytics(activity, menuTrackerProvider.get());
        CategoryActivityMembersInjector.injectPronouncer(activity, pronouncerProvider.get());
        CategoryActivityMembersInjector.injectLearnerSettings(activity, userRepositoryProvider.get());
        BaseMvpActivityInjector.injectPresenterProvider(activity,
                CategoryPresenterFactory.create(categoryRepositoryProvider, wordRepositoryProvider, preferencesProvider));
    }

    public void inject(ReportWordMistakeActivity activity) {
        ReportWordMistakeActivityMembersInjector.injectUserSession(activity, userRepositoryProvider.get());
        // CrashReporter::new, cast to a Factory, makes a new CrashReporter on each get(), while
        // the word service and the repositories stay shared.
        BaseMvpActivityInjector.injectPresenterProvider(activity, ReportWordMistakePresenterFactory.create(
                wordServiceProvider, userRepositoryProvider, (Factory<CrashReporter>) CrashReporter::new, wordRepositoryProvider));
    }

    public void inject(ImportMenuActivity activity) {
        // Each get() constructs a new ImportWordPresenter over the shared word and user
        // repositories.
        BaseMvpActivityInjector.injectPresenterProvider(activity,
                () -> new ImportWordPresenter(wordRepositoryProvider.get(), userRepositoryProvider.get()));
    }

    public AccountPreferences getAccountPreferences() {
        return accountPreferencesProvider.get();
    }

    public SupportInfo getSupportInfo() {
        return supportInfoProvider.get();
    }

    public AuthSession getAuthSession() {
        return authSessionProvider.get();
    }

    public PremiumService getPremiumService() {
        // Building the service on first call also builds Retrofit and the AuthSession behind it.
        return premiumServiceProvider.get();
    }

    public WordService getWordService() {
        return wordServiceProvider.get();
    }

    public RemoteConfigStorage getRemoteConfigStorage() {
        // The first call also builds the remote config service and Preferences.
        return remoteConfigStorageProvider.get();
    }

    public RemoteConfigRepository getRemoteConfigRepository() {
        return remoteConfigRepositoryProvider.get();
    }

    public SubscriptionRepository getSubscriptionRepository() {
        return subscriptionRepositoryProvider.get();
    }

    public AccountRepository getAccountRepository() {
        return accountRepositoryProvider.get();
    }

    public PremiumRepository getPremiumRepository() {
        return premiumRepositoryProvider.get();
    }

    public PictureRepository getPictureRepository() {
        return pictureRepositoryProvider.get();
    }

    public WordAudioRepository getWordAudioRepository() {
        return wordAudioRepositoryProvider.get();
    }

    public ProductRepository getProductRepository() {
        return productRepositoryProvider.get();
    }

    public PurchaseManager getPurchaseManager() {
        // Returns whatever the unwrapped purchaseManagerProvider returns, so whether two calls
        // give the same object depends on PurchaseManagerFactory.
        return purchaseManagerProvider.get();
    }

    /** Fills the statistics screen, and gives it a new presenter each time. */
    public void inject(BasePremiumPresenter screen) {
        // The tracker, settings, checker and repositories are shared instances. The
        // AnalyticsTracker, PurchaseHelper and WordStore are constructed anew on each call, so
        // separate screens do not share them.
        PremiumPresenterMembersInjector.injectMenuTracker(screen, menuTrackerProvider.get());
        PremiumPresenterMembersInjector.injectAnalytics(screen, new AnalyticsTracker());
        PremiumPresenterMembersInjector.injectPurchaseHelper(screen, new PurchaseHelper());
        PremiumPresenterMembersInjector.injectSettings(screen, appSettingsProvider.get());
        PremiumPresenterMembersInjector.injectOtherLangsChecker(screen, otherLangsCheckerProvider.get());
        PremiumPresenterMembersInjector.injectRemoteConfigRepository(screen, remoteConfigRepositoryProvider.get());
        PremiumPresenterMembersInjector.injectUserRepository(screen, userRepositoryProvider.get());
        PremiumPresenterMembersInjector.injectWordStore(screen, new WordStore());
        // The StatsRepository lambda builds a new StatsRepository on each get(), over the shared
        // purchase manager, remote config repository and test data generator.
        MvpFragmentInjector.injectPresenterProvider(screen, PremiumPresenterFactory.create(wordStatisticsRepositoryProvider,
                dailyStatsRepositoryProvider, () -> new StatsRepository(purchaseManagerProvider.get(),
                        remoteConfigRepositoryProvider.get(), testDataGeneratorProvider.get()),
                userRepositoryProvider, testDataGeneratorProvider, categoryRepositoryProvider, wordRepositoryProvider,
                purchaseManagerProvider, remoteConfigRepositoryProvider, premiumRepositoryProvider));
    }

    /** Makes the paywall's presenters, a new one each time. */
    public ProductPresenterFactory getProductPresenterFactory() {
        // Builds a new ProductPresenterFactory on each call. It receives providers, not instances,
        // so none of the fifteen dependencies is built until the factory asks for it;
        // trialRepositoryProvider then yields a fresh TrialRepository each time.
        return ProductPresenterFactory.create(productRepositoryProvider, purchaseManagerProvider, menuTrackerProvider,
                remoteConfigStorageProvider, errorLoggerProvider, userRepositoryProvider, wordRepositoryProvider,
                preferencesProvider, remoteConfigRepositoryProvider, contextProvider, premiumRepositoryProvider,
                authSessionProvider, statisticsRepositoryProvider, trialRepositoryProvider, premiumServiceProvider);
    }

    public void inject(WordFragment fragment) {
        // Every WordFragment gets the same provider, which is not cached in this class, so the
        // fragments share its behaviour but no presenter held here.
        MvpFragmentInjector.injectPresenterProvider(fragment, wordPresenterProvider);
        WordFragmentMembersInjector.injectSettings(fragment, userRepositoryProvider.get());
    }

    public void inject(WordTutorial tutorial) {
        // Both settings objects are shared cached instances, the first over the SettingsStorage
        // chain and the second built from the application context.
        WordTutorialMembersInjector.injectUserSettings(tutorial, userRepositoryProvider.get());
        WordTutorialMembersInjector.injectSettings(tutorial, tutorialSettingsProvider.get());
    }
}
