/*
 * Dagger factory that builds a BackupPresenter from three providers, one for each constructor
 * argument. The presenter's constructor is package-private, so newInstance in the same package is
 * what other code calls.
 */
package app.backup;

import android.content.Context;

import dagger.internal.Factory;

import ru.prideren.data.repository.AccountRepository;

import javax.inject.Provider;

import app.storage.DriveBackupService;

public final  class BackupPresenterFactory implements Factory<BackupPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<DriveBackupService> backupServiceProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public BackupPresenterFactory(Provider<Context> contextProvider, Provider<DriveBackupService> backupServiceProvider, Provider<AccountRepository> accountRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.backupServiceProvider = backupServiceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public BackupPresenter get() {
    // Each get() reads all three providers again and returns a new presenter, so callers do not
    // share an instance.
    return newInstance(contextProvider.get(), backupServiceProvider.get(), accountRepositoryProvider.get());
  }

  public static BackupPresenterFactory create(Provider<Context> contextProvider, Provider<DriveBackupService> backupServiceProvider, Provider<AccountRepository> accountRepositoryProvider) {
    return new BackupPresenterFactory(contextProvider, backupServiceProvider, accountRepositoryProvider);
  }

  /**
   * Calls the constructor directly, with no providers involved.
   */
  public static BackupPresenter newInstance(Context context, DriveBackupService backupService, AccountRepository accountRepository) {
    return new BackupPresenter(context, backupService, accountRepository);
  }
}
