/*
 * Turns an Anki package into words in two steps, in this order. readFile parses the package off
 * the main thread and keeps its notes. importWords then turns each note into a Word through the
 * user's field mapping and splits out words already stored. It adds both groups to the category
 * and keeps their ids. The view is told about progress, errors and completion only while it is
 * attached, and all pending work is disposed in destroy.
 */
package ru.prideren.englishwords.importing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import apkg.ApkgReader;
import apkg.WordFieldMapping;

import app.categories.StatsFilter;
import app.handler.scheduler.AndroidSchedulers;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import garranix.ImportWordView;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.UserRepository;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.repository.WordRepository;

/**
 * Reads an Anki package, then imports its notes into a category as words, through the fields the
 * user mapped. Notes without a word or a translation are left out; words already stored are only
 * added to the category. After the import, the ids of the new and of the already stored words are
 * kept for the screen's result.
 */
public class ImportWordPresenter extends MvpBasePresenter<ImportWordView> {
    private final WordRepository wordRepository;
    private final UserRepository userRepository;
    private final CompositeDisposable work = new CompositeDisposable();
    /**
     * Empty until a file has been read, so importing before that yields no words and shows the
     * field warning.
     */
    private List<Map<String, String>> notes = Collections.emptyList();

    /**
     * Filled only after the add succeeds; both stay null until then. The screen reads them for its
     * result.
     */
    long[] newWordIds;
    long[] existingWordIds;

    public ImportWordPresenter(WordRepository wordRepository, UserRepository userRepository) {
        this.wordRepository = wordRepository;
        this.userRepository = userRepository;
    }

    void readFile(Context context, Uri file) {
        ifViewAttached(ImportWordView::showProgress);
        work.add(Single.fromCallable(() -> {
                    // The stream is closed as soon as the reader is built, so the reader is
                    // created from it within this block.
                    try (InputStream in = context.getContentResolver().openInputStream(file)) {
                        return new ApkgReader(in, context.getCacheDir());
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(reader -> {
                    // The notes are kept for importWords, which reads them later on the main
                    // thread.
                    notes = reader.getNotes();
                    ifViewAttached(view -> view.showFields(reader.getFields()));
                }, error -> ifViewAttached(ImportWordView::showError)));
    }

    void importWords(WordFieldMapping mapping, String categoryId) {
        StatsFilter filter = userRepository.getStatsFilter();
        List<Word> words = new ArrayList<>();
        for (Map<String, String> note : notes) {
            String text = note.get(mapping.word);
            String translation = note.get(mapping.translation);
            // TextUtils.isEmpty is also true for null, so a note missing either mapped field is
            // skipped too.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(translation)) {
                continue;
            }
            Word word = new Word();
            word.setWord(text);
            // A note of another note type may lack the mapped field: its transcription stays empty.
            word.setTranscription(mapping.pinyin == null ? "" : note.getOrDefault(mapping.pinyin, ""));
            // An unmapped classifier, or one missing from the note, leaves the classifier null.
            word.setClassifier(mapping.classifier == null ? null : note.get(mapping.classifier));
            // The translation goes through the user's StatsFilter instead of straight onto the
            // word.
            filter.setTranslation(word, translation, true);
            words.add(word);
        }
        // Called before the early return, so an earlier warning is hidden as soon as a mapping
        // produces at least one word.
        ifViewAttached(view -> view.showFieldWarning(mapping.word, words.isEmpty()));
        if (words.isEmpty()) {
            return;
        }
        ifViewAttached(ImportWordView::showProgress);
        // The duplicate filter gives a pair: first holds the new words, second the already stored
        // matches whose stored Word is read through .word. Both go to the category in one call.
        work.add(wordRepository.filterDuplicateWordsAsync(words)
                .flatMap(split -> wordRepository.addWordsToCategoryAsync(split.first, split.second, categoryId)
                        .doOnSuccess(added -> {
                            // Runs only after the add succeeds, so a failed import leaves the
                            // previous ids in place.
                            newWordIds = split.first.stream().mapToLong(Word::getId).toArray();
                            existingWordIds = split.second.stream().mapToLong(existing -> existing.word.getId()).toArray();
                        }))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(added -> ifViewAttached(ImportWordView::close),
                        error -> ifViewAttached(ImportWordView::showError)));
    }

    @Override
    public void destroy() {
        work.dispose();
        super.destroy();
    }
}
