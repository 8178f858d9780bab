package ru.prideren.data.api;

import android.content.Context;
import android.text.TextUtils;

import app.network.adapter.ResultCallAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.prideren.data.repository.AuthSession;

/**
 * Builds the client of the app's server. Its address is a setting: the preference BASE_URL of
 * the preferences file PREFS, or DEFAULT_BASE_URL while that is unset. The access token, when
 * there is one, goes with every request as a bearer token.
 */
public final class ApiClient {
    public static final String PREFS = "server";
    public static final String BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private ApiClient() {
    }

    public static Retrofit create(Context context, AuthSession authSession) {
        String baseUrl = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(BASE_URL, DEFAULT_BASE_URL);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    String token = authSession.getAccessToken();
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(ResultCallAdapterFactory.create())
                .build();
    }
}
