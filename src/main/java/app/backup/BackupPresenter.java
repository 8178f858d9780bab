/*
 * Presents backup, restore and account actions to a BackupView. Each backup or restore call takes
 * a Completable from DriveBackupService and hands it to one shared runner, which shows loading,
 * subscribes on Schedulers.io(), delivers results on AndroidSchedulers.mainThread() and then hides
 * loading. Account actions go to AccountRepository the same way, without the loading indicator.
 * Every subscription is registered through addSubscription from the base class.
 */
package app.backup;

import android.content.Context;
import android.net.Uri;

import com.google.api.services.drive.Drive;

import app.mvp.SubscriptionFragment;

import ru.prideren.data.repository.AccountRepository;

import io.reactivex.Completable;

import app.handler.scheduler.AndroidSchedulers;

import res.StringIds;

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
        // The "GoogleDrive" tag picks the Drive success message in onBackupSuccess; it must match
        // that string exactly, or no message is shown.
        runBackup("GoogleDrive", backupService.backupToDrive(service));
    }

    void backupToFile(Uri uri) {
        // The "File" tag picks the local success message.
        runBackup("File", backupService.backupToFile(uri));
    }

    void restoreFromDrive(Drive service) {
        runRestore("GoogleDrive", backupService.restoreFromDrive(service));
    }

    void restoreFromFile(Uri uri) {
        runRestore("File", backupService.restoreFromFile(uri));
    }

    void signOut() {
        // Subscribes to logout(). On success the view shows the signed-out menu; errors are dropped.
        addSubscription(
                accountRepository
                        .logout()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onSignedOut(), e -> ignoreError(e))
        );
    }

    void deleteAccount() {
        // Subscribes to deleteAccount(). Unlike signOut, errors reach the view's onError.
        addSubscription(
                accountRepository
                        .deleteAccount()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> onAccountDeleted(), t -> onAccountError(t))
        );
    }

    void loadAccount() {
        // Runs synchronously on the calling thread, unlike the other actions, so getUser() blocks
        // the caller.
        getView().showAccount(accountRepository.getUser());
    }

    private void runBackup(String type, Completable reactiveSource) {
        // Loading is shown before the subscription starts, so it is visible for the whole
        // operation.
        getView().showLoading(true);
        // doFinally sits after observeOn, so hideLoadingAfterBackup runs after the success or
        // error callback, and also runs on disposal.
        addSubscription(
                reactiveSource
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> hideLoadingAfterBackup())
                        .subscribe(() -> onBackupSuccess(type), e -> onBackupError(e))
        );

    }

    private void runRestore(String type, Completable reactiveSource) {
        getView().showLoading(true);
        // Same pipeline as runBackup, except that success carries no type, so a restore from Drive
        // and one from a file look the same to the view.
        addSubscription(
                reactiveSource
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> hideLoadingAfterRestore())
                        .subscribe(() -> onRestoreSuccess(), e -> onRestoreError(e))
        );

    }

    private void hideLoadingAfterBackup() throws Exception {
        getView().showLoading(false);
    }

    private void hideLoadingAfterRestore() throws Exception {
        getView().showLoading(false);
    }

    private void onSignedOut() throws Exception {
        getView().showSignedOut();
    }

    private void onBackupSuccess(String type) throws Exception {
        // Any type other than "File" or "GoogleDrive" falls through both branches and shows
        // nothing, though loading is still hidden.
        if (type.equals("File")) {
            getView().showMessage(context.getString(StringIds.settings_backup_ok_local));
        } else if (type.equals("GoogleDrive")) {
            // The file name is passed as a format argument to the Drive success string.
            getView().showMessage(context.getString(StringIds.settings_backup_ok_google_drive,
                    "reword_zh.backup"));
        }
    }

    private void onBackupError(Throwable e) throws Exception {
        getView().showBackupError(e);
    }

    private void onRestoreSuccess() throws Exception {
        getView().showRestoreSuccess();
    }

    private void onRestoreError(Throwable e) throws Exception {
        getView().showRestoreError(e);
    }

    private void onAccountDeleted() throws Exception {
        getView().showAccountDeleted();
    }

    private void onAccountError(Throwable e) throws Exception {
        getView().onError(e);
    }

    /**
     * Does nothing, so a signOut failure leaves the view unchanged.
     */
    private static void ignoreError(Throwable e) throws Exception {
    }
}
