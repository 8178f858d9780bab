package ru.prideren.englishwords.main;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The hub's base: its screens ask it to reload after they change the app's data.
 */
public abstract class MainActivityBase extends AppCompatActivity {

    /** A screen shown by the hub that can show fresh data again. */
    public interface Refreshable {
        void refresh();
    }

    /**
     * Shows the app's data again; with needRefresh, the shown screens refresh too.
     */
    public abstract void reload(boolean needRefresh);
}
