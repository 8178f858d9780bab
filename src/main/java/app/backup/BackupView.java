/*
 * Callbacks that BackupPresenter uses to show loading, messages, account data and the results of
 * backup, restore, sign-out and deletion.
 */
package app.backup;

import app.subscription.SubscriptionDetails;

import com.hannesdorfmann.mosby3.mvp.MvpView;

interface BackupView extends MvpView {
    void showAccountDeleted();

    void showSignedOut();

    void onError(Throwable e);

    void showMessage(String msg);

    void showRestoreError(Throwable e);

    void showRestoreSuccess();

    void showLoading(boolean state);

    void showBackupError(Throwable e);

    void showAccount(SubscriptionDetails account);
}
