package ru.prideren.data.repository;

import l6.d_2;

import app.categories.DatabaseProvider;

/**
 * Creates a new DailyStatsRepository per get(). Because the repository's lock is static, separate
 * instances still serialise day-row creation.
 */
public final class DailyStatsRepositoryFactory implements d_2<DailyStatsRepository> {
  private final w7.a_2<DatabaseProvider> databaseProvider;

  public DailyStatsRepositoryFactory(w7.a_2<DatabaseProvider> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static DailyStatsRepositoryFactory create(w7.a_2<DatabaseProvider> databaseProvider) {
    return new DailyStatsRepositoryFactory(databaseProvider);
  }

  public static DailyStatsRepository newInstance(DatabaseProvider database) {
    return new DailyStatsRepository(database);
  }

  @Override
  public DailyStatsRepository get() {
    return newInstance(databaseProvider.get());
  }
}
