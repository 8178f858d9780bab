/*
 * Lets Dagger create RemoteConfigRepository through its package-private constructor. get() takes
 * the current value from each of the three providers and hands them to newInstance, which calls
 * that constructor. create and the constructor only store the providers, so no dependency is
 * resolved until get() runs, and each get() call builds a new repository.
 */
package ru.prideren.data.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigRepositoryFactory implements Factory<RemoteConfigRepository> {
  private final Provider<Context> context;

  private final Provider<RemoteConfigStorage> storage;

  private final Provider<AuthSession> authSessionProvider;

  public RemoteConfigRepositoryFactory(
      Provider<Context> context,
      Provider<RemoteConfigStorage> storage,
      Provider<AuthSession> authSessionProvider) {
    this.context = context;
    this.storage = storage;
    this.authSessionProvider = authSessionProvider;
  }

  public static RemoteConfigRepositoryFactory create(
      Provider<Context> context,
      Provider<RemoteConfigStorage> storage,
      Provider<AuthSession> authSessionProvider) {
    return new RemoteConfigRepositoryFactory(context, storage, authSessionProvider);
  }

  public static RemoteConfigRepository newInstance(
      Context context, RemoteConfigStorage storage, AuthSession authSession) {
    return new RemoteConfigRepository(context, storage, authSession);
  }

  @Override
  public RemoteConfigRepository get() {
    return newInstance(context.get(), storage.get(), authSessionProvider.get());
  }
}
