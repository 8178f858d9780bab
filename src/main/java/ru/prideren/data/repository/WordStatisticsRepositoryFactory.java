/*
 * Lets Dagger create WordStatisticsRepository through its package-private constructor. get() takes
 * the current DatabaseProvider and UserRepository from the two providers and passes them to
 * newInstance. create and the constructor only store the providers, so nothing is resolved until
 * get() is called, and each call returns a new repository.
 */
package ru.prideren.data.repository;

import kd.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.categories.DatabaseProvider;

public final class WordStatisticsRepositoryFactory implements Factory<WordStatisticsRepository> {
  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<UserRepository> settingsProvider;

  public WordStatisticsRepositoryFactory(
      Provider<DatabaseProvider> databaseProvider, Provider<UserRepository> settingsProvider) {
    this.databaseProvider = databaseProvider;
    this.settingsProvider = settingsProvider;
  }

  public static WordStatisticsRepositoryFactory create(
      Provider<DatabaseProvider> databaseProvider, Provider<UserRepository> settingsProvider) {
    return new WordStatisticsRepositoryFactory(databaseProvider, settingsProvider);
  }

  public static WordStatisticsRepository newInstance(DatabaseProvider database,
      UserRepository settings) {
    return new WordStatisticsRepository(database, settings);
  }

  @Override
  public WordStatisticsRepository get() {
    return newInstance(databaseProvider.get(), settingsProvider.get());
  }
}
