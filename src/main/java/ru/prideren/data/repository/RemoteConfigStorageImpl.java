/*
 * Holds remote config values as a string map. The map is loaded from Preferences at construction
 * and replaced after each successful fetch. fetchConfig starts at most one request at a time, and
 * a BehaviorSubject of Status reports progress. waitForFetch builds on that subject to let callers
 * wait, with a timeout, for the first finished status. The getters read the current map and fall
 * back to the caller's default for absent or empty values.
 */
package ru.prideren.data.repository;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import kd.Preferences;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.config.RemoteConfigService;

import io.reactivex.subjects.Subject;

import io.reactivex.CompletableSource;

public class RemoteConfigStorageImpl implements RemoteConfigStorage {
    private final RemoteConfigService remoteConfigService;
    private final Preferences preferences;

    /**
     * Starts at NOT_STARTED and replays the latest status to each new subscriber. toSerialized
     * serializes onNext calls that come from different threads.
     */
    private final Subject<Status> statusSubject = io.reactivex.subjects.BehaviorSubject.createDefault(Status.NOT_STARTED).toSerialized();
    /**
     * Until a fetch succeeds, these are the values saved in Preferences earlier.
     */
    private Map<String, String> configValues;
    private io.reactivex.disposables.Disposable fetchSubscription;

    RemoteConfigStorageImpl(RemoteConfigService remoteConfigService, Preferences preferences) {
        this.remoteConfigService = remoteConfigService;
        this.preferences = preferences;
        configValues = preferences.getRemoteConfig();
    }

    private static Map extractConfigMap(ServerResponse response) throws Exception {
        // A response without data is turned into FetchException, so it ends in onFetchFailure like
        // a network error.
        if (response.getData() == null) {
            throw new FetchException();
        }

        return (Map) response.getData();
    }

    private void clearFetchSubscription() throws Exception {
        fetchSubscription = null;
    }

    private void onFetchSuccess(Map configValues) throws Exception {
        // The update time and the new map are stored before SUCCESS is emitted, so waiters that
        // resume on that status read the new values.
        preferences.setRemoteConfigUpdateTime(System.currentTimeMillis());
        this.configValues = configValues;
        preferences.setRemoteConfig(this.configValues);
        statusSubject.onNext(Status.SUCCESS);
    }

    private void onFetchFailure(Throwable error) throws Exception {
        statusSubject.onNext(Status.FAILED);
    }

    private static boolean isFetchFinished(Status status) throws Exception {
        return status != Status.PROGRESS && status != Status.NOT_STARTED;
    }

    private static Status checkFetchStatus(boolean throwException, Status status) throws Exception {
        if (throwException && status == Status.FAILED) {
            throw new FetchException();
        }

        return status;
    }

    private static CompletableSource mapFetchError(boolean throwException, Throwable error) throws Exception {
        if (throwException) {
            return io.reactivex.Completable.error(new FetchException());
        }

        return io.reactivex.Completable.complete();
    }

    @Override
    public void fetchConfig(Activity activity) {
        // While a request is in flight, further calls do nothing; doFinally clears the field after
        // success or failure.
        if (fetchSubscription != null) {
            return;
        }

        System.currentTimeMillis();
        preferences.getRemoteConfigUpdateTime();

        // PROGRESS is emitted before subscribing, so a waitForFetch started now waits for this
        // request.
        statusSubject.onNext(Status.PROGRESS);
        // The request runs on the io scheduler, and its results are handled on the main thread.
        fetchSubscription = remoteConfigService.getConfig()
                .map(RemoteConfigStorageImpl::extractConfigMap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(app.handler.scheduler.AndroidSchedulers.mainThread())
                .doFinally(this::clearFetchSubscription)
                .subscribe(this::onFetchSuccess, this::onFetchFailure);
    }

    @Override
    public io.reactivex.Completable waitForFetch(int timeout, boolean throwException) {
        // Because the subject replays its latest status, this completes at once if a fetch has
        // already finished. FAILED counts as finished.
        return statusSubject
                .filter(RemoteConfigStorageImpl::isFetchFinished)
                .firstOrError()
                .map(status -> checkFetchStatus(throwException, status))
                .timeout(timeout, TimeUnit.SECONDS)
                .ignoreElement()
                .onErrorResumeNext(error -> mapFetchError(throwException, error));
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = configValues.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        // Any non-empty value other than "true" (ignoring case) reads as false.
        return Boolean.parseBoolean(value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        String value = configValues.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        // A non-numeric value throws NumberFormatException instead of returning the default.
        return Integer.parseInt(value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        String value = configValues.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        return value;
    }

}
