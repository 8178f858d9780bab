/*
 * Dagger factory for AuthSession. get() takes an AccountPreferences from the provider on every
 * call and builds a new AuthSession through provideInstance, which create and direct callers can
 * also use.
 */
package ru.prideren.data.repository;

import dagger.internal.Factory;

import settings.AccountPreferences;

import javax.inject.Provider;

public final class AuthSessionFactory implements Factory<AuthSession> {
  private final Provider<AccountPreferences> source;

  public AuthSessionFactory(Provider<AccountPreferences> source) {
    this.source = source;
  }

  @Override
  public AuthSession get() {
    return provideInstance(source.get());
  }

  public static AuthSessionFactory create(Provider<AccountPreferences> source) {
    return new AuthSessionFactory(source);
  }

  public static AuthSession provideInstance(AccountPreferences source) {
    return new AuthSession(source);
  }
}
