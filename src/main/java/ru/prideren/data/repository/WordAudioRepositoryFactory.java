package ru.prideren.data.repository;

import user.UserRepository;

import l6.d_2;

import ru.prideren.data.api.word.WordService;

import w7.a_2;

import app.categories.DatabaseProvider;

/**
 * Creates a new WordAudioRepository on every get() and does not cache it. Each of the four
 * dependencies is fetched from its provider at call time.
 */
public final class WordAudioRepositoryFactory implements d_2<WordAudioRepository> {
  private final a_2<DatabaseProvider> databaseProvider;

  private final a_2<WordService> wordServiceProvider;

  private final a_2<CategoryHelper> categoryHelperProvider;

  private final a_2<UserRepository> settingsProvider;

  public WordAudioRepositoryFactory(a_2<DatabaseProvider> databaseProvider,
      a_2<WordService> wordServiceProvider, a_2<CategoryHelper> categoryHelperProvider,
      a_2<UserRepository> settingsProvider) {
    this.databaseProvider = databaseProvider;
    this.wordServiceProvider = wordServiceProvider;
    this.categoryHelperProvider = categoryHelperProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public WordAudioRepository get() {
    return newInstance(databaseProvider.get(), wordServiceProvider.get(), categoryHelperProvider.get(), settingsProvider.get());
  }

  public static WordAudioRepositoryFactory create(a_2<DatabaseProvider> databaseProvider,
      a_2<WordService> wordServiceProvider, a_2<CategoryHelper> categoryHelperProvider,
      a_2<UserRepository> settingsProvider) {
    return new WordAudioRepositoryFactory(databaseProvider, wordServiceProvider, categoryHelperProvider, settingsProvider);
  }

  /**
   * Builds the repository directly from ready instances, bypassing the providers.
   */
  public static WordAudioRepository newInstance(DatabaseProvider databaseProvider,
      WordService wordService, CategoryHelper categoryHelper, UserRepository settings) {
    return new WordAudioRepository(databaseProvider, wordService, categoryHelper, settings);
  }
}
