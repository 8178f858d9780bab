/*
 * Dependency-graph factory for WordRepository: create stores three providers, and get resolves all
 * three on each call and passes them to provideInstance, which calls the constructor. Each
 * provider field feeds one constructor argument in a fixed position.
 */
package ru.prideren.data.repository;

import app.categories.DatabaseProvider;

import kd.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Produces WordRepository instances, built fresh on each get() from the database, user repository
 * and CategoryHelper providers.
 */
public final class WordRepositoryFactory implements Factory<WordRepository> {
  private final Provider<DatabaseProvider> databaseProvider;

  /**
   * Supplies the UserRepository, which becomes the constructor's second argument.
   */
  private final Provider<UserRepository> settingsProvider;

  /**
   * Resolved last, as the third constructor argument.
   */
  private final Provider<CategoryHelper> categoryHelperProvider;

  public WordRepositoryFactory(Provider<DatabaseProvider> databaseProvider,
      Provider<UserRepository> settingsProvider, Provider<CategoryHelper> categoryHelperProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
    this.categoryHelperProvider = categoryHelperProvider;
  }

  @Override
  public WordRepository get() {
    // All three providers are resolved on every call, so a provider that returns new objects gives
    // each repository its own dependency, while one that returns a shared object gives every
    // repository that same object.
    return provideInstance(databaseProvider.get(), settingsProvider.get(), categoryHelperProvider.get());
  }

  public static WordRepositoryFactory create(Provider<DatabaseProvider> databaseProvider,
      Provider<UserRepository> settingsProvider, Provider<CategoryHelper> categoryHelperProvider) {
    return new WordRepositoryFactory(databaseProvider, settingsProvider, categoryHelperProvider);
  }

  /**
   * Argument order follows WordRepository's constructor: database, user repository, then
   * CategoryHelper.
   */
  public static WordRepository provideInstance(DatabaseProvider database,
      UserRepository settings, CategoryHelper categoryHelper) {
    return new WordRepository(database, settings, categoryHelper);
  }
}
