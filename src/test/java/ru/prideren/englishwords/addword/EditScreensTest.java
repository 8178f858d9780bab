/*
 * Exercises the screens CategoryActivity starts for a result: EditWordActivity,
 * EditCategoryActivity and ImportMenuActivity. Each is driven through real clicks and typing.
 * startFromCategory performs the triggering click, takes the start request the shadow recorded,
 * stops the category screen and builds the requested activity from that intent. returnToCategory
 * checks that the child finished with RESULT_OK, then restarts the category screen and hands it
 * the child's result. Outcomes are checked both in the repositories, read with blockingGet, and in
 * the category screen's RecyclerView rows.
 */
package ru.prideren.englishwords.addword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import dd.Category;

import di.AppComponent;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import ld.WordOrder;

import res.ViewIds;

import ru.prideren.data.entities.db.Word;
import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.addcategory.EditCategoryActivity;
import ru.prideren.englishwords.category.CategoryActivity;
import ru.prideren.englishwords.importing.ImportMenuActivity;
import ru.prideren.englishwords.main.MainActivity;
import ru.prideren.englishwords.widget.EpicTextField;

/**
 * The screens the category screen starts to add or edit a word, rename the category and import
 * words, driven from that screen on the seeded database (translations in Russian).
 */
@RunWith(RobolectricTestRunner.class)
public class EditScreensTest {
    /**
     * Replaced by every openCategory; screen() and the click helpers act on whichever category
     * screen was opened last.
     */
    private ActivityController<CategoryActivity> category;
    /**
     * Only the latest request is kept, so returnToCategory must follow its startFromCategory
     * before another screen is started.
     */
    private ShadowActivity.IntentForResult lastRequest;

    @Before
    public void setUp() {
        // Trampoline makes repository work run inline, so blockingGet and the screens see finished
        // writes before each assertion.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void addsAWordToACustomCategory() {
        // A fresh custom category has no words, so after saving the only stored word must be lion.
        Category mine = createCustomCategory("My words");
        openCategory(mine);
        EditWordActivity editor = startFromCategory(EditWordActivity.class, () -> click(ViewIds.category_add_word));
        type(field(editor, ViewIds.add_word_edit_word), "lion");
        type(field(editor, ViewIds.add_word_edit_transcription), "ˈlaɪən");
        type(field(editor, ViewIds.add_word_edit_translation), "лев");
        click(editor, ViewIds.edit_word_save);

        returnToCategory(editor);
        assertEquals(Collections.singletonList("lion"), wordsOf(mine.getId()));
        assertEquals("ˈlaɪən", stored(mine.getId(), "lion").getTranscription());
        assertTrue(wordTexts().contains("lion"));
        assertNotNull(find(screen().getWindow().getDecorView(), "Word added"));
        // After receiving the editor's result, the category screen sets its own result code to 2.
        assertEquals(2, shadowOf(screen()).getResultCode());
    }

    @Test
    public void editsAWordsTranslation() {
        // Uses the seeded animals category. Tapping a row opens an options dialog, and choosing
        // Edit starts the editor preloaded with that word.
        openCategory(component().getCategoryRepository().getCategoryAsync("animals", false).blockingGet());
        EditWordActivity editor = startFromCategory(EditWordActivity.class, () -> {
            wordRow("cat").performClick();
            idle();
            chooseOption("Edit");
        });
        assertEquals("cat", field(editor, ViewIds.add_word_edit_word).getText().toString());
        type(field(editor, ViewIds.add_word_edit_translation), "кот");
        click(editor, ViewIds.edit_word_save);

        returnToCategory(editor);
        assertEquals("кот", stored("animals", "cat").getRus());
        assertEquals("кот", text(wordRow("cat"), ViewIds.item_word_translation));
    }

    @Test
    public void anEmptyWordIsRefused() {
        Category mine = createCustomCategory("My words");
        openCategory(mine);
        EditWordActivity editor = startFromCategory(EditWordActivity.class, () -> click(ViewIds.category_add_word));
        View save = editor.findViewById(ViewIds.edit_word_save);
        // Save starts disabled on an empty form. It stays disabled for a word of only spaces even
        // with a translation filled in, so whitespace counts as empty.
        assertFalse(save.isEnabled());
        type(field(editor, ViewIds.add_word_edit_word), "   ");
        type(field(editor, ViewIds.add_word_edit_translation), "пусто");
        assertFalse(save.isEnabled());
        // Clicking the disabled button anyway neither finishes the editor nor stores a word.
        save.performClick();
        idle();
        assertFalse(editor.isFinishing());
        assertTrue(wordsOf(mine.getId()).isEmpty());
    }

    @Test
    public void createsACategoryOnTheHubThenRenamesItRefusingADuplicateName() {
        Category other = createCustomCategory("Other words");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Creation starts from the hub's categories tab rather than from a category screen, so its
        // result is handed back by hand with receiveResult.
        main.selectTab(ViewIds.nav_categories);
        idle();
        ((View) find(main.getWindow().getDecorView(), "New category").getParent()).performClick();
        ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        EditCategoryActivity creator = Robolectric.buildActivity(EditCategoryActivity.class, create.intent).setup().get();
        type(field(creator, ViewIds.edit_category_name), "My words");
        click(creator, ViewIds.edit_category_save);
        assertTrue(creator.isFinishing());
        shadowOf(main).receiveResult(create.intent, shadowOf(creator).getResultCode(), shadowOf(creator).getResultIntent());
        idle();
        assertNotNull(find(main.getWindow().getDecorView(), "My words"));

        // The result intent carries the new category's id under category_id, which is used to open
        // it.
        String created = shadowOf(creator).getResultIntent().getStringExtra("category_id");
        openCategory(component().getCategoryRepository().getCategoryAsync(created, false).blockingGet());
        EditCategoryActivity editor = startFromCategory(EditCategoryActivity.class, () -> clickButton("Rename category"));
        EditText name = field(editor, ViewIds.edit_category_name);
        assertEquals("My words", name.getText().toString());

        type(name, "Other words");
        click(editor, ViewIds.edit_category_save);
        // A name already used by another custom category is refused: the screen stays open and the
        // field shows the error.
        assertFalse(editor.isFinishing());
        assertEquals("You already have a category named \"Other words\".", name.getError().toString());

        type(name, "Travel");
        click(editor, ViewIds.edit_category_save);
        returnToCategory(editor);
        assertNotNull(find(screen().getWindow().getDecorView(), "Travel"));
        assertEquals("Travel", nameOf(created));
        // The refused attempt leaves the other category's name untouched.
        assertEquals("Other words", nameOf(other.getId()));
    }

    @Test
    public void importsAnAnkiPackageTellingNewWordsFromExistingOnes() throws Exception {
        Category mine = createCustomCategory("My words");
        openCategory(mine);
        ImportMenuActivity importer = startFromCategory(ImportMenuActivity.class, () -> clickButton("Import words"));

        // A plain text file is not a zip package, so the importer shows its read error instead of
        // the field mapping.
        pickFile(importer, writeFile("notes.txt", "not a package".getBytes()));
        assertNotNull(find(importer.findViewById(ViewIds.import_message), "This file could not be read as an Anki deck."));

        // Four notes: lion has three fields (model 7, with IPA) and the rest have fewer (model 8).
        // The lion note wraps its word in bold markup.
        pickFile(importer, apkg("<b>lion</b>\u001fлев\u001fˈlaɪən", "cat\u001fкошка", "wolf\u001f", "fox\u001fлиса"));
        assertEquals(View.VISIBLE, importer.findViewById(ViewIds.import_fields).getVisibility());
        assertNotNull(find(importer.findViewById(ViewIds.import_word_field_word), "Front"));
        // The word field defaults to Front and the transcription field to Leave empty. The two
        // selections below set the translation and transcription sources.
        assertNotNull(find(importer.findViewById(ViewIds.import_word_field_pinyin), "Leave empty"));
        ((Spinner) importer.findViewById(ViewIds.import_word_field_translation)).setSelection(1);
        ((Spinner) importer.findViewById(ViewIds.import_word_field_pinyin)).setSelection(3);
        idle();
        click(importer, ViewIds.import_start);

        returnToCategory(importer);
        // Three words end up in the category. Lion is stored as plain "lion", so the bold markup
        // was dropped on import.
        assertEquals(3, wordsOf(mine.getId()).size());
        assertTrue(wordsOf(mine.getId()).contains("lion"));
        assertEquals("лев", stored(mine.getId(), "lion").getRus());
        assertEquals("ˈlaɪən", stored(mine.getId(), "lion").getTranscription());
        // Fox's note has no third field, so its transcription is stored as an empty string rather
        // than null.
        assertEquals("", stored(mine.getId(), "fox").getTranscription());
        List<String> rows = rowTexts();
        int newWords = rows.indexOf("New words");
        int existing = rows.indexOf("Words you already have");
        // The result lists a New words section before Words you already have. Lion, absent from
        // the seed, falls in the first; cat, already seeded, falls in the second.
        assertTrue(newWords >= 0 && existing > newWords);
        assertTrue(rows.indexOf("lion") > newWords && rows.indexOf("lion") < existing);
        assertTrue(rows.indexOf("cat") > existing);

        // the words of the result can be acted on there
        wordRow("lion").performClick();
        idle();
        chooseOption("I already know it");
        assertEquals("Already known", text(wordRow("lion"), ViewIds.item_word_status));
        wordRow("cat").performClick();
        idle();
        chooseOption("Remove from category");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("lion", "fox"), wordTexts());
        // After removal, lion and fox remain and the New words heading still shows.
        assertTrue(rowTexts().contains("New words"));
    }

    // ---- helpers ----

    private interface Action {
        void run();
    }

    private static AppComponent component() {
        return EnglishWordsApp.getInstance().getAppComponent();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Category createCustomCategory(String name) {
        // blockingGet waits for the repository, so the category exists before a screen opens on
        // it.
        return component().getCategoryRepository().createCustomCategoryAsync(name, null).blockingGet();
    }

    private CategoryActivity screen() {
        return category.get();
    }

    private void openCategory(Category opened) {
        // The screen is made visible so the RecyclerView lays out rows that the row helpers can
        // read.
        category = Robolectric.buildActivity(CategoryActivity.class,
                CategoryActivity.createIntent(EnglishWordsApp.getInstance(), opened)).setup().visible();
        idle();
    }

    /** Does what starts the screen on the category screen, then starts that screen as it was asked. */
    private <T extends Activity> T startFromCategory(Class<T> type, Action action) {
        action.run();
        ShadowActivity.IntentForResult started = shadowOf(screen()).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        lastRequest = started;
        // The category screen is paused and stopped as it would be when covered by the started
        // screen, so the later restart is a valid lifecycle step.
        category.pause().stop();
        T activity = Robolectric.buildActivity(type, started.intent).setup().visible().get();
        idle();
        return activity;
    }

    /** The started screen has finished: the category screen gets its result and comes back. */
    private void returnToCategory(Activity finished) {
        idle();
        assertTrue(finished.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(finished).getResultCode());
        // The result is delivered after restart and before resume, the order in which Android
        // calls onActivityResult and onResume.
        category.restart();
        shadowOf(screen()).receiveResult(lastRequest.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        category.resume();
        idle();
    }

    private void click(int id) {
        screen().findViewById(id).performClick();
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void clickButton(String title) {
        ((View) find(list(), title).getParent()).performClick();
        idle();
    }

    /**
     * Matches on each list item's toString in the latest dialog and clicks the first match by
     * position. An AssertionError names a missing option instead of letting the test click
     * nothing.
     */
    private static void chooseOption(String option) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (option.equals(dialog.getListView().getItemAtPosition(i).toString())) {
                dialog.getListView().performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static EditText field(Activity activity, int id) {
        // EpicTextField wraps an EditText, and typing goes to that inner field.
        return ((EpicTextField) activity.findViewById(id)).getTextField();
    }

    private static void type(EditText field, String text) {
        field.setText(text);
        // Idling lets whatever the text change posts, such as Save's enabled state, run before the
        // next assertion.
        idle();
    }

    private RecyclerView list() {
        return screen().findViewById(ViewIds.category_words);
    }

    /**
     * Texts come in depth-first child order of the laid-out rows, which the section-order checks
     * rely on.
     */
    private List<String> rowTexts() {
        List<String> texts = new ArrayList<>();
        collectTexts(list(), texts);
        return texts;
    }

    private List<String> wordTexts() {
        List<String> texts = new ArrayList<>();
        // Only laid-out child rows are seen. Headings and buttons have no item_word_word view,
        // give null and are skipped.
        for (int i = 0; i < list().getChildCount(); i++) {
            String word = text(list().getChildAt(i), ViewIds.item_word_word);
            if (word != null) {
                texts.add(word);
            }
        }
        return texts;
    }

    private View wordRow(String word) {
        // Returns the first laid-out row with this word; an AssertionError is thrown when none
        // matches.
        for (int i = 0; i < list().getChildCount(); i++) {
            if (word.equals(text(list().getChildAt(i), ViewIds.item_word_word))) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError("no row " + word);
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Null when the row has no view with that id.
        return view == null ? null : view.getText().toString();
    }

    private static void collectTexts(View root, List<String> texts) {
        // Every TextView is collected, empty ones included, so indexes count all text views in
        // tree order.
        if (root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectTexts(((ViewGroup) root).getChildAt(i), texts);
            }
        }
    }

    /**
     * Depth-first search for the first TextView with exactly this text, or null. The loop
     * condition keeps the cast from running on a view that is not a ViewGroup.
     */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String nameOf(String categoryId) {
        // The display name is read with the user's stats filter, as the app reads it.
        return component().getCategoryRepository().getCategoryAsync(categoryId, false).blockingGet()
                .getName(component().getUserRepository().getStatsFilter());
    }

    private static List<String> wordsOf(String categoryId) {
        List<String> texts = new ArrayList<>();
        for (Word word : words(categoryId)) {
            texts.add(word.getWord());
        }
        return texts;
    }

    private static List<Word> words(String categoryId) {
        return component().getWordRepository().findWordsInCategoryAsync(categoryId, WordOrder.DEFAULT).blockingGet();
    }

    private static Word stored(String categoryId, String text) {
        for (Word word : words(categoryId)) {
            if (word.getWord().equals(text)) {
                return word;
            }
        }
        throw new AssertionError("no word " + text);
    }

    private static void pickFile(ImportMenuActivity importer, File file) {
        // The choose-file button must start ACTION_OPEN_DOCUMENT. The test answers with the file's
        // Uri as if it had been picked.
        click(importer, ViewIds.import_choose_file);
        ShadowActivity.IntentForResult picker = shadowOf(importer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(importer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private static File writeFile(String name, byte[] content) throws Exception {
        // Written to the app's cache dir, so the importer can open it through a file Uri.
        File file = new File(EnglishWordsApp.getInstance().getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * An Anki package with two note types, one with the fields Front, Back and IPA, one with Front
     * and Back, and a note a given flds value (of the first type when it has three fields).
     */
    private static File apkg(String... notes) throws Exception {
        File collection = new File(EnglishWordsApp.getInstance().getCacheDir(), "collection.anki2");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(collection, null);
        // Only the tables and columns the package needs are created: col with the models JSON, and
        // notes with mid and flds.
        db.execSQL("CREATE TABLE col (models TEXT)");
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY, mid INTEGER, flds TEXT)");
        db.execSQL("INSERT INTO col VALUES (?)", new Object[] {
                "{\"7\": {\"name\": \"Basic\", \"flds\": [{\"name\": \"Front\", \"ord\": 0}, {\"name\": \"Back\", \"ord\": 1}, "
                        + "{\"name\": \"IPA\", \"ord\": 2}]}, \"8\": {\"name\": \"Short\", \"flds\": [{\"name\": \"Front\", \"ord\": 0}, "
                        + "{\"name\": \"Back\", \"ord\": 1}]}}"});
        for (String note : notes) {
            db.execSQL("INSERT INTO notes (mid, flds) VALUES (?, ?)", new Object[] {note.split("\u001f").length == 3 ? 7 : 8, note});
        }
        db.close();
        File apkg = new File(EnglishWordsApp.getInstance().getCacheDir(), "deck.apkg");
        // The package is a zip holding the single entry collection.anki2, with the database just
        // written as its content.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apkg))) {
            zip.putNextEntry(new ZipEntry("collection.anki2"));
            zip.write(Files.readAllBytes(collection.toPath()));
            zip.closeEntry();
        }
        return apkg;
    }
}
