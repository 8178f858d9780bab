/*
 * Builds the bottom-navigation menu screen and acts as the BackupView for BackupPresenter, showing
 * the account, subscription, loading state and backup or restore results that the presenter pushes
 * to it. bindViews wires each menu entry to a handler; most handlers log through MenuTracker and
 * start an activity. Backup and restore go through a storage-choice dialog, which leads either to
 * a system document picker or to Google Drive. Results of those activities return in
 * onActivityResult, which hands the chosen file URI or the signed-in account on to the presenter.
 * Drive work needs the Drive file scope, so the chosen operation is saved in pendingMode before
 * sign-in and resumes when the sign-in result arrives. Header and sign-out/delete visibility are
 * recomputed in updateSignInState whenever the account or subscription changes, guided by
 * remote-config flags.
 */
package app.backup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import menu.MenuActions;

import app.subscription.PurchaseSource;
import app.subscription.SubscriptionDetails;
import app.subscription.SubscriptionPlan;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import app.mvp.MvpPresenterHolder;

import app.storage.DriveBackupService;

import java.util.Collections;

import core.AppSettings;
import core.SupportInfo;
import kd.UserRepository;

import appconfig.StoreType;

import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

import ru.prideren.data.repository.RemoteConfigRepository;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.account.SignInActivity;
import ru.prideren.englishwords.account.SignUpActivity;
import ru.prideren.englishwords.help.HelpActivity;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.main.MainActivityBase;
import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;
import ru.prideren.englishwords.otherlangs.OtherLangsActivity;
import ru.prideren.englishwords.settings.SettingsActivity;
import ru.prideren.englishwords.widget.CollapsingHeaderView;
import ru.prideren.englishwords.widget.UserHeaderView;

import analytics.MenuTracker;

import apps.OtherLangsChecker;

import storage.StorageOptionsAdapter;

import util.AlertDialogs;
import util.IconTinter;
import util.LoadingIndicator;
import util.PriceFormatter;
import xe.AppLanguage;

/**
 * Меню в виде фрагмента.
 * Отображается в нижней навигации.
 */
public class MenuFragment extends MvpPresenterHolder<BackupView, BackupPresenter> implements
        BackupView, MenuActions, MainActivityBase.Refreshable {


    /**
     * Filled in by MenuFragmentMembersInjector, so these fields stay package-private.
     * remoteConfigRepository supplies the remote-config flags for sign-in visibility, sign-in flow and
     * cross-app promos.
     */
    MenuTracker menuTracker;
    AppSettings appSettings;
    UserRepository userRepository;
    SupportInfo supportInfo;
    RemoteConfigRepository remoteConfigRepository;
    OtherLangsChecker otherLangsChecker;

    /**
     * Request codes tell onActivityResult which started activity a result belongs to; each must
     * stay unique within this fragment.
     */
    private static final int REQUEST_SETTINGS_CODE = 1;
    private static final int REQUEST_SIGN_IN_CODE = 2;
    private static final int REQUEST_CREATE_FILE = 3;
    private static final int REQUEST_OPEN_FILE = 4;

    /**
     * Created in onViewCreated with the Drive file scope. It is used both for the first Drive
     * sign-in and to prompt again when a backup or restore fails with a recoverable auth error.
     */
    private GoogleSignInClient signInClient;

    private LoadingIndicator progress;
    private CollapsingAppBarLayout appBarLayout;
    private CollapsingHeaderView menuHeader;
    private TextView premiumText;

    private TextView signOutText;
    private TextView deleteAccountText;
    private TextView cancelSubscriptionText;
    private UserHeaderView userHeader;

    /**
     * Last values pushed by the presenter. Both stay null until showAccount and showSubscription
     * are first called, and updateSignInState treats a null subscription like a free one.
     */
    private SubscriptionDetails account;
    private SubscriptionPlan subscription;

    /**
     * Remembers whether the Drive flow was started for backup or restore across the sign-in
     * activity round trip; startDriveSync reads it and does nothing while it is null. It is not
     * cleared after use, so a sign-in triggered by an auth error repeats the same operation.
     */
    private BackupMode pendingMode = null;

    private enum BackupMode {
        BACKUP, RESTORE
    }

    /**
     * Shared by every Drive client built in startDriveSync, so each sync reuses one HTTP transport
     * and one JSON factory.
     */
    private final HttpTransport httpTransport = new NetHttpTransport();
    private final JsonFactory jsonFactory = new GsonFactory();

    /**
     * Started for a result so that SettingsActivity can report back, through
     * REQUEST_SETTINGS_CODE, whether the main screen needs a refresh.
     */
    private void openSettings(View view) {
        menuTracker.logSettingsClicked();
        startActivityForResult(SettingsActivity.createIntent(getContext()), REQUEST_SETTINGS_CODE);
    }

    private void onShareClick(View view) {
        menuTracker.logShareClicked();
        shareApp();
    }

    /**
     * The rated flag is set as soon as the store page is opened; nothing checks whether a rating
     * was actually left.
     */
    private void onRateClick(View view) {
        menuTracker.logRateClicked();
        PriceFormatter.openStorePage(requireActivity(), requireActivity().getPackageName(), getString(StringIds.app_gallery_app_id), null, null);
        appSettings.setRated(true);
    }

    private void onSupportClick(View view) {
        menuTracker.logSupportClicked();
        PriceFormatter.openSupport(requireContext(), PriceFormatter.getSupportRequestInfo(requireContext()));
    }

    /**
     * Runs when the user dismisses the restore-success dialog. The app's data is reloaded first,
     * so the main activity's reload without refresh sees the restored data.
     */
    private void onRestoreHintConfirmed(DialogInterface dialog) {
        EnglishWordsApp.getInstance().reloadData();
        notifyMainActivity(false);
    }

    /**
     * Switches which header the collapsing app bar shows at runtime. With true the user header
     * (sign-in offer or email) is expanded and the plain menu title is hidden; with false it is
     * the reverse. Called only through postHeaderState.
     */
    private void updateAppBarState(boolean withSignOut) {
        if (withSignOut) {
            appBarLayout.setChildState(menuHeader, CollapsingAppBarLayout.State.INVISIBLE, false);
            appBarLayout.setChildState(userHeader, CollapsingAppBarLayout.State.EXPANDED, false);
        } else {
            appBarLayout.setChildState(menuHeader, CollapsingAppBarLayout.State.EXPANDED, false);
            appBarLayout.setChildState(userHeader, CollapsingAppBarLayout.State.INVISIBLE, false);
        }
    }

    /**
     * Handles a pick from the storage dialog. which is the position in StorageOptionsAdapter: 0
     * means a local file, 1 means Google Drive, and any other position does nothing.
     */
    private void onBackupRestoreChoice(boolean isBackup, DialogInterface dialog, int which) {
        if (which == 0) {
            if (isBackup) {
                startBackupToFile();
            } else {
                startRestoreFromFile();
            }
        } else if (which == 1) {
            // Drive needs Google Play services. On any status other than SUCCESS the
            // ConnectionResult's text is shown, and the Drive flow stops before pendingMode is
            // touched.
            int playServicesStatus = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(requireContext());
            if (playServicesStatus != ConnectionResult.SUCCESS) {
                AlertDialogs.showAlert(getString(StringIds.error), new ConnectionResult(playServicesStatus).toString(),
                        getString(android.R.string.ok), null, getContext());
                return;
            }
            // Set before sign-in may be launched, because the sign-in result arrives later in
            // onActivityResult and startDriveSync needs to know which operation to run.
            pendingMode = isBackup ? BackupMode.BACKUP : BackupMode.RESTORE;
            GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(requireContext());
            Scope driveScope = new Scope("https://www.googleapis.com/auth/drive.file");
            // Sign-in is launched if there is no previous account, if it has no email, or if it
            // was never granted the Drive file scope. For example, a user who signed in earlier
            // without Drive access goes through sign-in again to grant it.
            if (signInAccount == null || TextUtils.isEmpty(signInAccount.getEmail()) ||
                    !GoogleSignIn.hasPermissions(signInAccount, driveScope)) {
                startActivityForResult(signInClient.getSignInIntent(), REQUEST_SIGN_IN_CODE);
            } else {
                startDriveSync(signInAccount);
            }
        }
    }

    /**
     * Asks the system document picker to create a file with a suggested name; the picked URI comes
     * back as REQUEST_CREATE_FILE and is passed to the presenter's backupToFile. A device with no
     * picker raises ActivityNotFoundException, which is shown as an error dialog.
     */
    private void startBackupToFile() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_TITLE, "reword_zh.backup");
        try {
            startActivityForResult(intent, REQUEST_CREATE_FILE);
        } catch (ActivityNotFoundException e) {
            AlertDialogs.showAlert(getString(StringIds.error), getString(StringIds.add_word_import_no_file_manager_error),
                    getString(android.R.string.ok), null, getContext());
        }
    }

    /**
     * Like startBackupToFile, but opens an existing document; the result arrives as
     * REQUEST_OPEN_FILE and goes to restoreFromFile.
     */
    private void startRestoreFromFile() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream");
        try {
            startActivityForResult(intent, REQUEST_OPEN_FILE);
        } catch (ActivityNotFoundException e) {
            AlertDialogs.showAlert(getString(StringIds.error), getString(StringIds.add_word_import_no_file_manager_error),
                    getString(android.R.string.ok), null, getContext());
        }
    }

    /**
     * needRefresh is true when settings ask for a refresh and false after a restore, where the
     * data was already reloaded.
     */
    private void notifyMainActivity(boolean needRefresh) {
        MainActivityBase mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.reload(needRefresh);
        }
    }

    /**
     * Posting defers the header switch to the app bar's message queue, so it runs on a later turn
     * of the main thread rather than inside the calling method.
     */
    private void postHeaderState(boolean withSignInHeader) {
        appBarLayout.post(() -> updateAppBarState(withSignInHeader));
    }

    /**
     * Sets the initial header states through the layout params before bindViews ends with
     * appBarLayout.updateLayout; later changes go through updateAppBarState instead.
     */
    private void applyHeaderLayout(boolean withSignOut) {
        // Установка соответствующих параметров
        CollapsingAppBarLayout.LayoutParams menuHeaderParams = (CollapsingAppBarLayout.LayoutParams)
                menuHeader.getLayoutParams();
        menuHeaderParams.setState(withSignOut ?
                CollapsingAppBarLayout.State.INVISIBLE :
                CollapsingAppBarLayout.State.EXPANDED);

        CollapsingAppBarLayout.LayoutParams userHeaderParams = (CollapsingAppBarLayout.LayoutParams)
                userHeader.getLayoutParams();
        userHeaderParams.setState(withSignOut ?
                CollapsingAppBarLayout.State.EXPANDED :
                CollapsingAppBarLayout.State.INVISIBLE);
    }

    /**
     * Uses a chooser so the user picks the target app. If no app can send text, the exception is
     * only logged.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://wordsapp.example";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(StringIds.rate_choose_action)));

        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Backup and restore share this dialog; isBackup selects the title and is carried into
     * onBackupRestoreChoice through the listener.
     */
    private void showBackupRestoreDialog(boolean isBackup) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), StyleIds.RegularDialog);
        builder.setTitle(isBackup ? StringIds.settings_backup_storage_title : StringIds.settings_restore_storage_title);
        builder.setAdapter(new StorageOptionsAdapter(requireContext()), (dialog, which) -> onBackupRestoreChoice(isBackup, dialog, which));
        builder.show();
    }

    /**
     * purchaseCondition hides account controls for paid users unless remote config allows them. It
     * holds when signed in, when the plan is unknown or FREE, or when isSignInVisibleIfBoughtInapp
     * is set. For example, a FOREVER plan with no account and that flag off hides sign-out and
     * delete and shows the plain menu header.
     */
    private void updateSignInState() {
        boolean purchaseCondition = account != null ||
                subscription == null ||
                subscription == SubscriptionPlan.FREE ||
                remoteConfigRepository.isSignInVisibleIfBoughtInapp();

        if (!remoteConfigRepository.isSignInVisible() || !purchaseCondition) {
            signOutText.setVisibility(View.GONE);
            deleteAccountText.setVisibility(View.GONE);
            postHeaderState(false);
        } else {
            // Sign-in is visible and allowed here. With no account the user header offers sign-in;
            // otherwise it shows the email, and sign-out and delete become available. Both cases
            // show the user header.
            if (account == null) {
                userHeader.setSignInVisible(true);
                signOutText.setVisibility(View.GONE);
                deleteAccountText.setVisibility(View.GONE);
                postHeaderState(true);
            } else {
                userHeader.setUserEmail(account.getEmail());
                userHeader.setSignInVisible(false);
                signOutText.setVisibility(View.VISIBLE);
                deleteAccountText.setVisibility(View.VISIBLE);
                postHeaderState(true);
            }
        }
    }

    /**
     * Builds a Drive client for the signed-in account with only the Drive file scope and the root
     * URL from DriveBackupService, then hands it to the presenter according to pendingMode. A null
     * account stops here without starting anything.
     */
    private void startDriveSync(GoogleSignInAccount account) {
        if (account == null) return;
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                getContext(), Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        credential.setSelectedAccount(account.getAccount());
        Drive drive = new Drive.Builder(httpTransport, jsonFactory, credential)
                .setApplicationName(getString(StringIds.app_name))
                .setRootUrl(DriveBackupService.getRootUrl(requireContext()))
                .build();
        if (pendingMode == BackupMode.BACKUP) {
            getPresenter().backupToDrive(drive);
        } else if (pendingMode == BackupMode.RESTORE) {
            getPresenter().restoreFromDrive(drive);
        }
    }


    /**
     * Looks up every menu view, sets labels, icons and the initial header layout, and attaches
     * click handlers. It runs from onViewCreated, and showSubscription relies on premiumText being
     * set here.
     */
    private void bindViews(View view) {
        appBarLayout = view.findViewById(ViewIds.menu_app_bar);
        menuHeader = view.findViewById(ViewIds.menu_header);
        userHeader = view.findViewById(ViewIds.menu_user_header);
        signOutText = view.findViewById(ViewIds.main_menu_sign_out);
        deleteAccountText = view.findViewById(ViewIds.main_menu_delete_account);
        premiumText = view.findViewById(ViewIds.main_menu_premium);
        cancelSubscriptionText = view.findViewById(ViewIds.main_menu_cancel_subscription);

        TextView settingsText = view.findViewById(ViewIds.main_menu_settings);
        TextView shareText = view.findViewById(ViewIds.main_menu_share);
        TextView rateText = view.findViewById(ViewIds.main_menu_rate);
        TextView supportText = view.findViewById(ViewIds.main_menu_support);
        TextView aboutText = view.findViewById(ViewIds.main_menu_about);
        TextView otherLangsText = view.findViewById(ViewIds.main_menu_other_langs);
        TextView backupText = view.findViewById(ViewIds.main_menu_backup);
        TextView restoreText = view.findViewById(ViewIds.main_menu_restore);

        // The other-languages entry gets the longer label when either companion app is available
        // and its promo is enabled in remote config.
        boolean firstAppPromo = otherLangsChecker.getFirstAppAvailability(getContext()) == OtherLangsChecker.Availability.AVAILABLE &&
                remoteConfigRepository.isMemeglishOtherLangsPromo();

        boolean secondAppPromo = (otherLangsChecker.getSecondAppAvailability(getContext()) == OtherLangsChecker.Availability.AVAILABLE &&
                remoteConfigRepository.isSmartBookOtherLangsPromo());

        otherLangsText.setText(firstAppPromo || secondAppPromo ? StringIds.other_langs_and_apps : StringIds.other_langs);

        menuHeader.setTitle(StringIds.main_bottom_navigation_title_menu);
        menuHeader.setBackButtonVisible(false);
        appBarLayout.setShadowView(view.findViewById(ViewIds.menu_shadow_view));

        premiumText.setBackground(getResources().getDrawable(DrawableIds.ripple_foreground));

        int iconColorId = ColorIds.accent;
        IconTinter.tint(premiumText, DrawableIds.ic_premium_small, ColorIds.mainYellow);
        IconTinter.tint(settingsText, DrawableIds.ic_settings, iconColorId);
        IconTinter.tint(shareText, DrawableIds.ic_share, iconColorId);
        IconTinter.tint(rateText, DrawableIds.ic_rate, iconColorId);
        IconTinter.tint(supportText, DrawableIds.ic_contact_us, iconColorId);
        IconTinter.tint(aboutText, DrawableIds.ic_about, iconColorId);
        IconTinter.tint(otherLangsText, DrawableIds.ic_language, iconColorId);
        IconTinter.tint(backupText, DrawableIds.ic_create_backup, iconColorId);
        IconTinter.tint(restoreText, DrawableIds.ic_restore_backup, iconColorId);
        IconTinter.tint(signOutText, DrawableIds.ic_sign_out, iconColorId);
        IconTinter.tint(deleteAccountText, DrawableIds.ic_close, ColorIds.mainRed);
        IconTinter.tint(cancelSubscriptionText, DrawableIds.ic_close, iconColorId);

        // When remote config hides sign-in, sign-out and delete are hidden from the start and the
        // plain menu header is laid out. Otherwise the user header is laid out, and
        // updateSignInState refines it once the account loads.
        if (remoteConfigRepository.isSignInVisible()) {
            applyHeaderLayout(true);
        } else {
            signOutText.setVisibility(View.GONE);
            deleteAccountText.setVisibility(View.GONE);
            applyHeaderLayout(false);
        }

        // The cancel-subscription entry gets a handler only in Google Play builds;
        // showSubscription makes it visible only under the same store condition.
        if (appconfig.BuildConfig.getStoreType() == StoreType.GOOGLE_PLAY) {
            cancelSubscriptionText.setOnClickListener(this::onCancelSubscriptionClick);
        }
        premiumText.setOnClickListener(this::onPremiumClick);
        userHeader.setSignInClickListener(this::onSignInClick);
        signOutText.setOnClickListener(this::onSignOutClick);
        deleteAccountText.setOnClickListener(this::onDeleteAccountClick);
        settingsText.setOnClickListener(this::openSettings);
        shareText.setOnClickListener(this::onShareClick);
        rateText.setOnClickListener(this::onRateClick);
        supportText.setOnClickListener(this::onSupportClick);
        aboutText.setOnClickListener(this::onHelpClick);
        otherLangsText.setOnClickListener(this::onOtherLangsClick);
        backupText.setOnClickListener(this::onBackupClick);
        restoreText.setOnClickListener(this::onRestoreClick);

        // Applies the header states and shadow view set above.
        appBarLayout.updateLayout();
    }

    private void onCancelSubscriptionClick(View view) {
        PriceFormatter.openSubscriptionManagement(requireContext(), supportInfo);
    }

    private void onPremiumClick(View view) {
        menuTracker.logPremiumClicked();
        ((MainActivity) requireActivity()).showPremium();
    }

    private void onHelpClick(View view) {
        menuTracker.logAboutClicked();
        startActivity(HelpActivity.createIntent(getContext()));
    }

    private void onOtherLangsClick(View view) {
        menuTracker.logOtherLangsClicked();
        startActivity(OtherLangsActivity.createIntent(getContext()));
    }

    private void onBackupClick(View view) {
        showBackupRestoreDialog(true);
    }

    private void onRestoreClick(View view) {
        showBackupRestoreDialog(false);
    }

    /**
     * Only SIGN_IN_FIRST and SIGN_UP_FIRST start an activity; any other flow value does nothing.
     * The flow is also passed on to the started screen.
     */
    private void onSignInClick(View view) {
        RemoteConfigRepository.SignInFlow flow = remoteConfigRepository.getSignInFlow();
        switch (flow) {
            case SIGN_IN_FIRST:
                startActivity(SignInActivity.createIntent(requireContext(), "", flow));
                break;
            case SIGN_UP_FIRST:
                startActivity(SignUpActivity.createIntent(requireContext(), "", flow));
                break;
        }
    }

    private void onSignOutClick(View view) {
        getPresenter().signOut();
    }

    /**
     * Runs only from the confirmation dialog's positive button; cancel has a null listener and
     * does nothing.
     */
    private void onDeleteAccountConfirmed(DialogInterface dialog, int which) {
        getPresenter().deleteAccount();
    }

    private void onDeleteAccountClick(View view) {
        AlertDialogs.showConfirmDialog(getString(StringIds.account_deletion_confirmation_title),
                getString(StringIds.account_deletion_confirmation_question),
                getString(StringIds.account_btn_delete_account), getString(StringIds.common_cancel),
                this::onDeleteAccountConfirmed, null, requireContext());
    }

    /**
     * Called by the presenter after loadAccount. A null account leads updateSignInState to the
     * sign-in offer.
     */
    @Override
    public void showAccount(SubscriptionDetails account) {
        this.account = account;
        updateSignInState();
    }

    /**
     * Called by the main activity. Unlike onStart, it reloads the account without checking
     * isSignInVisible.
     */
    @Override
    public void refresh() {
        getPresenter().loadAccount();
    }

    @Override
    public void showSubscription(SubscriptionPlan subscription, PurchaseSource purchaseSource) {
        // Stored before the view check, so updateSignInState can use it later even if the
        // presenter reports the plan before the views are bound. premiumText is null until
        // bindViews runs; once it is set, every other view used below is bound too.
        this.subscription = subscription;
        if (premiumText == null) {
            return;
        }

        // FREE keeps the premium entry clickable; any paid plan disables it and shows a status
        // label. FREE_TRIAL is checked before isRecurring so it keeps its own label, and a plan
        // matching none of the cases falls back to the full-version text.
        if (subscription == SubscriptionPlan.FREE) {
            premiumText.setText(StringIds.main_menu_full_version);
            premiumText.setTextColor(getResources().getColor(ColorIds.textPrimary));
            premiumText.setEnabled(true);
        } else {
            if (subscription == SubscriptionPlan.FREE_TRIAL) {
                premiumText.setText(StringIds.premium_product_active_free_trial);
            } else if (subscription.isRecurring()) {
                premiumText.setText(StringIds.premium_product_active_subscription);
            } else if (subscription == SubscriptionPlan.FOREVER ||
                    subscription == SubscriptionPlan.FOREVER_ALL_LANGS) {
                premiumText.setText(StringIds.premium_product_active_forever);
            } else {
                premiumText.setText(StringIds.main_menu_full_version);
            }
            premiumText.setTextColor(getResources().getColor(ColorIds.textSecondary));
            premiumText.setEnabled(false);
        }

        updateSignInState();

        // Показ кнопки Отменить подписку
        if (appconfig.BuildConfig.getStoreType() == StoreType.GOOGLE_PLAY &&
                subscription.isRecurring() && purchaseSource == PurchaseSource.IN_APP) {
            // Visible only for a recurring plan bought in-app in a Google Play build, the same
            // build type in which bindViews attaches its click handler.
            cancelSubscriptionText.setVisibility(View.VISIBLE);
        } else {
            cancelSubscriptionText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBackupError(Throwable error) {
        // A recoverable auth error means Drive access needs the user's consent again. Relaunching
        // sign-in leads back through onActivityResult to startDriveSync with the unchanged
        // pendingMode, which retries the backup.
        if (error instanceof UserRecoverableAuthIOException) {
            startActivityForResult(signInClient.getSignInIntent(), REQUEST_SIGN_IN_CODE);
        } else {
            // Other errors show the failure text, with the exception message filled into the
            // string resource.
            String errorMessage = getString(StringIds.settings_backup_failed, error.getMessage());
            AlertDialogs.showAlert(getString(StringIds.error), errorMessage,
                    getString(android.R.string.ok), null, getContext());
        }
    }

    @Override
    public void showLoading(boolean show) {
        progress.setVisible(show);
    }

    @Override
    public void showRestoreSuccess() {
        // The app data is reloaded only once the user confirms this dialog, in
        // onRestoreHintConfirmed.
        AlertDialogs.showAlertWithListener(getString(StringIds.settings_restore_hint_title),
                getString(StringIds.settings_restore_ok), getString(android.R.string.ok), null,
                this::onRestoreHintConfirmed, getContext());
    }

    @Override
    public void showRestoreError(Throwable error) {
        // Same recovery as showBackupError: the user signs in again, then the restore retries
        // through pendingMode.
        if (error instanceof UserRecoverableAuthIOException) {
            startActivityForResult(signInClient.getSignInIntent(), REQUEST_SIGN_IN_CODE);
        } else {
            String errorMessage = getString(StringIds.settings_restore_failed, error.getMessage());
            AlertDialogs.showAlert(getString(StringIds.error), errorMessage,
                    getString(android.R.string.ok), null, getContext());
        }
    }

    @Override
    public void showMessage(String message) {
        AlertDialogs.showAlert(getString(StringIds.settings_backup_hint_title), message,
                getString(android.R.string.ok), null, getContext());
    }

    @Override
    public void setTopPadding(int topPadding) {
        // updateLayout runs after the padding change so the app bar recomputes its header layout.
        appBarLayout.setTopPadding(topPadding);
        appBarLayout.updateLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch except settings requires RESULT_OK, so a cancelled picker or sign-in does
        // nothing. File results hand the picked URI to the presenter.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_OPEN_FILE) {
            Uri uri = data.getData();
            getPresenter().restoreFromFile(uri);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CREATE_FILE) {
            Uri uri = data.getData();
            getPresenter().backupToFile(uri);
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SIGN_IN_CODE) {
            // Only a successful sign-in task continues; a failed one ends the Drive flow with no
            // message.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                startDriveSync(task.getResult());
            }
        } else if (resultCode > Activity.RESULT_FIRST_USER && requestCode == REQUEST_SETTINGS_CODE) {
            // result codes above RESULT_FIRST_USER carry flag bits
            if ((resultCode - Activity.RESULT_FIRST_USER & SettingsActivity.REFRESH) > 0) {
                notifyMainActivity(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dependencies are injected before super.onCreate, so every injected field is already set
        // when the base class's creation runs.
        getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_menu, container, false);
    }

    @Override
    public void onError(Throwable throwable) {
        AlertDialogs.showAlert(getString(StringIds.error), throwable.getLocalizedMessage(), getString(android.R.string.ok), null, requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The account is loaded on start only when sign-in can be shown; refresh() loads it
        // unconditionally.
        if (remoteConfigRepository.isSignInVisible()) {
            getPresenter().loadAccount();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The requested Drive file scope matches the one checked in onBackupRestoreChoice and used
        // in startDriveSync, so a sign-in through this client grants what the Drive flow needs.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(AppLanguage.getWebClientId())
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.file"))
                .build();
        signInClient = GoogleSignIn.getClient(requireContext(), googleSignInOptions);
        // The sign-in client and loading indicator are created before bindViews. The main activity
        // is told the menu is shown once the views are ready.
        progress = new LoadingIndicator(getActivity());
        bindViews(view);
        MainActivity mainActivity = (MainActivity) requireActivity();
        mainActivity.setMenuShown(true);
    }

    @Override
    public void showAccountDeleted() {
        ((MainActivity) requireActivity()).setMenuShown(false);
        // The main activity is told the menu is no longer shown, and the account is reloaded so
        // updateSignInState reflects the new account state.
        getPresenter().loadAccount();
    }

    @Override
    public void showSignedOut() {
        ((MainActivity) requireActivity()).setMenuShown(false);
        // Same as after account deletion: reloading the account lets updateSignInState redraw the
        // header.
        getPresenter().loadAccount();
    }
}
