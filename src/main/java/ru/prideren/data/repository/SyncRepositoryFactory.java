package ru.prideren.data.repository;

import app.categories.DatabaseProvider;

import kd.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces WordRepository instances, built fresh on each get() from the database, user repository
 * and CategoryHelper providers.
 */
public final class SyncRepositoryFactory implements Factory<WordRepository> {
  private final Provider<DatabaseProvider> dataProvider;

  private final Provider<UserRepository> settingsProvider;

  private final Provider<CategoryHelper> dbProvider;

  public SyncRepositoryFactory(Provider<DatabaseProvider> dataProvider,
      Provider<UserRepository> settingsProvider, Provider<CategoryHelper> dbProvider) {
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public WordRepository get() {
    return provideInstance(dataProvider.get(), settingsProvider.get(), dbProvider.get());
  }

  public static SyncRepositoryFactory create(Provider<DatabaseProvider> dataProvider,
      Provider<UserRepository> settingsProvider, Provider<CategoryHelper> dbProvider) {
    return new SyncRepositoryFactory(dataProvider, settingsProvider, dbProvider);
  }

  /**
   * Argument order follows WordRepository's constructor: database, user repository, then
   * CategoryHelper.
   */
  public static WordRepository provideInstance(DatabaseProvider dataProvider,
      UserRepository settingsProvider, CategoryHelper dbProvider) {
    return new WordRepository(dataProvider, settingsProvider, dbProvider);
  }
}
