package app.backup;

import android.content.Context;

import l6.d_2;

import ru.prideren.data.repository.AccountRepository;

import w7.a_2;

import app.storage.DriveBackupService;

/**
 * Each get() builds a new BackupPresenter from the current values of the three held objects.
 */
public final  class BackupPresenterFactory implements d_2<BackupPresenter> {
  private final a_2<Context> contextProvider;

  private final a_2<DriveBackupService> backupServiceProvider;

  private final a_2<AccountRepository> accountRepositoryProvider;

  public BackupPresenterFactory(a_2<Context> contextProvider, a_2<DriveBackupService> backupServiceProvider, a_2<AccountRepository> accountRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.backupServiceProvider = backupServiceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public BackupPresenter get() {
    return newInstance(contextProvider.get(), backupServiceProvider.get(), accountRepositoryProvider.get());
  }

  /**
   * Equivalent to calling the constructor.
   */
  public static BackupPresenterFactory create(a_2<Context> contextProvider, a_2<DriveBackupService> backupServiceProvider, a_2<AccountRepository> accountRepositoryProvider) {
    return new BackupPresenterFactory(contextProvider, backupServiceProvider, accountRepositoryProvider);
  }

  /**
   * Builds a presenter from the given values, bypassing the held objects.
   */
  public static BackupPresenter newInstance(Context context, DriveBackupService backupService, AccountRepository accountRepository) {
    return new BackupPresenter(context, backupService, accountRepository);
  }
}
