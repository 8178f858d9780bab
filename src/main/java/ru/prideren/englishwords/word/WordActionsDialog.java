package ru.prideren.englishwords.word;

import android.content.Context;

import app.categories.StatsFilter;

/**
 * The options for a word that only the listeners set here offer: edit, for now.
 */
public class WordActionsDialog extends WordOptionsDialog {

    public WordActionsDialog(Context context) {
        super(context);
    }

    public WordActionsDialog setOnEditListener(Runnable listener) {
        addEditOption(listener);
        return this;
    }

    /** The flag adds nothing to the options offered here. */
    public void show(StatsFilter statsFilter, boolean unused) {
        show(statsFilter);
    }
}
