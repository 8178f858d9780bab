package app.backup;

import android.content.Context;
import android.net.Uri;

import com.google.api.services.drive.Drive;

import app.mvp.SubscriptionFragment;

import ru.prideren.data.repository.AccountRepository;

import w6.b_2;

import app.handler.scheduler.a_2;

import app.resources.StringIds;

import app.storage.DriveBackupService;

class BackupPresenter extends SubscriptionFragment<BackupView> {
    private final Context context;
    private final DriveBackupService backupService;
    private final AccountRepository accountRepository;

    BackupPresenter(
            Context context,
            DriveBackupService backupService, AccountRepository accountRepository
    ) {
        this.context = context;
        this.backupService = backupService;
        this.accountRepository = accountRepository;
    }

    void backupToDrive(Drive service) {
        // These type strings must match those tested in onBackupSuccess, or no success message is
        // shown.
        runBackup("GoogleDrive", backupService.backupToDrive(service));
    }

    void backupToFile(Uri uri) {
        runBackup("File", backupService.backupToFile(uri));
    }

    void restoreFromDrive(Drive service) {
        runRestore("GoogleDrive", backupService.restoreFromDrive(service));
    }

    void restoreFromFile(Uri uri) {
        runRestore("File", backupService.restoreFromFile(uri));
    }

    void loadAccount() {
        // Subscribes to logout(). On success the view shows the account, and any error is dropped.
        addSubscription(
                accountRepository
                        .logout()
                        .y(u7.a_2.c())
                        .q(a_2.a())
                        .w(() -> onAccountLoaded(), e -> ignoreError(e))
        );
    }

    void checkSignIn() {
        // Subscribes to deleteAccount(). Unlike loadAccount, errors reach the view's onError.
        addSubscription(
                accountRepository
                        .deleteAccount()
                        .y(u7.a_2.c())
                        .q(a_2.a())
                        .w(() -> onSignedIn(), t -> onAccountError(t))
        );
    }

    void loadSubscriptionPlan() {
        // Called directly rather than through addSubscription, so it runs on the calling thread.
        d().showSubscriptionPlan(accountRepository.getUser());
    }

    private void runBackup(String type, b_2 reactiveSource) {
        // Loading is switched on before subscribing. hideLoadingAfterBackup switches it off again.
        d().showLoading(true);
        addSubscription(
                reactiveSource
                        .y(u7.a_2.c())
                        .q(a_2.a())
                        .l(() -> hideLoadingAfterBackup())
                        .w(() -> onBackupSuccess(type), e -> onBackupError(e))
        );

    }

    private void runRestore(String type, b_2 reactiveSource) {
        // Follows the same sequence as runBackup, with the restore callbacks.
        d().showLoading(true);
        addSubscription(
                reactiveSource
                        .y(u7.a_2.c())
                        .q(a_2.a())
                        .l(() -> hideLoadingAfterRestore())
                        .w(() -> onRestoreSuccess(), e -> onRestoreError(e))
        );

    }

    private void hideLoadingAfterBackup() throws Exception {
        d().showLoading(false);
    }

    private void hideLoadingAfterRestore() throws Exception {
        d().showLoading(false);
    }

    private void onAccountLoaded() throws Exception {
        d().showAccount();
    }

    private void onBackupSuccess(String type) throws Exception {
        if (type.equals("File")) {
            d().showMessage(context.getString(StringIds.settings_backup_ok_local));
        } else if (type.equals("GoogleDrive")) {
            // "reword_zh.backup" is passed as the format argument of the Drive success message.
            d().showMessage(context.getString(StringIds.settings_backup_ok_google_drive,
                    "reword_zh.backup"));
        }
    }

    private void onBackupError(Throwable e) throws Exception {
        d().showBackupError(e);
    }

    private void onRestoreSuccess() throws Exception {
        d().showRestoreSuccess();
    }

    private void onRestoreError(Throwable e) throws Exception {
        d().showRestoreError(e);
    }

    private void onSignedIn() throws Exception {
        d().showSignedIn();
    }

    private void onAccountError(Throwable e) throws Exception {
        d().onError(e);
    }

    /**
     * Does nothing, so a loadAccount failure leaves the view unchanged.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }
}
