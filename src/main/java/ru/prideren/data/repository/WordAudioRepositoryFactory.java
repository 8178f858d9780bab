/*
 * Dagger factory for WordAudioRepository. Each get() call takes a DatabaseProvider, WordService,
 * CategoryHelper and UserRepository from its four providers and passes them to newInstance, which
 * calls the constructor. create is the static way to build the factory itself. The factory keeps
 * no instance, so whether repositories or their dependencies are shared depends only on the
 * providers it was given.
 */
package ru.prideren.data.repository;

import kd.UserRepository;

import dagger.internal.Factory;

import ru.prideren.data.api.word.WordService;

import javax.inject.Provider;

import app.categories.DatabaseProvider;

public final class WordAudioRepositoryFactory implements Factory<WordAudioRepository> {
  private final Provider<DatabaseProvider> databaseProvider;

  private final Provider<WordService> wordServiceProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  private final Provider<UserRepository> settingsProvider;

  public WordAudioRepositoryFactory(Provider<DatabaseProvider> databaseProvider,
      Provider<WordService> wordServiceProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<UserRepository> settingsProvider) {
    this.databaseProvider = databaseProvider;
    this.wordServiceProvider = wordServiceProvider;
    this.categoryHelperProvider = categoryHelperProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Resolves all four providers on each call, so each call yields a new repository.
   */
  @Override
  public WordAudioRepository get() {
    return newInstance(databaseProvider.get(), wordServiceProvider.get(), categoryHelperProvider.get(), settingsProvider.get());
  }

  public static WordAudioRepositoryFactory create(Provider<DatabaseProvider> databaseProvider,
      Provider<WordService> wordServiceProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<UserRepository> settingsProvider) {
    return new WordAudioRepositoryFactory(databaseProvider, wordServiceProvider, categoryHelperProvider, settingsProvider);
  }

  /**
   * Builds a repository directly from ready dependencies, without going through providers.
   */
  public static WordAudioRepository newInstance(DatabaseProvider databaseProvider,
      WordService wordService, CategoryHelper categoryHelper, UserRepository settings) {
    return new WordAudioRepository(databaseProvider, wordService, categoryHelper, settings);
  }
}
