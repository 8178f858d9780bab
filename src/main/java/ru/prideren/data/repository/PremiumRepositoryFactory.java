/*
 * Dagger factory for PremiumRepository. get() asks the context, service and preferences providers
 * for values on every call and builds a new repository through provideInstance, which create and
 * direct callers can also reach.
 */
package ru.prideren.data.repository;

import android.content.Context;

import kd.Preferences;

import dagger.internal.Factory;

import ru.prideren.data.api.premium.PremiumService;

import javax.inject.Provider;

public final class PremiumRepositoryFactory implements Factory<PremiumRepository> {
  private final Provider<Context> contextSource;

  private final Provider<PremiumService> premiumSource;

  private final Provider<Preferences> prefsSource;

  public PremiumRepositoryFactory(Provider<Context> contextSource,
      Provider<PremiumService> premiumSource, Provider<Preferences> prefsSource) {
    this.contextSource = contextSource;
    this.premiumSource = premiumSource;
    this.prefsSource = prefsSource;
  }

  /**
   * Nothing is cached, so two calls give two repositories, which share dependencies only if the
   * providers return the same instances.
   */
  @Override
  public PremiumRepository get() {
    return provideInstance(contextSource.get(), premiumSource.get(), prefsSource.get());
  }

  public static PremiumRepositoryFactory create(Provider<Context> contextSource,
      Provider<PremiumService> premiumSource, Provider<Preferences> prefsSource) {
    return new PremiumRepositoryFactory(contextSource, premiumSource, prefsSource);
  }

  public static PremiumRepository provideInstance(Context contextSource, PremiumService premiumSource,
      Preferences prefsSource) {
    return new PremiumRepository(contextSource, premiumSource, prefsSource);
  }
}
