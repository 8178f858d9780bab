/*
 * Builds a menu of actions for one word. Each add method appends a localized title and its action
 * together and returns the same builder, so the calls can be chained and the menu keeps the order
 * of those calls. show lists the titles in an AlertDialog and runs the action at the tapped row.
 * The copy option opens a second list of category titles and passes the chosen category's id to
 * the callback.
 */
package ru.prideren.englishwords.word;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.categories.StatsFilter;

import dd.Category;

import res.StringIds;

/**
 * The list of what can be done with one word, in the order the options are added. Each option
 * runs its action when chosen.
 */
public class WordOptionsDialog {

    public interface OnCategorySelected {
        void onCategorySelected(String categoryId);
    }

    private final Context context;
    /**
     * Entry i of titles labels entry i of actions, and add is the only place either list grows, so
     * a tapped row always maps to its own action.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Runnable> actions = new ArrayList<>();

    public WordOptionsDialog(Context context) {
        this.context = context;
    }

    private WordOptionsDialog add(int titleRes, Runnable action) {
        titles.add(context.getString(titleRes));
        actions.add(action);
        return this;
    }

    public WordOptionsDialog addResetOption(Runnable action) {
        return add(StringIds.word_dialog_action_reset, action);
    }

    public WordOptionsDialog addMarkKnownOption(Runnable action) {
        return add(StringIds.word_dialog_action_mark_known, action);
    }

    public WordOptionsDialog addStartLearningOption(Runnable action) {
        return add(StringIds.word_dialog_action_start_learning, action);
    }

    /**
     * Offers to copy the word to one of categories, chosen from a second list; nothing is offered
     * when there is no category to copy to.
     */
    public WordOptionsDialog addCopyOption(List<Category> categories, StatsFilter statsFilter,
                                           OnCategorySelected callback) {
        if (categories.isEmpty()) {
            return this;
        }
        CharSequence[] names = new CharSequence[categories.size()];
        for (int i = 0; i < names.length; i++) {
            // Category titles are read once, when the option is added, and name i matches category
            // i, which the click handler relies on to pick the id.
            names[i] = statsFilter.getCategoryTitle(categories.get(i));
        }
        return add(StringIds.word_dialog_action_copy_to_my_words, () -> new AlertDialog.Builder(context)
                .setTitle(StringIds.word_dialog_action_copy_to_my_words)
                .setItems(names, (dialog, which) -> callback.onCategorySelected(categories.get(which).getId()))
                .show());
    }

    public WordOptionsDialog addReportOption(Runnable action) {
        return add(StringIds.word_dialog_action_report_mistake, action);
    }

    public WordOptionsDialog addEditOption(Runnable action) {
        return add(StringIds.word_dialog_action_edit, action);
    }

    public WordOptionsDialog addRemoveOption(Runnable action) {
        return add(StringIds.word_dialog_action_remove, action);
    }

    public void show(StatsFilter statsFilter) {
        new AlertDialog.Builder(context)
                .setItems(titles.toArray(new CharSequence[0]), (dialog, which) -> actions.get(which).run())
                .show();
    }
}
