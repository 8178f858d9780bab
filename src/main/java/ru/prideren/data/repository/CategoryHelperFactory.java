package ru.prideren.data.repository;

import user.UserRepository;

import l6.d_2;

import w7.a_2;

import app.categories.DatabaseProvider;

/**
 * Creates a new CategoryHelper on every get(), fetching the database and settings from their
 * providers at call time.
 */
public final class CategoryHelperFactory implements d_2<CategoryHelper> {
  private final a_2<DatabaseProvider> databaseProvider;

  private final a_2<UserRepository> settingsProvider;

  public CategoryHelperFactory(a_2<DatabaseProvider> databaseProvider,
      a_2<UserRepository> settingsProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public CategoryHelper get() {
    return newInstance(databaseProvider.get(), settingsProvider.get());
  }

  public static CategoryHelperFactory create(a_2<DatabaseProvider> databaseProvider,
      a_2<UserRepository> settingsProvider) {
    return new CategoryHelperFactory(databaseProvider, settingsProvider);
  }

  public static CategoryHelper newInstance(DatabaseProvider databaseProvider,
      UserRepository settings) {
    return new CategoryHelper(databaseProvider, settings);
  }
}
