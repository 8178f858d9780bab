/*
 * Dagger factory for StatisticsRepository. get() takes a StatisticsStore from the provider on each
 * call and builds a new repository through provideInstance, which create and direct callers can
 * also use.
 */
package ru.prideren.data.repository;

import settings.StatisticsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StatisticsRepositoryFactory implements Factory<StatisticsRepository> {
  private final Provider<StatisticsStore> source;

  public StatisticsRepositoryFactory(Provider<StatisticsStore> source) {
    this.source = source;
  }

  /**
   * Nothing is cached, so each call returns a separate repository.
   */
  @Override
  public StatisticsRepository get() {
    return provideInstance(source.get());
  }

  public static StatisticsRepositoryFactory create(Provider<StatisticsStore> source) {
    return new StatisticsRepositoryFactory(source);
  }

  public static StatisticsRepository provideInstance(StatisticsStore source) {
    return new StatisticsRepository(source);
  }
}
