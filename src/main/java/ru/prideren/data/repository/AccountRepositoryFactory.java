package ru.prideren.data.repository;

import android.content.Context;

import kd.ProfileStore;
import kd.SupportInfo;
import kd.UserRepository;

import l6.d_2;

import ru.prideren.data.api.account.AccountService;

/**
 * Builds a new AccountRepository on every get(), resolving all six providers at that moment;
 * nothing is cached.
 */
public final class AccountRepositoryFactory implements d_2<AccountRepository> {
  private final w7.a_2<Context> context;

  private final w7.a_2<AccountService> accountService;

  private final w7.a_2<AuthSession> tokenStore;

  private final w7.a_2<ProfileStore> profileStore;

  private final w7.a_2<SupportInfo> planStore;

  private final w7.a_2<UserRepository> userRepository;

  public AccountRepositoryFactory(w7.a_2<Context> context,
      w7.a_2<AccountService> accountService, w7.a_2<AuthSession> tokenStore,
      w7.a_2<ProfileStore> profileStore, w7.a_2<SupportInfo> planStore,
      w7.a_2<UserRepository> userRepository) {
    this.context = context;
    this.accountService = accountService;
    this.tokenStore = tokenStore;
    this.profileStore = profileStore;
    this.planStore = planStore;
    this.userRepository = userRepository;
  }

  public static AccountRepositoryFactory create(w7.a_2<Context> context,
      w7.a_2<AccountService> accountService, w7.a_2<AuthSession> tokenStore,
      w7.a_2<ProfileStore> profileStore, w7.a_2<SupportInfo> planStore,
      w7.a_2<UserRepository> userRepository) {
    return new AccountRepositoryFactory(context, accountService, tokenStore, profileStore, planStore, userRepository);
  }

  public static AccountRepository newInstance(Context context, AccountService accountService,
      AuthSession tokenStore, ProfileStore profileStore, SupportInfo planStore,
      UserRepository userRepository) {
    // The argument order must match the AccountRepository constructor: context, account service,
    // token store, profile store, plan store, user repository.
    return new AccountRepository(context, accountService, tokenStore, profileStore, planStore, userRepository);
  }

  @Override
  public AccountRepository get() {
    return newInstance(context.get(), accountService.get(), tokenStore.get(), profileStore.get(), planStore.get(), userRepository.get());
  }
}
