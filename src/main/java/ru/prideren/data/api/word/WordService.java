package ru.prideren.data.api.word;

import java.util.Map;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Word pictures and audio as raw bytes, and reports of mistakes in words.
 */
public interface WordService {

    @GET("word/picture/{source}/{id}")
    Call<ResponseBody> getPicture(@Path("source") String source, @Path("id") String sourceId);

    /** A null prefix is left out of the request. */
    @GET("word/audio/{lang}/{id}")
    Call<ResponseBody> getAudio(@Path("lang") String langCode, @Path("id") String id, @Query("prefix") String prefix);

    @FormUrlEncoded
    @POST("word/report")
    Single<WordMistakeReportResult> reportMistake(@FieldMap Map<String, String> params);
}
