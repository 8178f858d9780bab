/*
 * Builds CategoryPresenter instances for Dagger injection. get() asks each of the three providers
 * for its value and passes them to newInstance, which calls the package-private constructor.
 * create only wraps the providers, so nothing is resolved until get() runs.
 */
package ru.prideren.englishwords.category;

import kd.Preferences;

import dagger.internal.Factory;

import ru.prideren.data.repository.CategoryRepository;
import ru.prideren.data.repository.WordRepository;

import javax.inject.Provider;

public final class CategoryPresenterFactory implements Factory<CategoryPresenter> {
  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<WordRepository> wordRepositoryProvider;

  private final Provider<Preferences> settingsProvider;

  public CategoryPresenterFactory(Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<WordRepository> wordRepositoryProvider, Provider<Preferences> settingsProvider) {
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.wordRepositoryProvider = wordRepositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public CategoryPresenter get() {
    // The providers are asked on each call, so every get() builds a new presenter. Whether the
    // repositories and preferences are shared depends on how the providers are scoped.
    return newInstance(categoryRepositoryProvider.get(), wordRepositoryProvider.get(), settingsProvider.get());
  }

  public static CategoryPresenterFactory create(
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<WordRepository> wordRepositoryProvider, Provider<Preferences> settingsProvider) {
    return new CategoryPresenterFactory(categoryRepositoryProvider, wordRepositoryProvider, settingsProvider);
  }

  /**
   * Lets callers build a presenter directly from ready dependencies, without providers.
   */
  public static CategoryPresenter newInstance(CategoryRepository categoryRepository,
      WordRepository wordRepository, Preferences settings) {
    return new CategoryPresenter(categoryRepository, wordRepository, settings);
  }
}
