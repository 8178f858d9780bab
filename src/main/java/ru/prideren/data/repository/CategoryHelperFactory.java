/*
 * Dagger factory that builds a CategoryHelper: get() takes a fresh value from each Provider on
 * every call and passes both to newInstance, which calls the constructor. Whether instances are
 * shared depends on the providers, since the factory keeps none.
 */
package ru.prideren.data.repository;

import kd.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.categories.DatabaseProvider;

public final class CategoryHelperFactory implements Factory<CategoryHelper> {
  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<UserRepository> settingsProvider;

  public CategoryHelperFactory(Provider<DatabaseProvider> databaseProvider,
      Provider<UserRepository> settingsProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public CategoryHelper get() {
    return newInstance(databaseProvider.get(), settingsProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static CategoryHelperFactory create(Provider<DatabaseProvider> databaseProvider,
      Provider<UserRepository> settingsProvider) {
    return new CategoryHelperFactory(databaseProvider, settingsProvider);
  }

  public static CategoryHelper newInstance(DatabaseProvider databaseProvider,
      UserRepository settings) {
    return new CategoryHelper(databaseProvider, settings);
  }
}
