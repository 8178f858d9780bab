package di;

import android.content.Context;

import app.categories.DatabaseProvider;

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
import ru.prideren.data.repository.DbRepositoryFactory;
import ru.prideren.data.repository.LocalDataSourceFactory;
import ru.prideren.data.repository.SettingsStorage;
import ru.prideren.data.repository.StatisticsRepository;
import ru.prideren.data.repository.StatisticsRepository2;
import ru.prideren.data.repository.StatisticsRepositoryFactory;
import ru.prideren.data.repository.StatisticsRepositoryFactory2;
import ru.prideren.data.repository.SyncRepositoryFactory;
import ru.prideren.data.repository.TestDataGenerator;
import ru.prideren.data.repository.WordRepository;

import settings.StatisticsStore;

/**
 * The app's object graph, written by hand: one shared instance of each store and repository, new
 * presenters each time, and the fields of the screens filled through their injectors.
 */
public class AppComponent {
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
    private final Provider<StatisticsRepository2> statisticsRepository2Provider;
    private final Provider<TestDataGenerator> testDataGeneratorProvider;

    public AppComponent(Context context) {
        this.context = context.getApplicationContext();
        databaseProvider = DoubleCheck.provider((Factory<DatabaseProvider>) () -> new DatabaseProvider(this.context));
        settingsStorageProvider = DoubleCheck.provider(DbRepositoryFactory.create(databaseProvider));
        userRepositoryProvider = DoubleCheck.provider((Factory<UserRepository>) () -> new UserRepository(settingsStorageProvider.get()));
        preferencesProvider = DoubleCheck.provider((Factory<Preferences>) () -> new Preferences(settingsStorageProvider.get()));
        statisticsStoreProvider = DoubleCheck.provider((Factory<StatisticsStore>) () -> new StatisticsStore(settingsStorageProvider.get()));
        categoryHelperProvider = DoubleCheck.provider(CategoryHelperFactory.create(databaseProvider, userRepositoryProvider));
        categoryRepositoryProvider = DoubleCheck.provider(CategoryRepositoryFactory.create(databaseProvider, userRepositoryProvider, categoryHelperProvider));
        wordRepositoryProvider = DoubleCheck.provider(SyncRepositoryFactory.create(databaseProvider, userRepositoryProvider, categoryHelperProvider));
        dailyStatsRepositoryProvider = DoubleCheck.provider(DailyStatsRepositoryFactory.create(databaseProvider));
        statisticsRepositoryProvider = DoubleCheck.provider(StatisticsRepositoryFactory.create(statisticsStoreProvider));
        statisticsRepository2Provider = DoubleCheck.provider(StatisticsRepositoryFactory2.create(databaseProvider, userRepositoryProvider));
        testDataGeneratorProvider = DoubleCheck.provider(LocalDataSourceFactory.create(databaseProvider));
    }

    /** Reopens what holds the app's data. */
    public void reloadData() {
    }

    public DatabaseProvider getDatabaseProvider() {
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

    public StatisticsRepository2 getStatisticsRepository2() {
        return statisticsRepository2Provider.get();
    }

    public TestDataGenerator getTestDataGenerator() {
        return testDataGeneratorProvider.get();
    }
}
