/*
 * Drives the category screen end to end under Robolectric: each test builds MainActivity, switches
 * to the categories tab, clicks a row and then builds CategoryActivity from the intent the hub
 * started for a result. Repository work on the io scheduler runs on the calling thread, and the
 * main looper is idled after every UI action, so both database writes and posted UI work are done
 * before the next assertion. The fields main, screen and openedWith carry state between helpers:
 * hub sets main, open sets openedWith and screen, and reopen and returnToMain read them, so a test
 * must call hub and open before those. Assertions check what the bound rows show, what the
 * repositories store, and the result code and extras the screen hands back to the hub.
 */
package ru.prideren.englishwords.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.categories.WordStatus;

import dd.Category;

import di.AppComponent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import ld.WordOrder;

import res.ViewIds;

import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.main.CategoriesFragment;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout;
import ru.prideren.englishwords.report.ReportWordMistakeActivity;
import ru.prideren.englishwords.word.WordFragment;

/**
 * The category screen as the user reaches it: from the hub's categories tab, on the seeded
 * database (translations in Russian, the default language).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CategoryScreenTest {
    private MainActivity main;
    private CategoryActivity screen;
    /**
     * Intent of the last category opened through open; reopen relaunches it and returnToMain
     * delivers the screen's result against it, so tests that start the screen by other means must
     * not call either.
     */
    private Intent openedWith;

    @Before
    public void setUp() {
        // Makes Schedulers.io() run on the calling thread, so blockingGet calls here and the
        // screen's own loads finish synchronously; tearDown resets every RxJava plugin hook so
        // this does not leak into other test classes.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    // ---- the jobs ----

    @Test
    public void opensACategoryFromTheHubWithItsWordsStatusesAndTranslations() {
        hub();
        open("Животные");
        // Under the default order cat is expected first, and a word with no progress shows the
        // status label New beside its translation.
        assertEquals("cat", wordTexts().get(0));
        View cat = wordRow("cat");
        assertEquals("кошка", text(cat, ViewIds.item_word_translation));
        assertEquals("New", text(cat, ViewIds.item_word_status));
        // getChildCount counts only rows that are laid out; the h1200dp qualifier makes the window
        // tall enough for all eight word rows to be bound, and wordTexts skips rows that have no
        // word view.
        assertEquals(8, wordTexts().size());
        assertNotNull(find(screen.findViewById(ViewIds.category_header), "Животные"));
    }

    @Test
    public void changingTheOrderResortsTheWordsAndKeepsTheChoice() {
        hub();
        open("Животные");
        clickOrder();
        // Position 1 of the order dialog is the alphabetical choice, which the checked-position
        // assertion after reopening confirms.
        chooseItem(1);
        List<String> sorted = new ArrayList<>(wordTexts());
        Collections.sort(sorted);
        assertEquals(sorted, wordTexts());
        assertNotNull(find(list(), "Alphabetical"));
        // The order is stored per category id in preferences, so the relaunched screen below must
        // read it back rather than keep it in memory.
        assertEquals(WordOrder.ALPHABETICAL, component().getPreferences().getWordOrder("animals"));

        reopen();
        assertEquals(sorted, wordTexts());
        clickOrder();
        // The reopened dialog marks the stored choice as checked.
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
    }

    @Test
    public void wordOptionsChangeTheWordsStatus() {
        hub();
        open("Животные");
        wordOption("cat", "Start learning");
        assertEquals("Learning", text(wordRow("cat"), ViewIds.item_word_status));
        assertEquals(WordStatus.NEW_IN_PROGRESS, stored("cat").getStatusEnum());

        wordOption("dog", "I already know it");
        assertEquals("Already known", text(wordRow("dog"), ViewIds.item_word_status));
        // the change collapses the header, whose bar with its actions stays on screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The idleFor above advances the looper clock by a second so the collapse has finished
        // before isExpanded is read.
        assertFalse(((CollapsingAppBarLayout) screen.findViewById(ViewIds.category_app_bar)).isExpanded());
        int[] copyAt = new int[2];
        find(screen.findViewById(ViewIds.category_header), "Copy").getLocationInWindow(copyAt);
        // A non-negative y in window coordinates means the header's Copy action was not pushed
        // above the top of the window by the collapse.
        assertTrue(copyAt[1] >= 0);
        assertEquals(WordStatus.ALREADY_KNOWN, stored("dog").getStatusEnum());
        // The screen sets result code 3 after this status change; copying a word elsewhere sets 2
        // instead, as the next test checks.
        assertEquals(3, shadowOf(screen).getResultCode());

        wordOption("cat", "Reset progress");
        assertEquals("New", text(wordRow("cat"), ViewIds.item_word_status));
        assertEquals(WordStatus.NEW, stored("cat").getStatusEnum());
        assertEquals("Progress reset", toastText());
    }

    @Test
    public void wordOptionsCopyRemoveReportAndPronounce() {
        // Created before the screen opens so the copy dialog lists it as a target.
        Category mine = createCustomCategory("My words");
        hub();
        open("Животные");
        wordOption("horse", "Copy to category");
        chooseItemNamed("My words");
        assertEquals(Collections.singletonList("horse"), wordsOf(mine.getId()));
        assertEquals("Word copied", toastText());
        // Code 2 comes with category_id naming the target; the removal below overwrites the result
        // with code 3 and drops that extra.
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals(mine.getId(), shadowOf(screen).getResultIntent().getStringExtra("category_id"));

        wordOption("cow", "Remove from category");
        confirm();
        assertFalse(wordTexts().contains("cow"));
        assertFalse(wordsOf("animals").contains("cow"));
        assertEquals(3, shadowOf(screen).getResultCode());
        assertFalse(shadowOf(screen).getResultIntent().hasExtra("category_id"));

        wordOption("bird", "Report a mistake");
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportWordMistakeActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("bird", report.getStringExtra("word"));
        assertEquals("птица", report.getStringExtra("translation"));

        // The shadow does not initialise the engine by itself, so the test fires onInit with
        // SUCCESS; only after that is fish reported as spoken.
        click(wordRow("fish").findViewById(ViewIds.item_word_speak));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("fish", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void longPressSelectsWordsToCopyOrDelete() {
        Category mine = createCustomCategory("My words");
        hub();
        open("Животные");
        View header = screen.findViewById(ViewIds.category_header);
        // With nothing selected the header's copy action, found by its tag, is disabled.
        assertFalse(header.findViewWithTag("copy").isEnabled());

        // The long press starts selection mode, so the plain click that follows adds dog to the
        // selection instead of opening its options.
        longClick(wordRow("cat"));
        click(wordRow("dog"));
        assertTrue(header.findViewWithTag("copy").isEnabled());
        assertEquals(View.VISIBLE, wordRow("dog").findViewById(ViewIds.item_word_check).getVisibility());
        click(find(header, "Copy"));
        chooseItemNamed("My words");
        assertEquals(Arrays.asList("cat", "dog"), wordsOf(mine.getId()));
        assertEquals("Words copied", toastText());
        // The copy clears the selection, which leaves the delete action disabled again.
        assertFalse(header.findViewWithTag("delete").isEnabled());

        longClick(wordRow("horse"));
        click(wordRow("cow"));
        click(find(header, "Delete"));
        confirm();
        assertFalse(wordTexts().contains("horse"));
        assertFalse(wordTexts().contains("cow"));
        // Two of the eight animals words are removed, leaving six.
        assertEquals(6, wordsOf("animals").size());

        longClick(wordRow("bird"));
        // Back while words are selected clears the selection and keeps the screen open.
        screen.onBackPressed();
        idle();
        assertFalse(screen.isFinishing());
        assertFalse(header.findViewWithTag("delete").isEnabled());
    }

    @Test
    public void aCustomCategoryCanBeResetClearedAndDeleted() {
        Category mine = createCustomCategory("My words");
        // Built through the repositories before any UI: stored looks the words up in animals, and
        // linking shares those word rows, so marking cat there also marks it in My words.
        copyToCategory(mine.getId(), "cat", "dog");
        component().getWordRepository().markWordAsInProgressAsync(stored("cat").getId(), true).blockingGet();
        hub();
        open("My words");

        clickButton("Reset progress");
        confirm();
        assertEquals(WordStatus.NEW, stored("cat").getStatusEnum());
        // After the reset the Reset progress button is gone from the list.
        assertNull(find(list(), "Reset progress"));

        clickButton("Remove all words");
        confirm();
        assertEquals(Collections.emptyList(), wordTexts());
        assertTrue(wordsOf(mine.getId()).isEmpty());
        // An emptied category shows the placeholder text as a row of the list.
        assertNotNull(find(list(), "No words here yet. Add a word with the + button or import words."));

        clickButton("Delete category");
        confirm();
        // Deleting finishes the screen; returnToMain then hands its result to the hub, which
        // reloads without the deleted category.
        assertTrue(screen.isFinishing());
        returnToMain();
        assertNull(find(categoriesList(), "My words"));
        assertNotNull(find(categoriesList(), "Животные"));
    }

    @Test
    public void theResultMakesTheHubReloadItsList() {
        hub();
        // Created after the hub has loaded, so the hub's list does not show it until the screen's
        // result is delivered.
        createCustomCategory("My words");
        open("Животные");
        wordOption("horse", "Copy to category");
        chooseItemNamed("My words");
        assertNull(find(categoriesList(), "My words"));
        returnToMain();
        assertNotNull(find(categoriesList(), "My words"));
        // The reloaded row counts the single copied word as 1 word.
        assertNotNull(find(categoriesList(), "1 word"));
    }

    /**
     * A shorter window than the class default, so rabbit is off screen unless the screen scrolls
     * to it.
     */
    @Test
    @Config(qualifiers = "h470dp")
    public void jumpingToAWordScrollsToItAndCollapsesTheHeader() {
        hub();
        Category animals = component().getCategoryRepository().getCategoryAsync("animals", false).blockingGet();
        Word rabbit = stored("rabbit");
        // createIntentForWord builds the intent directly instead of going through the hub, so
        // openedWith stays unset here.
        start(CategoryActivity.createIntentForWord(main, animals, rabbit.getId()));
        RecyclerView list = list();
        // Scans the bound rows for rabbit; position stays -1 if it was never bound, and must end
        // above 0, that is not the first row.
        int position = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("rabbit".equals(text(list.getChildAt(i), ViewIds.item_word_word))) {
                position = list.getChildAdapterPosition(list.getChildAt(i));
            }
        }
        assertTrue(position > 0);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // The last visible position reaching rabbit's position shows the list was scrolled to it.
        assertTrue(layout.findLastVisibleItemPosition() >= position);
        assertFalse(((ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout)
                screen.findViewById(ViewIds.category_app_bar)).isExpanded());
    }

    @Test
    public void theCheckedCategoriesAreTheOnesTheLearnTabTeaches() {
        hub();
        for (String title : Arrays.asList("Цвета", "Животные", "Еда")) {
            // Each click toggles one box; after the loop the first title's box is on and the
            // second's off, so the second started checked.
            click(box(title));
        }
        assertTrue(box("Цвета").isChecked());
        assertFalse(box("Животные").isChecked());
        main.selectTab(ViewIds.nav_learn);
        idle();
        // The card on screen stays; the next one comes from the checked category.
        WordFragment learn = (WordFragment) main.getSupportFragmentManager().findFragmentByTag("tab" + ViewIds.nav_learn);
        // Tab fragments are tagged "tab" plus the navigation id; the card already shown stays, and
        // swiping left brings one whose word must belong to colors.
        click(learn.requireView().findViewById(ViewIds.swipe_left_button));
        assertTrue(wordsOf("colors").contains(learn.getPresenter().getCurrentWord().getWord()));
    }

    @Test
    public void searchingAWordOpensItsCategoryAtItAndItsResultReloadsTheSearch() {
        hub();
        // The search field is the first child of the list's parent; categoriesList takes child 1
        // for the list.
        EditText search = (EditText) ((ViewGroup) categoriesList().getParent()).getChildAt(0);
        search.setText("r");
        idle();
        // A one-letter query shows no rows at all.
        assertEquals(0, categoriesList().getChildCount());
        search.setText("rabb");
        idle();
        // A word match is shown with its translation and the title of its category.
        assertNotNull(find(categoriesList(), "кролик · Животные"));
        open("rabbit");
        // open works on a search row too; the intent it starts carries the word's id in
        // jump_to_word_id.
        assertEquals((long) stored("rabbit").getId(), openedWith.getLongExtra("jump_to_word_id", 0));
        assertFalse(((ru.prideren.englishwords.onboarding.collapsing.CollapsingAppBarLayout)
                screen.findViewById(ViewIds.category_app_bar)).isExpanded());
        wordOption("rabbit", "Remove from category");
        confirm();
        returnToMain();
        // Delivering the result reloads the search, which no longer lists the removed word.
        assertNull(find(categoriesList(), "rabbit"));
    }

    // ---- helpers ----

    private void hub() {
        // visible() attaches the window so views are laid out and clicks and locations work.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.selectTab(ViewIds.nav_categories);
        idle();
    }

    private static void click(View view) {
        // Fails the test if no click listener handled the click.
        assertTrue(view.performClick());
        idle();
    }

    private static void longClick(View view) {
        assertTrue(view.performLongClick());
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AppComponent component() {
        return EnglishWordsApp.getInstance().getAppComponent();
    }

    private Category createCustomCategory(String name) {
        return component().getCategoryRepository().createCustomCategoryAsync(name, null).blockingGet();
    }

    private void copyToCategory(String categoryId, String... words) {
        List<Long> ids = new ArrayList<>();
        for (String word : words) {
            ids.add(stored(word).getId());
        }
        component().getWordRepository().linkWordsToCategoryAsync(ids, categoryId).blockingAwait();
    }

    private Word stored(String text) {
        // Only the animals category is searched, so any other word ends in the AssertionError
        // below.
        for (Word word : component().getWordRepository().findWordsInCategoryAsync("animals", WordOrder.DEFAULT).blockingGet()) {
            if (word.getWord().equals(text)) {
                return word;
            }
        }
        throw new AssertionError("no word " + text);
    }

    private List<String> wordsOf(String categoryId) {
        List<String> texts = new ArrayList<>();
        for (Word word : component().getWordRepository().findWordsInCategoryAsync(categoryId, WordOrder.DEFAULT).blockingGet()) {
            texts.add(word.getWord());
        }
        return texts;
    }

    private RecyclerView categoriesList() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoriesFragment) {
                // Child 1 of the fragment's root view is the categories list.
                return (RecyclerView) ((ViewGroup) fragment.getView()).getChildAt(1);
            }
        }
        throw new AssertionError("no categories tab");
    }

    /** The box that chooses the category of the row for learning. */
    private CheckBox box(String title) {
        // Climbs two parents from the title text to the row layout, whose second child is the
        // learning checkbox.
        return (CheckBox) ((ViewGroup) find(categoriesList(), title).getParent().getParent()).getChildAt(1);
    }

    private void open(String title) {
        // The click handler sits on the title's parent rather than on the text view.
        View row = find(categoriesList(), title);
        ((View) row.getParent()).performClick();
        // Robolectric records the started intent instead of launching the activity, so the test
        // takes it and builds CategoryActivity itself.
        openedWith = shadowOf(main).getNextStartedActivityForResult().intent;
        start(openedWith);
    }

    private void start(Intent intent) {
        screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().visible().get();
        idle();
    }

    private void reopen() {
        // Finishing and building a fresh instance means only persisted state carries over to the
        // new screen.
        screen.finish();
        start(openedWith);
    }

    private void returnToMain() {
        // Feeds the screen's result code and intent back to the hub as the result of openedWith.
        shadowOf(main).receiveResult(openedWith, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private RecyclerView list() {
        return screen.findViewById(ViewIds.category_words);
    }

    private List<String> wordTexts() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a word view, such as the order and header rows, give null here and are
            // skipped.
            TextView word = list.getChildAt(i).findViewById(ViewIds.item_word_word);
            if (word != null) {
                texts.add(word.getText().toString());
            }
        }
        return texts;
    }

    private View wordRow(String text) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), ViewIds.item_word_word))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one; returns the first
     * match in child order, or null.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Tapping a word row opens its options dialog, taken as the latest dialog shown.
     */
    private AlertDialog wordOptionsOf(String word) {
        click(wordRow(word));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> dialogItems(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            items.add(dialog.getListView().getItemAtPosition(i).toString());
        }
        return items;
    }

    private void wordOption(String word, String option) {
        AlertDialog dialog = wordOptionsOf(word);
        // indexOf gives -1 for a missing option, which the position check in chooseItem turns into
        // a failure.
        chooseItem(dialogItems(dialog).indexOf(option));
    }

    private void chooseItemNamed(String name) {
        chooseItem(dialogItems((AlertDialog) ShadowDialog.getLatestDialog()).indexOf(name));
    }

    private void chooseItem(int position) {
        // Idles first so a dialog shown by posted work exists before it is fetched.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(position >= 0);
        // Clicks the list item with a null view and the position doubling as the id.
        dialog.getListView().performItemClick(null, position, position);
        idle();
    }

    private void confirm() {
        // Presses the positive button of the latest dialog.
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void clickOrder() {
        // The order control is a row inside the word list, so it is looked up there.
        list().findViewById(ViewIds.order_clickable_area).performClick();
        idle();
    }

    /**
     * The click handler sits on the title's parent, as with category rows.
     */
    private void clickButton(String title) {
        ((View) find(list(), title).getParent()).performClick();
        idle();
    }

    private static String toastText() {
        // Reads the text from the toast's custom view by its toast_text id.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ViewIds.toast_text)).getText().toString();
    }
}
