package ru.prideren.data.repository;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import kd.Preferences;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.config.RemoteConfigService;

import v7.d_2;

import w6.f_2;

/**
 * Holds remote config values as strings. It starts from the copy saved in preferences and replaces
 * it after each successful fetch.
 */
public class RemoteConfigStorageImpl implements RemoteConfigStorage {
    private final RemoteConfigService remoteConfigService;
    private final Preferences preferences;

    private final d_2<Status> statusSubject = v7.a_2.c0(Status.NOT_STARTED).Z();
    private Map<String, String> configValues;
    private z6.b_2 fetchSubscription;

    RemoteConfigStorageImpl(RemoteConfigService remoteConfigService, Preferences preferences) {
        this.remoteConfigService = remoteConfigService;
        this.preferences = preferences;
        configValues = preferences.getRemoteConfig();
    }

    private static Map extractConfigMap(ServerResponse response) throws Exception {
        if (response.getData() == null) {
            throw new FetchException();
        }

        return (Map) response.getData();
    }

    /**
     * Clearing the field lets fetchConfig start another fetch.
     */
    private void clearFetchSubscription() throws Exception {
        fetchSubscription = null;
    }

    /**
     * Saves the time first, then the values in memory and preferences, and only then reports
     * SUCCESS, so anyone waiting sees the new values.
     */
    private void onFetchSuccess(Map configValues) throws Exception {
        preferences.setRemoteConfigUpdateTime(System.currentTimeMillis());
        this.configValues = configValues;
        preferences.setRemoteConfig(this.configValues);
        statusSubject.d(Status.SUCCESS);
    }

    private void onFetchFailure(Throwable error) throws Exception {
        statusSubject.d(Status.FAILED);
    }

    /**
     * Any status other than PROGRESS and NOT_STARTED counts as finished.
     */
    private static boolean isFetchFinished(Status status) throws Exception {
        return status != Status.PROGRESS && status != Status.NOT_STARTED;
    }

    private static Status checkFetchStatus(boolean throwException, Status status) throws Exception {
        if (throwException && status == Status.FAILED) {
            throw new FetchException();
        }

        return status;
    }

    private static f_2 mapFetchError(boolean throwException, Throwable error) throws Exception {
        if (throwException) {
            return w6.b_2.n(new FetchException());
        }

        return w6.b_2.g();
    }

    @Override
    public void fetchConfig(Activity activity) {
        // Only one fetch runs at a time; while a subscription is held, further calls return at
        // once.
        if (fetchSubscription != null) {
            return;
        }

        System.currentTimeMillis();
        preferences.getRemoteConfigUpdateTime();

        statusSubject.d(Status.PROGRESS);
        fetchSubscription = remoteConfigService.getConfig()
                .r(RemoteConfigStorageImpl::extractConfigMap)
                .x(u7.a_2.c())
                .s(y6.a_2.a())
                .f(this::clearFetchSubscription)
                .v(this::onFetchSuccess, this::onFetchFailure);
    }

    /**
     * The timeout is in seconds. With throwException set, a FAILED status or a wait error becomes
     * FetchException.
     */
    @Override
    public w6.b_2 waitForFetch(int timeout, boolean throwException) {
        return statusSubject
                .w(RemoteConfigStorageImpl::isFetchFinished)
                .x()
                .r(status -> checkFetchStatus(throwException, status))
                .y(timeout, TimeUnit.SECONDS)
                .p()
                .t(error -> mapFetchError(throwException, error));
    }

    /**
     * A missing key or empty value gives the default. Any other text that is not "true", in any
     * letter case, gives false.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = configValues.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        return Boolean.parseBoolean(value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        String value = configValues.get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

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
