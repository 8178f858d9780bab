package ru.prideren.data.repository;

import android.app.Activity;

import io.reactivex.Completable;

/**
 * The remote config values, fetched from the app's server and kept between starts.
 */
public interface RemoteConfigStorage {

    enum Status {
        NOT_STARTED, PROGRESS, SUCCESS, FAILED
    }

    class FetchException extends Exception {
    }

    void fetchConfig(Activity activity);

    /** Completes once a fetch has finished, or after timeout seconds. */
    Completable waitForFetch(int timeout, boolean throwException);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    String getString(String key, String defaultValue);
}
