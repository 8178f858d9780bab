package mistakes;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.util.List;

import words.WordWithCategories;

/**
 * The form that reports a mistake in a word, as its presenter drives it.
 */
public interface ReportWordMistakeView extends MvpView {
    void onReportSent();

    void showError(Throwable e);

    void showProgress(boolean state);

    /** The other saved words with the same text; an empty list means there are none. */
    void showExistingWords(List<WordWithCategories> existingWords);
}
