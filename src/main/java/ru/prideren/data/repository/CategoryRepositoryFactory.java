package ru.prideren.data.repository;

import kd.UserRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.categories.DatabaseProvider;

/**
 * Dependency factory. Each get() builds a new CategoryRepository from the current provider values;
 * no instance is kept here.
 */
public final class CategoryRepositoryFactory implements Factory<CategoryRepository> {
  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<UserRepository> settingsProvider;

  private final Provider<CategoryHelper> wordRepositoryProvider;

  public CategoryRepositoryFactory(Provider<DatabaseProvider> databaseProvider,
      Provider<UserRepository> settingsProvider,
      Provider<CategoryHelper> wordRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
    this.wordRepositoryProvider = wordRepositoryProvider;
  }

  public static CategoryRepositoryFactory create(Provider<DatabaseProvider> databaseProvider,
      Provider<UserRepository> settingsProvider, Provider<CategoryHelper> wordRepositoryProvider) {
    return new CategoryRepositoryFactory(databaseProvider, settingsProvider, wordRepositoryProvider);
  }

  /**
   * Static entry point, so a repository can be built without a factory instance.
   */
  public static CategoryRepository newInstance(DatabaseProvider database,
      UserRepository settings, CategoryHelper wordRepository) {
    return new CategoryRepository(database, settings, wordRepository);
  }

  @Override
  public CategoryRepository get() {
    return newInstance(databaseProvider.get(), settingsProvider.get(), wordRepositoryProvider.get());
  }
}
