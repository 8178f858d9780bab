/*
 * Builds AccountRepository objects for Dagger from six javax.inject.Provider fields, one per
 * constructor argument. get() asks every provider for a value and passes the six results, in a
 * fixed order, to newInstance(). newInstance() is the single place that calls the
 * AccountRepository constructor, so get() and direct callers who already hold the dependencies
 * build it the same way. create() only wraps the providers in a new factory and resolves nothing.
 */
package ru.prideren.data.repository;

import android.content.Context;

import settings.AccountPreferences;
import core.SupportInfo;
import kd.UserRepository;

import dagger.internal.Factory;

import ru.prideren.data.api.account.AccountService;

public final class AccountRepositoryFactory implements Factory<AccountRepository> {
  private final javax.inject.Provider<Context> context;

  private final javax.inject.Provider<AccountService> accountService;

  /**
   * Field names differ from their types: tokenStore supplies an AuthSession, profileStore
   * AccountPreferences and planStore SupportInfo. Arguments are matched by position, not by name,
   * so reordering the parameters here must follow the constructor.
   */
  private final javax.inject.Provider<AuthSession> tokenStore;

  private final javax.inject.Provider<AccountPreferences> profileStore;

  private final javax.inject.Provider<SupportInfo> planStore;

  private final javax.inject.Provider<UserRepository> userRepository;

  public AccountRepositoryFactory(javax.inject.Provider<Context> context,
      javax.inject.Provider<AccountService> accountService, javax.inject.Provider<AuthSession> tokenStore,
      javax.inject.Provider<AccountPreferences> profileStore, javax.inject.Provider<SupportInfo> planStore,
      javax.inject.Provider<UserRepository> userRepository) {
    this.context = context;
    this.accountService = accountService;
    this.tokenStore = tokenStore;
    this.profileStore = profileStore;
    this.planStore = planStore;
    this.userRepository = userRepository;
  }

  public static AccountRepositoryFactory create(javax.inject.Provider<Context> context,
      javax.inject.Provider<AccountService> accountService, javax.inject.Provider<AuthSession> tokenStore,
      javax.inject.Provider<AccountPreferences> profileStore, javax.inject.Provider<SupportInfo> planStore,
      javax.inject.Provider<UserRepository> userRepository) {
    return new AccountRepositoryFactory(context, accountService, tokenStore, profileStore, planStore, userRepository);
  }

  public static AccountRepository newInstance(Context context, AccountService accountService,
      AuthSession tokenStore, AccountPreferences profileStore, SupportInfo planStore,
      UserRepository userRepository) {
    return new AccountRepository(context, accountService, tokenStore, profileStore, planStore, userRepository);
  }

  @Override
  public AccountRepository get() {
    // Each call queries every provider again, so whether the dependencies are shared or fresh
    // depends on how those providers were bound, not on this factory.
    return newInstance(context.get(), accountService.get(), tokenStore.get(), profileStore.get(), planStore.get(), userRepository.get());
  }
}
