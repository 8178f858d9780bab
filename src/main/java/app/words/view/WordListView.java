/*
 * Defines the view for a word list: filter entries with a scroll index and premium flag, a
 * progress state, or an error.
 */
package app.words.view;

import java.util.List;

import app.categories.StatsFilter;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import common.ProgressController;

public interface WordListView extends MvpView {
    void showWords(List<StatsFilter> words, int indexToScrollTo, boolean hasPremium);

    void showResult(ProgressController.State result);

    void onError(Throwable error);
}
