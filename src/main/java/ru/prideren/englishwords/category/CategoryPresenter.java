package ru.prideren.englishwords.category;

import dd.Category;

import app.mvp.SubscriptionFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.Preferences;

import ld.WordOrder;

import md.Triple;

import ru.prideren.data.entities.db.Word;
import ru.prideren.data.repository.CategoryRepository;
import ru.prideren.data.repository.WordRepository;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Single;

import app.handler.scheduler.AndroidSchedulers;

import app.categories.WordStatus;

/**
 * Presenter for one category screen. setCategoryName must be called before any load or update.
 * category and words stay null until loadCategoryData has delivered its result.
 */
class CategoryPresenter extends SubscriptionFragment<CategoryView> {

    private final Preferences settings;
    private final CategoryRepository categoryRepository;
    private final WordRepository wordRepository;
    private String categoryName;
    private Category category;
    private List<Word> words;

    CategoryPresenter(CategoryRepository categoryRepository, WordRepository wordRepository, Preferences settings) {
        this.categoryRepository = categoryRepository;
        this.wordRepository = wordRepository;
        this.settings = settings;
    }

    void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Persists and reloads only when the order actually changes, so picking the current order
     * again runs no query.
     */
    void updateOrder(WordOrder order) {
        if (settings.getWordOrder(categoryName) != order) {
            settings.setWordOrder(categoryName, order);
            loadCategoryData();
        }
    }

    void loadCategoryData() {
        // The order is read once and handed to the callback, so the words are shown with the order
        // the query used even if the setting changes before the result arrives.
        WordOrder order = settings.getWordOrder(categoryName);
        // The three results are joined into one Triple: the category, the other custom categories,
        // and this category's words in the chosen order.
        addSubscription(
                Single.zip(
                        categoryRepository.getCategoryAsync(categoryName, false),
                        categoryRepository.observeCustomCategoriesExcluding(categoryName),
                        wordRepository.findWordsInCategoryAsync(categoryName, order),
                        Triple::new
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                            onCategoryDataLoaded(order, data);
                        },

                        err -> {
                            loadCategoryDataError(err);
                        }));
    }

    void loadCategory() {
        addSubscription(
                categoryRepository.deleteCategoryAsync(this.categoryName)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(category -> {
                            onCategoryLoaded(category);
                        }, err -> {
                            loadCategoryError(err);
                        }));
    }

    void changeWordCheck(Word word, boolean checked, int position) {
        addSubscription(wordRepository.markWordAsInProgressAsync(word.getId(), checked)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newWord -> {
                    onWordChanged(checked, position, newWord);
                }, err -> {
                    changeWordError(err);
                }));
    }

    void reloadWords() {
        WordOrder order = settings.getWordOrder(categoryName);
        // Sends the word list from the last load, reload or reset. Before any load it is still
        // null.
        addSubscription(wordRepository.markWordsAsInProgressAsync(words, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newWords -> {
                    onWordsReloaded(order, newWords);
                }, err -> {
                    reloadWordsError(err);
                }));
    }

    void moveWords(Collection<Long> words, List<Integer> positions) {
        // Uses the category from the last successful loadCategoryData, which is null before that.
        // The words parameter holds ids and shadows the field.
        addSubscription(wordRepository.removeWordsFromCategoriesAsync(words, Collections.singletonList(category))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    onWordsMoved(positions);
                }, err -> {
                    moveWordsError(err);
                }));
    }

    void markWordAlreadyKnown(Word word, int position) {
        addSubscription(
                wordRepository.updateWordProgressAsync(word, null, WordStatus.ALREADY_KNOWN, null, null, null)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            onWordAlreadyKnown(word, position);
                        }, err -> {
                            markWordError(err);
                        }));
    }

    void resetProgress() {
        WordOrder order = settings.getWordOrder(categoryName);
        // On success the screen is cleared rather than reloaded; see onProgressReset.
        addSubscription(wordRepository.clearCategoryAsync(this.categoryName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    onProgressReset(order);
                }, err -> {
                    resetProgressError(err);
                }));
    }

    void deleteWords(List<Long> selectedWords, String tsType) {
        addSubscription(wordRepository.linkWordsToCategoryAsync(selectedWords, tsType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    onWordsDeleted(selectedWords, tsType);
                }, err -> {
                    deleteWordsError(err);
                }));
    }

    /**
     * Replaces the list with an empty one instead of reloading. A later reloadWords therefore
     * sends no words until the next loadCategoryData.
     */
    private void onProgressReset(WordOrder order) throws Exception {
        this.words = new ArrayList<>();
        getView().showWords(this.words, order);
        getView().showResetDone();
    }

    private void deleteWordsError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void onWordsDeleted(List<Long> ids, String tsType) throws Exception {
        getView().showWordsDeleted(ids, tsType);
    }

    private void resetProgressError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void loadCategoryError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void onCategoryLoaded(Category category) throws Exception {
        getView().showCategory(category);
    }

    private void loadCategoryDataError(Throwable err) throws Exception {
        getView().onError(err);
    }

    /**
     * The category info goes to the view before the words, and the order label goes last.
     */
    private void onCategoryDataLoaded(WordOrder order, Triple<Category, List<Category>, List<Word>> data) throws Exception {
        this.category = data.getFirst();
        this.getView().showCategoryInfo(this.category, data.getSecond());
        this.words = data.getThird();
        this.getView().showWords(this.words, order);
        getView().showOrder(order);
    }

    private void moveWordsError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void onWordsMoved(List<Integer> positions) throws Exception {
        getView().showWordsMoved(positions);
    }

    private void markWordError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void onWordAlreadyKnown(Word word, int position) throws Exception {
        getView().showWordAlreadyKnown(word, position);
    }

    private void reloadWordsError(Throwable err) throws Exception {
        getView().onError(err);
    }

    /**
     * Progress is hidden only after the new list is shown.
     */
    private void onWordsReloaded(WordOrder order, List<Word> newWords) throws Exception {
        this.words = newWords;
        getView().showWords(this.words, order);
        getView().hideProgress();
    }

    private void changeWordError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void onWordChanged(boolean checked, int position, Word word) throws Exception {
        getView().showWordChanged(word, checked, position);
    }
}
