/*
 * Builds DailyStatsRepository objects for Dagger. get() resolves the database provider and hands
 * it to newInstance(), which calls the package-private constructor.
 */
package ru.prideren.data.repository;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.categories.DatabaseProvider;

public final class DailyStatsRepositoryFactory implements Factory<DailyStatsRepository> {
  private final Provider<DatabaseProvider> databaseProvider;

  public DailyStatsRepositoryFactory(Provider<DatabaseProvider> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static DailyStatsRepositoryFactory create(Provider<DatabaseProvider> databaseProvider) {
    return new DailyStatsRepositoryFactory(databaseProvider);
  }

  public static DailyStatsRepository newInstance(DatabaseProvider database) {
    return new DailyStatsRepository(database);
  }

  @Override
  public DailyStatsRepository get() {
    // The provider is queried again on every call.
    return newInstance(databaseProvider.get());
  }
}
