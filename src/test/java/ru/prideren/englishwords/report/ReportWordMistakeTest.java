/*
 * Runs the report-a-mistake screen end to end under Robolectric, always reaching it the way a user
 * would. report() opens the animals category, clicks the word's row, picks "Report a mistake" in
 * the options dialog and builds ReportWordMistakeActivity from the intent that was started,
 * keeping it in screen. field() reaches the EditText inside each EpicTextField. idle() drains the
 * main looper after each action so that dialogs, list binding and request results are in place
 * before the checks. addDogVerb stores a second "dog" with another translation, which is what
 * fills the list of other words.
 */
package ru.prideren.englishwords.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import dd.Category;

import di.AppComponent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import ld.WordOrder;

import res.ViewIds;

import ru.prideren.data.api.ApiClient;
import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.addword.EditWordActivity;
import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.widget.EpicTextField;

/**
 * Reporting a mistake in a word, opened from the word options of the category screen on the
 * seeded database (translations in Russian), with the report going to the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportWordMistakeTest {
    /**
     * Set by report() and replaced on every call, so a test that reports twice checks only the
     * latest screen.
     */
    private ReportWordMistakeActivity screen;

    @Before
    public void setUp() {
        // Runs every io-scheduled Rx task at once on the calling thread, so repository calls and
        // the screen's loads finish before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Removes the handler so the trampoline does not carry over into other tests in the same
        // process.
        RxJavaPlugins.reset();
    }

    @Test
    public void opensPrefilledAndListsTheOtherWordsWithTheSameText() {
        addDogVerb();
        report("dog");
        assertEquals("Report a mistake", screen.getTitle().toString());
        assertEquals("dog", field(ViewIds.report_word_new_word).getText().toString());
        assertEquals("собака", field(ViewIds.report_word_new_translation).getText().toString());
        assertEquals("", field(ViewIds.report_word_comment).getText().toString());

        // The seeded "dog" and the verb from addDogVerb share their text, so the verb is listed as
        // the one other word.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.report_mistake_existing_words_container).getVisibility());
        RecyclerView list = screen.findViewById(ViewIds.report_mistake_existing_words_recycler);
        assertEquals(1, list.getChildCount());
        assertEquals("преследовать", ((TextView) list.getChildAt(0).findViewById(ViewIds.existing_word_translation)).getText().toString());
        // One icon, for "My words", the only category the verb was added to.
        assertEquals(1, ((ViewGroup) list.getChildAt(0).findViewById(ViewIds.existing_word_category_icons)).getChildCount());
    }

    @Test
    public void sendNeedsAChangeAndTheTickWhileOtherWordsAreListed() {
        addDogVerb();
        report("dog");
        View send = screen.findViewById(ViewIds.report_word_send_button);
        // Nothing has changed yet, so sending is off.
        assertFalse(send.isEnabled());
        field(ViewIds.report_word_new_translation).setText("пёс");
        // A changed translation alone is not enough while other words are listed; they must be
        // accepted first.
        assertFalse(send.isEnabled());
        // Clicking the label sets the tick, just as the checkbox would.
        screen.findViewById(ViewIds.report_mistake_accept_existing_words_label).performClick();
        assertTrue(send.isEnabled());
        // The padded text trims to the original translation, so it counts as no change.
        field(ViewIds.report_word_new_translation).setText(" собака ");
        assertFalse(send.isEnabled());
        // An emptied word does not count as a change either.
        field(ViewIds.report_word_new_word).setText("");
        assertFalse(send.isEnabled());
        // A non-empty comment counts as a change on its own.
        field(ViewIds.report_word_comment).setText("typo");
        assertTrue(send.isEnabled());
        // Clicking the checkbox clears the tick that the label set.
        screen.findViewById(ViewIds.report_mistake_accept_existing_words_checkbox).performClick();
        assertFalse(send.isEnabled());

        // Without other words there is nothing to tick.
        report("horse");
        // No other word has the text "horse", so the container is hidden and no tick is asked for.
        assertEquals(View.GONE, screen.findViewById(ViewIds.report_mistake_existing_words_container).getVisibility());
        assertFalse(screen.findViewById(ViewIds.report_word_send_button).isEnabled());
        field(ViewIds.report_word_new_word).setText("pony");
        assertTrue(screen.findViewById(ViewIds.report_word_send_button).isEnabled());
    }

    @Test
    public void aSentReportReachesTheServerThenTheScreenCloses() {
        // Started before the report so that the request reaches it and is stored in reports(),
        // whose last entry is checked.
        BackendServer server = BackendServer.start(EnglishWordsApp.getInstance());
        report("horse");
        field(ViewIds.report_word_new_translation).setText("лошадка ");
        field(ViewIds.report_word_comment).setText(" a small horse");
        send();

        Map<String, String> expected = new HashMap<>();
        expected.put("lang", "en");
        expected.put("wrd", "horse");
        expected.put("wrd_new", "horse"); // unchanged, but the field starts filled and is sent when non-empty
        // "ru" carries the seeded translation, while "ru_new" and "comment" come back trimmed of
        // the spaces typed at their ends.
        expected.put("ru", "лошадь");
        expected.put("ru_new", "лошадка");
        expected.put("comment", "a small horse");
        assertEquals(expected, server.reports().get(server.reports().size() - 1));
        assertEquals("Thank you! Your report has been sent",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toast_text)).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServerErrorShowsTheAlertAndKeepsTheForm() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free loopback port; closing the socket at once leaves a
        // port where nothing listens, so the send fails to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        // commit() writes synchronously, so the base URL is in place before the screen and its
        // client are built.
        EnglishWordsApp.getInstance().getSharedPreferences(ApiClient.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ApiClient.BASE_URL, "http://127.0.0.1:" + closedPort + "/").commit();
        report("horse");
        field(ViewIds.report_word_comment).setText("typo");
        send();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        // The message is passed as the assertion text so a failure shows it; only the prefix and
        // the port are checked, since the rest of the error text comes from the network stack.
        assertTrue(message, message.startsWith("Error: ") && message.contains(String.valueOf(closedPort)));
        assertFalse(screen.isFinishing());
        // The typed comment survives the failure, so the user can retry.
        assertEquals("typo", field(ViewIds.report_word_comment).getText().toString());
    }

    @Test
    public void editingAListedWordThroughItsChipReloadsTheList() {
        Word verb = addDogVerb();
        report("dog");
        RecyclerView list = screen.findViewById(ViewIds.report_mistake_existing_words_recycler);
        // The chip opens an options dialog whose first item is "Edit".
        list.getChildAt(0).findViewById(ViewIds.existing_word_chip).performClick();
        idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Edit", options.getListView().getItemAtPosition(0).toString());
        options.getListView().performItemClick(null, 0, 0);
        idle();
        // The editor is started for a result and receives the id held by the test's Word object.
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(EditWordActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(verb.getId(), edit.getSerializableExtra("word_id"));

        // The edit gives the word the reported translation, so it is no longer another word.
        verb.setRus("собака");
        // Writes the row directly, standing for what the editor would save.
        component().getDatabaseProvider().getWordDao().update(verb);
        // A cancelled edit does not reload the list: the container stays and a changed translation
        // still needs the tick.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.report_mistake_existing_words_container).getVisibility());
        field(ViewIds.report_word_new_translation).setText("пёс");
        assertFalse(screen.findViewById(ViewIds.report_word_send_button).isEnabled());
        // RESULT_OK reloads the list, which now finds nothing to show.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, null);
        idle();
        assertEquals(View.GONE, screen.findViewById(ViewIds.report_mistake_existing_words_container).getVisibility());
        // With no other words listed, the change alone is enough to send.
        assertTrue(screen.findViewById(ViewIds.report_word_send_button).isEnabled());
    }

    // ---- helpers ----

    private static void idle() {
        // Runs every task already queued on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppComponent component() {
        return EnglishWordsApp.getInstance().getAppComponent();
    }

    /** "dog" once more, as a verb, in a category of the learner's own. */
    private static Word addDogVerb() {
        // Creates the learner's own category; blockingGet returns at once because io work runs on
        // the trampoline.
        Category mine = component().getCategoryRepository().createCustomCategoryAsync("My words", null).blockingGet();
        Word verb = new Word(animal("dog"));
        // The copy of the seeded "dog" has its id cleared so that it is stored as an entry of its
        // own beside the seeded one.
        verb.setId(null);
        verb.setRus("преследовать");
        component().getWordRepository().addWordsToCategoryAsync(Collections.singletonList(verb),
                Collections.emptyList(), mine.getId()).blockingGet();
        return verb;
    }

    private static Word animal(String text) {
        // Returns the first animals word whose text matches exactly, or fails the test with an
        // AssertionError.
        for (Word word : component().getWordRepository().findWordsInCategoryAsync("animals", WordOrder.DEFAULT).blockingGet()) {
            if (word.getWord().equals(text)) {
                return word;
            }
        }
        throw new AssertionError("no word " + text);
    }

    /** Opens the animals category, then "Report a mistake" in the word's options. */
    private void report(String text) {
        Category animals = component().getCategoryRepository().getCategoryAsync("animals", false).blockingGet();
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class,
                CategoryActivity.createIntent(EnglishWordsApp.getInstance(), animals)).setup().visible().get();
        idle();
        RecyclerView words = category.findViewById(ViewIds.category_words);
        // Only rows bound as children of the list are searched; a row without a word view is
        // skipped, and every row with the text is clicked.
        for (int i = 0; i < words.getChildCount(); i++) {
            TextView word = words.getChildAt(i).findViewById(ViewIds.item_word_word);
            if (word != null && text.equals(word.getText().toString())) {
                words.getChildAt(i).performClick();
            }
        }
        idle();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // The option is chosen by its label, not by its position in the list.
        for (int i = 0; i < options.getListView().getCount(); i++) {
            if ("Report a mistake".equals(options.getListView().getItemAtPosition(i).toString())) {
                options.getListView().performItemClick(null, i, i);
            }
        }
        idle();
        // Robolectric only records the started intent, so the report screen is built from it here,
        // and a null intent fails the test first.
        Intent intent = shadowOf(category).getNextStartedActivity();
        assertNotNull(intent);
        screen = Robolectric.buildActivity(ReportWordMistakeActivity.class, intent).setup().visible().get();
        idle();
    }

    private EditText field(int id) {
        return ((EpicTextField) screen.findViewById(id)).getTextField();
    }

    private void send() {
        View send = screen.findViewById(ViewIds.report_word_send_button);
        // Asserting first means a disabled button fails the test instead of ignoring the click.
        assertTrue(send.isEnabled());
        send.performClick();
        idle();
    }
}
