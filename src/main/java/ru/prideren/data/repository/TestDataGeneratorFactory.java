/*
 * Dependency-graph factory for TestDataGenerator: create wraps a DatabaseProvider provider, and
 * get resolves it on each call and passes it to provideInstance.
 */
package ru.prideren.data.repository;

import app.categories.DatabaseProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new TestDataGenerator from the provider's current DatabaseProvider. This
 * factory caches nothing.
 */
public final class TestDataGeneratorFactory implements Factory<TestDataGenerator> {
  private final Provider<DatabaseProvider> source;

  public TestDataGeneratorFactory(Provider<DatabaseProvider> source) {
    this.source = source;
  }

  @Override
  public TestDataGenerator get() {
    // The provider is read here, at call time, not when the factory is built.
    return provideInstance(source.get());
  }

  public static TestDataGeneratorFactory create(Provider<DatabaseProvider> source) {
    return new TestDataGeneratorFactory(source);
  }

  /**
   * Static, so code that already holds a DatabaseProvider can use it without a factory instance.
   */
  public static TestDataGenerator provideInstance(DatabaseProvider source) {
    return new TestDataGenerator(source);
  }
}
