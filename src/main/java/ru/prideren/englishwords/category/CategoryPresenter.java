/*
 * Drives one category screen. Each public method starts a repository call on the io scheduler,
 * receives the result on the Android main thread and passes it to a private handler that updates
 * the CategoryView through getView(); every subscription is registered with addSubscription.
 * loadCategoryData fetches the category, the other custom categories and the words together. It
 * stores the category and the word list in fields that removeWords and resetWordsProgress later
 * send back to the repositories. The word order is kept per category in Preferences, and the
 * methods that show words read it when they start and pass it to their handler.
 */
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
 * Presenter for one category screen. setCategoryId must be called before any load or update.
 * category and words stay null until loadCategoryData has delivered its result.
 */
class CategoryPresenter extends SubscriptionFragment<CategoryView> {

    /**
     * Per-category store of the chosen word order, keyed by shownCategoryId.
     */
    private final Preferences settings;
    private final CategoryRepository categoryRepository;
    private final WordRepository wordRepository;
    /**
     * Id that every load, delete, clear and order lookup targets.
     */
    private String shownCategoryId;
    /**
     * First element of the last loaded triple; removeWords passes it as the only category to
     * unlink the words from.
     */
    private Category category;
    /**
     * List last shown by the presenter. Load and reset replace it with the repository's result,
     * clear replaces it with an empty list, and resetWordsProgress sends it back as is.
     */
    private List<Word> words;

    CategoryPresenter(CategoryRepository categoryRepository, WordRepository wordRepository, Preferences settings) {
        this.categoryRepository = categoryRepository;
        this.wordRepository = wordRepository;
        this.settings = settings;
    }

    void setCategoryId(String categoryId) {
        this.shownCategoryId = categoryId;
    }

    /**
     * The stored order is compared first, so choosing the order already in use neither writes the
     * setting nor reloads the list.
     */
    void updateOrder(WordOrder order) {
        if (settings.getWordOrder(shownCategoryId) != order) {
            settings.setWordOrder(shownCategoryId, order);
            loadCategoryData();
        }
    }

    void loadCategoryData() {
        // Read before the request and handed to the handler, so the view labels the list with the
        // order it was actually fetched in.
        WordOrder order = settings.getWordOrder(shownCategoryId);
        // Single.zip emits only when all three sources succeed, packing category, other custom
        // categories and words into a Triple in that order. If any source fails, the error goes to
        // loadCategoryDataError and none of the three parts is shown.
        addSubscription(
                Single.zip(
                        categoryRepository.getCategoryAsync(shownCategoryId, false),
                        categoryRepository.observeCustomCategoriesExcluding(shownCategoryId),
                        wordRepository.findWordsInCategoryAsync(shownCategoryId, order),
                        Triple::new
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                            onCategoryDataLoaded(order, data);
                        },

                        err -> {
                            loadCategoryDataError(err);
                        }));
    }

    /**
     * The view receives the Category object the repository emits for the deleted id.
     */
    void deleteCategory() {
        addSubscription(
                categoryRepository.deleteCategoryAsync(this.shownCategoryId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(category -> {
                            onCategoryDeleted(category);
                        }, err -> {
                            deleteCategoryError(err);
                        }));
    }

    /**
     * checked is both the in-progress flag sent to the repository and the value handed back to the
     * view with the repository's updated word and the unchanged position.
     */
    void changeWordCheck(Word word, boolean checked, int position) {
        addSubscription(wordRepository.markWordAsInProgressAsync(word.getId(), checked)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newWord -> {
                    onWordChanged(checked, position, newWord);
                }, err -> {
                    changeWordError(err);
                }));
    }

    /**
     * Sends the whole current word list with false and, on success, shows the list the repository
     * returns.
     */
    void resetWordsProgress() {
        WordOrder order = settings.getWordOrder(shownCategoryId);
        addSubscription(wordRepository.markWordsAsInProgressAsync(words, false)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(newWords -> {
                    onWordsProgressReset(order, newWords);
                }, err -> {
                    resetWordsProgressError(err);
                }));
    }

    /**
     * The words parameter holds ids and hides the field of the same name. The presenter's own list
     * is not changed here; the view removes the rows by the positions it gave.
     */
    void removeWords(Collection<Long> words, List<Integer> positions) {
        addSubscription(wordRepository.removeWordsFromCategoriesAsync(words, Collections.singletonList(category))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    onWordsRemoved(positions);
                }, err -> {
                    removeWordsError(err);
                }));
    }

    /**
     * Only the status argument is set to ALREADY_KNOWN; the other progress arguments are passed as
     * null. On success the view gets the original word object, not a reloaded one.
     */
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

    void clearCategory() {
        // Captured so the emptied list is shown with the order that was in force when the clear
        // started.
        WordOrder order = settings.getWordOrder(shownCategoryId);
        // On success the screen is cleared rather than reloaded; see onCategoryCleared.
        addSubscription(wordRepository.clearCategoryAsync(this.shownCategoryId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    onCategoryCleared(order);
                }, err -> {
                    clearCategoryError(err);
                }));
    }

    /**
     * Links the selected ids to another category. On success the same ids and target id are passed
     * on to the view.
     */
    void copyWords(List<Long> selectedWords, String targetCategoryId) {
        addSubscription(wordRepository.linkWordsToCategoryAsync(selectedWords, targetCategoryId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    onWordsCopied(selectedWords, targetCategoryId);
                }, err -> {
                    copyWordsError(err);
                }));
    }

    /**
     * Replaces the list with an empty one instead of reloading. A later resetWordsProgress therefore
     * sends no words until the next loadCategoryData.
     */
    private void onCategoryCleared(WordOrder order) throws Exception {
        this.words = new ArrayList<>();
        getView().showWords(this.words, order);
        getView().showCategoryCleared();
    }

    /**
     * Like every other error handler here, it forwards the throwable unchanged to the view's
     * single onError callback.
     */
    private void copyWordsError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void onWordsCopied(List<Long> ids, String targetCategoryId) throws Exception {
        getView().showWordsCopied(ids, targetCategoryId);
    }

    private void clearCategoryError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void deleteCategoryError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void onCategoryDeleted(Category category) throws Exception {
        getView().showCategoryDeleted(category);
    }

    private void loadCategoryDataError(Throwable err) throws Exception {
        getView().onError(err);
    }

    /**
     * The fields are set before each view call that uses them. The category info is shown first,
     * with the other custom categories, then the words, then the order control.
     */
    private void onCategoryDataLoaded(WordOrder order, Triple<Category, List<Category>, List<Word>> data) throws Exception {
        this.category = data.getFirst();
        this.getView().showCategoryInfo(this.category, data.getSecond());
        this.words = data.getThird();
        this.getView().showWords(this.words, order);
        getView().showOrder(order);
    }

    private void removeWordsError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void onWordsRemoved(List<Integer> positions) throws Exception {
        getView().showWordsRemoved(positions);
    }

    private void markWordError(Throwable err) throws Exception {
        getView().onError(err);
    }

    private void onWordAlreadyKnown(Word word, int position) throws Exception {
        getView().showWordAlreadyKnown(word, position);
    }

    private void resetWordsProgressError(Throwable err) throws Exception {
        getView().onError(err);
    }

    /**
     * The reset is reported only after the new list is shown.
     */
    private void onWordsProgressReset(WordOrder order, List<Word> newWords) throws Exception {
        // The field takes the repository's returned list instead of changing the old words in
        // place.
        this.words = newWords;
        getView().showWords(this.words, order);
        getView().showProgressReset();
    }

    private void changeWordError(Throwable err) throws Exception {
        getView().onError(err);
    }

    /**
     * Reorders the arguments to the view's (word, checked, position) signature.
     */
    private void onWordChanged(boolean checked, int position, Word word) throws Exception {
        getView().showWordChanged(word, checked, position);
    }
}
