package ru.prideren.englishwords.category;

import java.util.Collection;
import java.util.List;

import dd.Category;

import ld.WordOrder;

import ru.prideren.data.entities.db.Word;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Callbacks driven by CategoryPresenter after each result or error. Positions, ids and targetCategoryId are
 * passed back exactly as the caller gave them.
 */
interface CategoryView extends MvpView {

    void showCategoryDeleted(Category category);

    void showCategoryInfo(Category category, List<Category> categories);

    void showWords(List<Word> words, WordOrder order);

    void showOrder(WordOrder order);

    void showWordChanged(Word word, boolean checked, int position);

    void showWordAlreadyKnown(Word word, int adapterPosition);

    void showWordsRemoved(List<Integer> positions);

    void showWordsCopied(Collection<Long> wordIds, String targetCategoryId);

    void showCategoryCleared();

    void onError(Throwable error);

    void showProgressReset();

}
