package app.backup;

import app.subscription.SubscriptionDetails;

import t4.f_2;

interface BackupView extends f_2 {
    void showSignedIn();

    void showAccount();

    void onError(Throwable e);

    void showMessage(String msg);

    void showRestoreError(Throwable e);

    void showRestoreSuccess();

    /**
     * BackupPresenter passes true when a backup or restore starts.
     */
    void showLoading(boolean state);

    void showBackupError(Throwable e);

    void showSubscriptionPlan(SubscriptionDetails subscriptionPlan);
}
