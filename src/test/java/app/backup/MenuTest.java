/*
 * Drives the menu tab of MainActivity under Robolectric, against local servers for the app's
 * backend and for Drive. It covers backup and restore to a file and to Drive, sign-up, sign-in,
 * sign-out and account deletion, reloading after a changed setting, the share, rate, support and
 * about rows, and the premium and cancel rows. setUp starts both servers, builds the activity and
 * opens the menu tab. Each test then taps rows, answers dialogs and started screens, and checks
 * word 2 or the menu's rows. Background work is awaited by polling with waitFor, which idles the
 * main looper between checks.
 */
package app.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.categories.ProductId;
import app.categories.StatsFilter;
import app.subscription.SubscriptionPlan;
import app.categories.WordStatus;
import backend.BackendServer;
import di.AppComponent;
import drive.DriveServer;
import res.ViewIds;
import ru.prideren.data.entities.db.Word;
import ru.prideren.data.repository.StoreProductRepository;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.account.SignInActivity;
import ru.prideren.englishwords.account.SignUpActivity;
import ru.prideren.englishwords.help.HelpActivity;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.settings.SettingsActivity;

/**
 * The menu tab's jobs, from MainActivity's menu as the app builds it, against the stand-in servers
 * of the app and of Drive.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Every sign-up and sign-in uses this password, so a test can sign in again with the account
     * it created.
     */
    private static final String PASSWORD = "secret1";
    /**
     * Static, so its count carries over from one test instance to the next; each new account takes
     * ++emails, giving menu1, menu2 and so on, and no two tests in a run use the same address.
     */
    private static int emails;

    private BackendServer backend;
    private DriveServer drive;
    private AppComponent app;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        EnglishWordsApp application = EnglishWordsApp.getInstance();
        backend = BackendServer.start(application);
        // The config key is set before MainActivity is built, and the waitFor below holds setup
        // until the config repository reports sign-in as visible, so the header tests can use the
        // sign-in row.
        backend.config().put("android_sign_in_visible", "true");
        drive = DriveServer.start(application);
        // Drive is emptied so that restoring from Drive first fails, and the later file count sees
        // only this test's uploads.
        drive.clear();
        app = application.getAppComponent();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> app.getRemoteConfigRepository().isSignInVisible());
        controller.get().selectTab(ViewIds.nav_menu);
    }

    private MainActivity activity() {
        return controller.get();
    }

    private MenuFragment menu() {
        return (MenuFragment) activity().getSupportFragmentManager().findFragmentByTag("tab" + ViewIds.nav_menu);
    }

    private void click(int rowId) {
        // performClick returns true only when a click listener ran, so a row with nothing wired
        // fails here; idling the looper then runs whatever the click posted.
        assertTrue(menu().requireView().findViewById(rowId).performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for up to ten seconds of real time; the short sleep gives background threads time
        // to work, and each pass idles the main looper so the results they post are delivered.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // On a timeout the message of the newest dialog goes into the failure, showing what
            // the app had on screen, such as an error.
            assertTrue("timed out; last dialog: " + lastMessage(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String lastMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown yet or the dialog has no message view, as with a list
        // dialog.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Waits for a dialog with this message, and closes it with its button. */
    private static void closeMessage(String message) {
        // Matches only a showing dialog with exactly this text, so an older dialog is not taken
        // for the result of the current step.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().equals(message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a menu row that asks where to, then the place (0 a file, 1 Google Drive). */
    private void choose(int rowId, int place) {
        click(rowId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView places = ((AlertDialog) dialog).getListView();
        // The place dialog must list exactly two targets; place serves as both position and id, 0
        // picking a file and 1 picking Drive.
        assertEquals(2, places.getCount());
        places.performItemClick(places.getChildAt(place), place, place);
        ShadowLooper.idleMainLooper();
    }

    private WordStatus status() {
        // Word 2 is the word these tests change and check; its status is read fresh from the DAO
        // on each call.
        return app.getDatabaseProvider().getWordDao().load(2L).getStatusEnum();
    }

    private void learn() {
        Word word = app.getDatabaseProvider().getWordDao().load(2L);
        // Marks word 2 as learned with the current time in unix seconds and blocks until the
        // change is saved, so a later restore can be seen to bring the old status back.
        app.getWordRepository().updateWordProgressAsync(word, null, WordStatus.LEARNED, 0,
                System.currentTimeMillis() / 1000, 600L).blockingAwait();
        assertEquals(WordStatus.LEARNED, status());
    }

    private String string(int id, Object... args) {
        return activity().getString(id, args);
    }

    @Test
    public void backUpToAFileAndRestoreFromIt() throws IOException {
        // The status before the backup is what the restore must bring back.
        WordStatus before = status();
        // The file the user picks.
        File file = new File(activity().getCacheDir(), "reword_zh.backup");
        Uri document = Uri.fromFile(file);
        choose(ViewIds.main_menu_backup, 0);
        // Choosing a file starts ACTION_CREATE_DOCUMENT for a result; the test answers it as the
        // picker would, with the Uri of the cache file.
        Intent create = shadowOf(activity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("reword_zh.backup", create.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(activity()).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        closeMessage(string(R.string.settings_backup_ok_local));
        // The first 15 bytes of the written file must be SQLite's header text, showing the backup
        // is the database file itself.
        assertEquals("SQLite format 3", new String(Files.readAllBytes(file.toPath()), 0, 15));

        // Changing the word after the backup lets the restore's effect show in status().
        learn();
        choose(ViewIds.main_menu_restore, 0);
        Intent open = shadowOf(activity()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(activity()).receiveResult(open, Activity.RESULT_OK, new Intent().setData(document));
        closeMessage(string(R.string.settings_restore_ok));
        assertEquals(before, status());
    }

    @Test
    public void aFileThatIsNoBackupIsRefusedAndTheDataStays() {
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Anotes.txt");
        // The content resolver hands out plain text for this Uri, so the restore reads bytes that
        // are not a database.
        shadowOf(activity().getContentResolver()).registerInputStream(document, new ByteArrayInputStream("not a database".getBytes()));
        learn();
        choose(ViewIds.main_menu_restore, 0);
        shadowOf(activity()).receiveResult(shadowOf(activity()).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(document));
        // The failure message carries the reason, and the learned status checked next shows the
        // data was left unchanged.
        closeMessage(string(R.string.settings_restore_failed, "Not a backup of this app"));
        assertEquals(WordStatus.LEARNED, status());
    }

    @Test
    public void backUpToDriveAndRestoreFromDrive() {
        // Drive is empty after setUp, so a restore before any backup fails with this reason.
        choose(ViewIds.main_menu_restore, 1);
        closeMessage(string(R.string.settings_restore_failed, "Backup does not exist"));

        WordStatus before = status();
        choose(ViewIds.main_menu_backup, 1);
        closeMessage(string(R.string.settings_backup_ok_google_drive, "reword_zh.backup"));
        // Backing up twice and then counting one file checks that the second upload replaces the
        // first.
        choose(ViewIds.main_menu_backup, 1);
        closeMessage(string(R.string.settings_backup_ok_google_drive, "reword_zh.backup"));
        assertEquals("a new backup replaces the old one", 1, drive.files().size());
        assertEquals("reword_zh.backup", drive.files().get(0).name);
        assertEquals("SQLite format 3", new String(drive.files().get(0).content, 0, 15));

        learn();
        choose(ViewIds.main_menu_restore, 1);
        closeMessage(string(R.string.settings_restore_ok));
        assertEquals(before, status());
    }

    private <T extends Activity> T startedScreen(Class<T> screen) {
        // Takes the next intent MainActivity started, checks its target class, and builds that
        // screen from the same intent.
        Intent intent = shadowOf(activity()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int fieldId, String text) {
        ((EditText) screen.findViewById(fieldId)).setText(text);
    }

    private static void submit(Activity screen) {
        screen.findViewById(R.id.account_submit).performClick();
        // Waits until the submit button is enabled again after the click, taken as the end of the
        // request; if the button is never disabled, the wait returns at once.
        waitFor(() -> screen.findViewById(R.id.account_submit).isEnabled());
    }

    /** Back to the menu from another screen: it shows the account again. */
    private void comeBack() {
        // Runs MainActivity through pause, stop, restart, start and resume, as when the user comes
        // back from another screen, so the menu shows the account again.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
    }

    private View header(int viewId) {
        return menu().requireView().findViewById(viewId);
    }

    private void signUpThroughTheScreens(String email) {
        header(R.id.user_header_sign_in).performClick();
        SignInActivity signIn = startedScreen(SignInActivity.class);
        signIn.findViewById(R.id.account_switch).performClick();
        // Sign-up is started by the sign-in screen, not by MainActivity, so the two-argument
        // startedScreen reads signIn's started intents.
        SignUpActivity signUp = (SignUpActivity) startedScreen(signIn, SignUpActivity.class);
        type(signUp, R.id.account_email, email);
        type(signUp, R.id.account_password, PASSWORD);
        submit(signUp);
        // The first submit must leave the screen open for the code; the backend gives the code it
        // issued for this email, and the second submit must finish the screen.
        assertFalse("the code is asked first", signUp.isFinishing());
        type(signUp, R.id.account_code, backend.confirmationCode(email));
        submit(signUp);
        assertTrue(signUp.isFinishing());
        comeBack();
    }

    /**
     * Like the one-argument form, but reads the intents started by the given screen.
     */
    private static <T extends Activity> Activity startedScreen(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void assertSignedIn(String email) {
        assertEquals(View.GONE, header(R.id.user_header_sign_in).getVisibility());
        assertEquals(email, ((TextView) header(R.id.user_header_email)).getText().toString());
        assertEquals(View.VISIBLE, header(ViewIds.main_menu_sign_out).getVisibility());
        assertEquals(View.VISIBLE, header(ViewIds.main_menu_delete_account).getVisibility());
    }

    private void assertSignedOut() {
        assertEquals(View.VISIBLE, header(R.id.user_header_sign_in).getVisibility());
        assertEquals(View.GONE, header(ViewIds.main_menu_sign_out).getVisibility());
        assertEquals(View.GONE, header(ViewIds.main_menu_delete_account).getVisibility());
    }

    @Test
    public void signUpSignOutAndSignInThroughTheScreens() {
        String email = "menu" + (++emails) + "@mail.test";
        assertSignedOut();
        signUpThroughTheScreens(email);
        assertSignedIn(email);

        click(ViewIds.main_menu_sign_out);
        waitFor(() -> header(R.id.user_header_sign_in).getVisibility() == View.VISIBLE);
        assertSignedOut();
        // Signed out, the premium row shows the full-version label; the plan is set on the server
        // only now, so the sign-in below must fetch it.
        waitForPlanLabel(R.string.main_menu_full_version);
        backend.setPlan(email, SubscriptionPlan.FOREVER.getCode());

        header(R.id.user_header_sign_in).performClick();
        SignInActivity signIn = startedScreen(SignInActivity.class);
        type(signIn, R.id.account_email, email);
        // A wrong password must keep the screen open; the error dialog is dismissed before the
        // right password is tried.
        type(signIn, R.id.account_password, "wrong");
        submit(signIn);
        assertFalse(signIn.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        type(signIn, R.id.account_password, PASSWORD);
        submit(signIn);
        assertTrue(signIn.isFinishing());
        comeBack();
        assertSignedIn(email);
        // The lifetime plan from the server shows its label and disables the premium row.
        waitForPlanLabel(R.string.premium_product_active_forever);
        assertFalse(row(ViewIds.main_menu_premium).isEnabled());
    }

    @Test
    public void deleteTheAccountAfterConfirming() {
        String email = "menu" + (++emails) + "@mail.test";
        signUpThroughTheScreens(email);
        click(ViewIds.main_menu_delete_account);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button declines, and the account must still be shown as signed in.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertSignedIn(email);

        click(ViewIds.main_menu_delete_account);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> header(R.id.user_header_sign_in).getVisibility() == View.VISIBLE);
        assertSignedOut();
        // After deletion, signing in with the same email and password must fail within ten
        // seconds.
        app.getAccountRepository().signIn(email, PASSWORD).test().awaitDone(10, java.util.concurrent.TimeUnit.SECONDS)
                .assertError(Exception.class);
    }

    @Test
    public void aChangedSettingReloadsTheMainScreen() {
        MenuFragment before = menu();
        click(ViewIds.main_menu_settings);
        Intent intent = shadowOf(activity()).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The settings screen's result is delivered with nothing changed, so the same fragment
        // instance must remain.
        shadowOf(activity()).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        assertSame("nothing changed: no reload", before, menu());

        click(ViewIds.main_menu_settings);
        intent = shadowOf(activity()).getNextStartedActivityForResult().intent;
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The settings content's first child is the language list; clicking the row at DEU's
        // ordinal assumes the rows follow the enum's order, which the filter check below confirms.
        ListView languages = (ListView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        int german = StatsFilter.DEU.ordinal();
        languages.performItemClick(languages.getChildAt(german), german, german);
        assertEquals(StatsFilter.DEU, app.getUserRepository().getStatsFilter());
        shadowOf(activity()).receiveResult(intent, shadowOf(settings).getResultCode(), null);
        ShadowLooper.idleMainLooper();
        // With a changed setting the result makes the main screen reload, so the menu fragment is
        // a new instance.
        assertNotSame(before, menu());
    }

    @Test
    public void shareRateSupportAndAboutStartTheirScreens() {
        click(ViewIds.main_menu_share);
        Intent share = shadowOf(activity()).getNextStartedActivity();
        // Share wraps an ACTION_SEND intent in a chooser; the link sent is read from the inner
        // intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://wordsapp.example", sent.getStringExtra(Intent.EXTRA_TEXT));

        click(ViewIds.main_menu_rate);
        Intent rate = shadowOf(activity()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=ru.prideren.englishwords"), rate.getData());
        // Opening the rate link also stores rated as true in the app_settings preferences.
        assertTrue(activity().getSharedPreferences("app_settings", 0).getBoolean("rated", false));

        click(ViewIds.main_menu_support);
        Intent support = shadowOf(activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, support.getAction());
        assertEquals("mailto:support@wordsapp.example", support.getDataString());
        // The support mail's text carries the install info, here with the package, version name
        // and version code.
        assertTrue(support.getStringExtra(Intent.EXTRA_TEXT).contains("App: ru.prideren.englishwords 1.0 (1)"));

        click(ViewIds.main_menu_about);
        HelpActivity about = startedScreen(HelpActivity.class);
        TextView aboutText = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        // The about screen's text begins with the app name and its version name.
        assertTrue(aboutText.getText().toString().startsWith(string(R.string.app_name) + " 1.0"));
    }

    private TextView row(int rowId) {
        return menu().requireView().findViewById(rowId);
    }

    private void waitForPlanLabel(int label) {
        waitFor(() -> row(ViewIds.main_menu_premium).getText().toString().equals(string(label)));
    }

    @Test
    public void premiumOpensThePaywallAndCancelingIsOfferedOnlyForARecurringStorePlan() {
        // The cast lets the test set store purchases directly while the menu is open.
        StoreProductRepository store = (StoreProductRepository) app.getProductRepository();
        waitForPlanLabel(R.string.main_menu_full_version);
        assertEquals(View.GONE, row(ViewIds.main_menu_cancel_subscription).getVisibility());
        click(ViewIds.main_menu_premium);
        // The paywall is a fragment tagged premium; the wait holds until its buy button is shown.
        assertNotNull(activity().getSupportFragmentManager().findFragmentByTag("premium"));
        waitFor(() -> activity().findViewById(R.id.premium_buy).getVisibility() == View.VISIBLE);

        // Bought in the store while the paywall is open (the test's own call on the store stand-in).
        store.setPurchase(ProductId.SUB1_100);
        // Leaving the paywall after the purchase just set must show the active subscription label,
        // disable the premium row and show the cancel row.
        activity().onBackPressed();
        waitForPlanLabel(R.string.premium_product_active_subscription);
        assertFalse(row(ViewIds.main_menu_premium).isEnabled());
        assertEquals(View.VISIBLE, row(ViewIds.main_menu_cancel_subscription).getVisibility());
        click(ViewIds.main_menu_cancel_subscription);
        // The cancel row opens Play's subscriptions page with the package name and the purchased
        // sku.
        assertEquals("https://play.google.com/store/account/subscriptions?package=ru.prideren.englishwords&sku=sub1_100",
                shadowOf(activity()).getNextStartedActivity().getDataString());

        store.setPurchase(ProductId.FOREVER_400);
        // Recreating the activity makes the menu read the new lifetime purchase, which offers no
        // cancel row.
        controller.recreate();
        waitForPlanLabel(R.string.premium_product_active_forever);
        assertEquals(View.GONE, row(ViewIds.main_menu_cancel_subscription).getVisibility());

        // A monthly plan of the account on the app's server is cancelled there, not in the store.
        String email = "menu" + (++emails) + "@mail.test";
        signUpThroughTheScreens(email);
        backend.setPlan(email, SubscriptionPlan.SUB_1_MONTH.getCode());
        controller.recreate();
        waitForPlanLabel(R.string.premium_product_active_subscription);
        // A monthly plan set on the app's server also shows as an active subscription, but the
        // cancel row stays hidden because it is not a store purchase.
        assertEquals(View.GONE, row(ViewIds.main_menu_cancel_subscription).getVisibility());
    }
}
