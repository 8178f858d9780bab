package ru.prideren.data.repository;

import l6.d_2;

import w7.a_2;

import app.categories.DatabaseProvider;

/**
 * Builds a new SettingsStorage on every get(), using whatever dbProvider returns at that moment.
 */
public final class DbRepositoryFactory implements d_2<SettingsStorage> {
  private final a_2<DatabaseProvider> dbProvider;

  public DbRepositoryFactory(a_2<DatabaseProvider> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SettingsStorage get() {
    return newInstance(dbProvider.get());
  }

  public static DbRepositoryFactory create(a_2<DatabaseProvider> dbProvider) {
    return new DbRepositoryFactory(dbProvider);
  }

  public static SettingsStorage newInstance(DatabaseProvider dbProvider) {
    return new SettingsStorage(dbProvider);
  }
}
