/*
 * Loads words that share the reported word's text but have a different translation, and sends a
 * mistake report to the word service. Both jobs run on the io scheduler, deliver on the main
 * thread and are passed to addSubscription. The view gets showExistingWords after a load, and for
 * a report it gets showProgress around the request, then onReportSent or showError.
 */
package ru.prideren.englishwords.report;

import android.text.TextUtils;

import app.categories.StatsFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mistakes.ReportWordMistakeView;

import app.mvp.SubscriptionFragment;

import ru.prideren.data.api.word.WordMistakeReportResult;
import ru.prideren.data.api.word.WordService;
import ru.prideren.data.repository.WordRepository;

import kd.UserRepository;

import xe.AppLanguage;
import util.CrashReporter;

import io.reactivex.Single;

import words.WordWithCategories;

public class ReportWordMistakePresenter extends SubscriptionFragment<ReportWordMistakeView> {
    private final WordService wordService;
    private final UserRepository session;
    private final CrashReporter errorReporter;
    private final WordRepository wordRepository;

    ReportWordMistakePresenter(WordService wordService, UserRepository session, CrashReporter errorReporter, WordRepository wordRepository) {
        this.wordService = wordService;
        this.session = session;
        this.errorReporter = errorReporter;
        this.wordRepository = wordRepository;
    }

    void loadExistingWords(String originalWord, String originalTranslation) {
        // The filter is read once on the calling thread, so the comparison uses the translation
        // language in effect when loading began.
        final StatsFilter filter = session.getStatsFilter();
        this.addSubscription(wordRepository.findWordsByTextAsync(originalWord)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(app.handler.scheduler.AndroidSchedulers.mainThread())
                .subscribe(existingWords -> this.filterOwnWords(filter, originalTranslation, existingWords),
                        this::onLoadError));
    }

    /**
     * Keeps only the words whose translation differs exactly, case included. For example, with
     * original "gato" and found translations "gato" and "felino", only "felino" is kept. A null
     * originalTranslation equals nothing, so every word is kept.
     */
    private void filterOwnWords(StatsFilter filter, String originalTranslation, List<WordWithCategories> existingWords) throws Exception {
        List<WordWithCategories> desiredWords = new ArrayList<>();
        for (WordWithCategories existingWord : existingWords) {
            String existingTranslation = filter.getTranslation(existingWord.word);
            if (!existingTranslation.equals(originalTranslation)) {
                desiredWords.add(existingWord);
            }

        }
        getView().showExistingWords(desiredWords);
    }

    /**
     * A failed load shows an empty list, which hides the activity's container and drops its
     * checkbox requirement. The error is neither shown nor reported.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        getView().showExistingWords(Collections.emptyList());
    }

    void reportMistake(String originalWord, String originalTranslation, String newWord, String newTranslation, String comment) {
        // A missing original word or translation fails at once with a fixed message, and no
        // progress is shown.
        if (TextUtils.isEmpty(originalWord) || TextUtils.isEmpty(originalTranslation)) {
            getView().showError(new Exception("Something went wrong"));
            return;
        }
        getView().showProgress(true);
        addSubscription(
                Single.fromCallable(() -> buildReportParams(originalWord, originalTranslation, newWord, newTranslation, comment))
                        .flatMap(wordService::reportMistake)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(app.handler.scheduler.AndroidSchedulers.mainThread())
                        .doFinally(this::onReportFinished)
                        .subscribe(this::onReportResult, this::onReportError));
    }

    /**
     * For example, with language code "es", original "cat"/"gato", new translation "felino" and
     * empty other fields, the map is lang, wrd=cat, es=gato and es_new=felino; empty optional
     * values are left out.
     */
    private Map<String, String> buildReportParams(String originalWord, String originalTranslation, String newWord, String newTranslation, String comment) throws Exception {
        final String languageCode = session.getStatsFilter().getLanguage();
        final Map<String, String> params = new HashMap<>();
        params.put("lang", AppLanguage.current());
        params.put("wrd", originalWord);
        params.put(languageCode, originalTranslation);

        if (!TextUtils.isEmpty(newWord)) {
            params.put("wrd_new", newWord);
        }
        if (!TextUtils.isEmpty(newTranslation)) {
            params.put(languageCode + "_new", newTranslation);
        }
        if (!TextUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }
        return params;
    }

    private void onReportFinished() throws Exception {
        getView().showProgress(false);
    }

    private void onReportResult(WordMistakeReportResult result) throws Exception {
        // An unsuccessful server result shows a generic error and, unlike onReportError, is not
        // sent to the crash reporter.
        if (result.isSuccess()) {
            getView().onReportSent();
        } else {
            getView().showError(new Exception("Something went wrong"));
        }
    }

    private void onReportError(Throwable throwable) throws Exception {
        // The failure is reported before it is shown, so it is recorded even if showing it fails.
        errorReporter.report(throwable);
        getView().showError(throwable);
    }
}
