/*
 * Shows one word's fields in a list driven by AddWordClassifierAdapter, and saves the word the
 * adapter holds. In add mode it starts from a blank word tied to a category. In edit mode it loads
 * the stored word by id off the main thread first. The adapter reports typing through
 * onWordTextChanged, which keeps the save button enabled only while the word text is not blank.
 * Saving trims the word, then either copies it or adds it to the category, and finishes with
 * RESULT_OK.
 */
package ru.prideren.englishwords.addword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.handler.scheduler.AndroidSchedulers;

import di.AppComponent;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.repository.WordRepository;
import ru.prideren.englishwords.EnglishWordsApp;

/**
 * Adds a word to a category (no word given) or edits a stored word: the word, its transcription,
 * translation and classifier. The word cannot be saved empty. RESULT_OK once saved.
 */
public class EditWordActivity extends AppCompatActivity implements AddWordAdapter.Listener {
    private WordRepository wordRepository;
    /**
     * Kept only in add mode; in edit mode it is null, which sends save down the copy path.
     */
    private String categoryId;
    private AddWordClassifierAdapter adapter;
    private View saveButton;
    /**
     * The running load or save; each new one replaces the field, and onDestroy disposes the
     * latest.
     */
    private Disposable work;

    /**
     * The id goes in as a boxed value or null, so the receiver can tell "no word" apart from any
     * real id.
     */
    public static Intent createIntent(Context context, Word word, String categoryId, boolean fromCategory) {
        return new Intent(context, EditWordActivity.class)
                .putExtra("word_id", word == null ? null : word.getId())
                .putExtra("category_id", categoryId)
                .putExtra("from_category", fromCategory);
    }

    public static Intent createIntent(Context context, Word word) {
        return createEditIntent(context, word);
    }

    /**
     * A word to edit is required here, since its id is read unconditionally.
     */
    public static Intent createEditIntent(Context context, Word word) {
        return new Intent(context, EditWordActivity.class).putExtra("word_id", word.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_edit_word);
        AppComponent component = EnglishWordsApp.getInstance().getAppComponent();
        wordRepository = component.getWordRepository();
        // Read back as a Serializable and cast to Long, so a missing extra gives null rather than
        // a default number.
        Long wordId = (Long) getIntent().getSerializableExtra("word_id");
        // A category is only used when adding; when editing, any category_id extra is ignored.
        categoryId = wordId == null ? getIntent().getStringExtra("category_id") : null;
        setTitle(wordId == null ? StringIds.edit_word_title_add : StringIds.edit_word_title_edit);

        adapter = new AddWordClassifierAdapter(this, field -> { }, 0, null,
                component.getUserRepository().getStatsFilter(), null, wordId == null, false);
        RecyclerView fields = findViewById(ViewIds.edit_word_fields);
        fields.setLayoutManager(new LinearLayoutManager(this));
        fields.setAdapter(adapter);
        saveButton = findViewById(ViewIds.edit_word_save);
        saveButton.setOnClickListener(v -> save());

        // A new word starts with empty word and transcription strings, so the trim and isEmpty
        // calls never see null, and the button starts disabled.
        if (wordId == null) {
            Word word = new Word();
            word.setWord("");
            word.setTranscription("");
            showWord(word);
        } else {
            work = wordRepository.getWordByIdAsync(wordId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showWord, this::showError);
        }
    }

    @Override
    protected void onDestroy() {
        if (work != null) {
            work.dispose();
        }
        super.onDestroy();
    }

    /**
     * Hands the word to the adapter first, then sets the button from the loaded text; for a stored
     * word this is its current text.
     */
    private void showWord(Word word) {
        adapter.setWord(word);
        onWordTextChanged(word.getWord());
    }

    @Override
    public void onWordTextChanged(String text) {
        saveButton.setEnabled(!text.trim().isEmpty());
    }

    private void save() {
        Word word = adapter.word;
        // Checked again here because the adapter may still hold no word if the load has not
        // arrived or has failed.
        if (word == null || word.getWord().trim().isEmpty()) {
            return;
        }
        // The stored text is trimmed before saving, so "  cat " is saved as "cat".
        word.setWord(word.getWord().trim());
        Single<Word> saving = categoryId == null
                ? wordRepository.copyWordAsync(word)
                : wordRepository.addWordFromSourceAsync(word, categoryId, true);
        work = saving.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(saved -> {
                    setResult(RESULT_OK);
                    finish();
                }, this::showError);
    }

    private void showError(Throwable error) {
        Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }
}
