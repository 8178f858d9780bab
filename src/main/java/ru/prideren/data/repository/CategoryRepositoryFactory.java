/*
 * Builds CategoryRepository objects for Dagger. Each get() call resolves the database, settings
 * and helper providers and passes the results, in that order, to newInstance(), which is the only
 * place that calls the constructor. create() wraps the providers and resolves nothing.
 */
package ru.prideren.data.repository;

import kd.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.categories.DatabaseProvider;

public final class CategoryRepositoryFactory implements Factory<CategoryRepository> {
  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<UserRepository> settingsProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  public CategoryRepositoryFactory(Provider<DatabaseProvider> databaseProvider,
      Provider<UserRepository> settingsProvider,
      Provider<CategoryHelper> categoryHelperProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
    this.categoryHelperProvider = categoryHelperProvider;
  }

  public static CategoryRepositoryFactory create(Provider<DatabaseProvider> databaseProvider,
      Provider<UserRepository> settingsProvider, Provider<CategoryHelper> categoryHelperProvider) {
    return new CategoryRepositoryFactory(databaseProvider, settingsProvider, categoryHelperProvider);
  }

  public static CategoryRepository newInstance(DatabaseProvider database,
      UserRepository settings, CategoryHelper categoryHelper) {
    return new CategoryRepository(database, settings, categoryHelper);
  }

  @Override
  public CategoryRepository get() {
    // Every call queries each provider again, so whether the dependencies are shared depends on
    // their bindings.
    return newInstance(databaseProvider.get(), settingsProvider.get(), categoryHelperProvider.get());
  }
}
