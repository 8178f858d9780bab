package ru.prideren.data.repository;

import kd.Preferences;

import dagger.internal.Factory;

import ru.prideren.data.api.word.WordService;

import app.categories.DatabaseProvider;

import javax.inject.Provider;

/**
 * Each get() builds a new PictureRepository from the current database, word service, preferences
 * and CategoryHelper.
 */
public final class PictureRepositoryFactory implements Factory<PictureRepository> {
  private final Provider<DatabaseProvider> dbSource;

  private final Provider<WordService> wordServiceSource;

  private final Provider<Preferences> prefsSource;

  private final Provider<CategoryHelper> dbExecutorSource;

  public PictureRepositoryFactory(Provider<DatabaseProvider> dbSource,
      Provider<WordService> wordServiceSource, Provider<Preferences> prefsSource,
      Provider<CategoryHelper> dbExecutorSource) {
    this.dbSource = dbSource;
    this.wordServiceSource = wordServiceSource;
    this.prefsSource = prefsSource;
    this.dbExecutorSource = dbExecutorSource;
  }

  @Override
  public PictureRepository get() {
    return provideInstance(dbSource.get(), wordServiceSource.get(), prefsSource.get(), dbExecutorSource.get());
  }

  public static PictureRepositoryFactory create(Provider<DatabaseProvider> dbSource,
      Provider<WordService> wordServiceSource, Provider<Preferences> prefsSource,
      Provider<CategoryHelper> dbExecutorSource) {
    return new PictureRepositoryFactory(dbSource, wordServiceSource, prefsSource, dbExecutorSource);
  }

  /**
   * Arguments pass straight through in constructor order. The CategoryHelper is the one
   * PictureRepository uses to delete orphan pictures.
   */
  public static PictureRepository provideInstance(DatabaseProvider dbSource,
      WordService wordServiceSource, Preferences prefsSource, CategoryHelper dbExecutorSource) {
    return new PictureRepository(dbSource, wordServiceSource, prefsSource, dbExecutorSource);
  }
}
