/*
 * Dagger factory for PictureRepository. It holds one provider per constructor argument, and get()
 * asks each of the four for a value, then builds a fresh repository through provideInstance.
 * create wraps the providers in a new factory, and provideInstance can also be called directly
 * with ready values.
 */
package ru.prideren.data.repository;

import kd.Preferences;

import dagger.internal.Factory;

import ru.prideren.data.api.word.WordService;

import app.categories.DatabaseProvider;

import javax.inject.Provider;

public final class PictureRepositoryFactory implements Factory<PictureRepository> {
  private final Provider<DatabaseProvider> dbSource;

  private final Provider<WordService> wordServiceSource;

  private final Provider<Preferences> prefsSource;

  private final Provider<CategoryHelper> categoryHelperSource;

  public PictureRepositoryFactory(Provider<DatabaseProvider> dbSource,
      Provider<WordService> wordServiceSource, Provider<Preferences> prefsSource,
      Provider<CategoryHelper> categoryHelperSource) {
    this.dbSource = dbSource;
    this.wordServiceSource = wordServiceSource;
    this.prefsSource = prefsSource;
    this.categoryHelperSource = categoryHelperSource;
  }

  /**
   * Nothing is cached here: every call queries all four providers and returns a new repository.
   * Whether the dependencies are shared depends only on the providers.
   */
  @Override
  public PictureRepository get() {
    return provideInstance(dbSource.get(), wordServiceSource.get(), prefsSource.get(), categoryHelperSource.get());
  }

  public static PictureRepositoryFactory create(Provider<DatabaseProvider> dbSource,
      Provider<WordService> wordServiceSource, Provider<Preferences> prefsSource,
      Provider<CategoryHelper> categoryHelperSource) {
    return new PictureRepositoryFactory(dbSource, wordServiceSource, prefsSource, categoryHelperSource);
  }

  public static PictureRepository provideInstance(DatabaseProvider dbSource,
      WordService wordServiceSource, Preferences prefsSource, CategoryHelper categoryHelperSource) {
    return new PictureRepository(dbSource, wordServiceSource, prefsSource, categoryHelperSource);
  }
}
