package ru.prideren.data.repository;

import kd.UserRepository;

import l6.d_2;

import app.categories.DatabaseProvider;

/**
 * Dependency factory. Each get() builds a new CategoryRepository from the current provider values;
 * no instance is kept here.
 */
public final class CategoryRepositoryFactory implements d_2<CategoryRepository> {
  private final w7.a_2<DatabaseProvider> databaseProvider;

  private final w7.a_2<UserRepository> settingsProvider;

  private final w7.a_2<CategoryHelper> wordRepositoryProvider;

  public CategoryRepositoryFactory(w7.a_2<DatabaseProvider> databaseProvider,
      w7.a_2<UserRepository> settingsProvider,
      w7.a_2<CategoryHelper> wordRepositoryProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
    this.wordRepositoryProvider = wordRepositoryProvider;
  }

  public static CategoryRepositoryFactory create(w7.a_2<DatabaseProvider> databaseProvider,
      w7.a_2<UserRepository> settingsProvider, w7.a_2<CategoryHelper> wordRepositoryProvider) {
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
