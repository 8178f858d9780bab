package ru.prideren.data.repository;

import kd.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.categories.DatabaseProvider;

/**
 * Builds a new statistics repository on each get(), reading both providers at that moment. It is
 * in the same package, so it can call the package-private constructor.
 */
public final class StatisticsRepositoryFactory2 implements Factory<StatisticsRepository2> {
  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<UserRepository> settingsProvider;

  public StatisticsRepositoryFactory2(
      Provider<DatabaseProvider> databaseProvider, Provider<UserRepository> settingsProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
  }

  public static StatisticsRepositoryFactory2 create(
      Provider<DatabaseProvider> databaseProvider, Provider<UserRepository> settingsProvider) {
    return new StatisticsRepositoryFactory2(databaseProvider, settingsProvider);
  }

  /**
   * Static entry point for callers that already hold the dependencies.
   */
  public static StatisticsRepository2 newInstance(DatabaseProvider database,
      UserRepository settings) {
    return new StatisticsRepository2(database, settings);
  }

  @Override
  public StatisticsRepository2 get() {
    return newInstance(databaseProvider.get(), settingsProvider.get());
  }
}
