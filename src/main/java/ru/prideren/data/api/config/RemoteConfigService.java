package ru.prideren.data.api.config;

import java.util.Map;

import io.reactivex.Single;

import retrofit2.http.GET;

import ru.prideren.data.api.ServerResponse;

/**
 * The remote config: a flat map of keys to string values.
 */
public interface RemoteConfigService {

    @GET("config")
    Single<ServerResponse<Map<String, String>>> getConfig();
}
