package ru.prideren.englishwords;

import android.app.Application;

import di.AppComponent;

/**
 * The application: builds the object graph once and hands it out to the screens.
 */
public class EnglishWordsApp extends Application {
    private static EnglishWordsApp instance;

    private AppComponent appComponent;

    public static EnglishWordsApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = new AppComponent(this);
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * Drops what was read from the app's data, so the next reads see data replaced on disk (after a
     * restore).
     */
    public void reloadData() {
        appComponent.reloadData();
    }
}
