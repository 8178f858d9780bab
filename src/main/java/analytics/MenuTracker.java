package analytics;

import android.util.Log;

import events.WordEventParams;

/**
 * Records what the user does in the app, as analytics events written to the log.
 */
public class MenuTracker {

    public void trackCategoryOpened(boolean custom) {
        Log.i("MenuTracker", "category_opened custom=" + custom);
    }

    public void trackClearCategory(boolean custom) {
        Log.i("MenuTracker", "category_cleared custom=" + custom);
    }

    public void trackDeleteCategory(boolean custom) {
        Log.i("MenuTracker", "category_deleted custom=" + custom);
    }

    public void trackResetCategoryProgress(boolean custom) {
        Log.i("MenuTracker", "category_progress_reset custom=" + custom);
    }

    public void trackResetWord(WordEventParams params) {
        Log.i("MenuTracker", "word_reset " + params);
    }

    public void trackRemoveWord(WordEventParams params) {
        Log.i("MenuTracker", "word_removed " + params);
    }

    public void trackEditWord(WordEventParams params) {
        Log.i("MenuTracker", "word_edit " + params);
    }

    public void trackReportMistake(WordEventParams params) {
        Log.i("MenuTracker", "word_report_mistake " + params);
    }

    public void trackCopyWord(WordEventParams params) {
        Log.i("MenuTracker", "word_copied " + params);
    }

    public void trackLearnWordWithAnalytics() {
        Log.i("MenuTracker", "word_learn_started");
    }

    public void trackAddWordClick() {
        Log.i("MenuTracker", "add_word_clicked");
    }
}
