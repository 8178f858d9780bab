/*
 * Lets the dependency graph obtain SettingsStorage: create wraps a provider, and get resolves it
 * and hands the result to newInstance.
 */
package ru.prideren.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.categories.DatabaseProvider;

/**
 * Builds a new SettingsStorage on every get(), using whatever dbProvider returns at that moment.
 */
public final class SettingsStorageFactory implements Factory<SettingsStorage> {
  private final Provider<DatabaseProvider> dbProvider;

  public SettingsStorageFactory(Provider<DatabaseProvider> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SettingsStorage get() {
    // The provider is read at call time, not when the factory is built.
    return newInstance(dbProvider.get());
  }

  public static SettingsStorageFactory create(Provider<DatabaseProvider> dbProvider) {
    return new SettingsStorageFactory(dbProvider);
  }

  /**
   * Static, so code that already holds a DatabaseProvider can build the storage without a factory.
   */
  public static SettingsStorage newInstance(DatabaseProvider dbProvider) {
    return new SettingsStorage(dbProvider);
  }
}
