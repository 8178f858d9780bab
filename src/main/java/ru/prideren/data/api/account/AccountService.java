/*
 * Declares the Retrofit calls for signing in by email or Google, signing up, confirming an email,
 * resending its code, sending a password reset link, deleting the account and fetching the
 * account's plan. Every reply is wrapped in the ServerResponse envelope. All calls but getPlan
 * return an RxJava Single, while getPlan returns a Retrofit Call that the caller runs itself.
 * Sign-up hands back the user id that the confirm and resend calls take, and sign-in, Google
 * sign-in and email confirmation each hand back an access token.
 */
package ru.prideren.data.api.account;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import ru.prideren.data.api.ServerResponse;

/**
 * Accounts on the app's server. Calls that need the account send its access token in the
 * Authorization header, which the client adds.
 */
public interface AccountService {

    /**
     * The password travels in the form body rather than the URL, because this is a form-encoded
     * POST.
     */
    @FormUrlEncoded
    @POST("account/sign_in")
    Single<ServerResponse<SignInResult>> signIn(@Field("email") String email, @Field("password") String password,
                                                @Field("lang") String lang);

    /**
     * Sends both a lang and a language field; besides the token, the reply carries the email of
     * the Google account.
     */
    @FormUrlEncoded
    @POST("account/sign_in_google")
    Single<ServerResponse<SignInWithGoogleResult>> signInWithGoogle(@Field("app") String app, @Field("id_token") String idToken,
                                                                    @Field("lang") String lang, @Field("installation_id") String installationId,
                                                                    @Field("language") String language);

    @FormUrlEncoded
    @POST("account/sign_up")
    Single<ServerResponse<SignUpResult>> signUp(@Field("email") String email, @Field("password") String password,
                                                @Field("lang") String lang, @Field("app") String app,
                                                @Field("installation_id") String installationId);

    @FormUrlEncoded
    @POST("account/confirm_email")
    Single<ServerResponse<ConfirmEmailResult>> confirmEmail(@Field("user_id") long userId, @Field("code") String confirmationCode,
                                                            @Field("lang") String lang);

    @FormUrlEncoded
    @POST("account/resend_code")
    Single<ServerResponse<ResendEmailConfirmationCodeResult>> resendEmailConfirmationCode(@Field("user_id") long userId,
                                                                                          @Field("lang") String lang);

    /**
     * The Java parameter language is sent under the form field name lang.
     */
    @FormUrlEncoded
    @POST("account/reset_password")
    Single<ServerResponse<Object>> sendPasswordResetLink(@Field("email") String email, @Field("lang") String language);

    /**
     * The form names no account, so the server must take it from the token in the Authorization
     * header.
     */
    @FormUrlEncoded
    @POST("account/delete")
    Single<ServerResponse<Object>> deleteAccount(@Field("lang") String lang);

    /**
     * Returns a Call rather than a Single, so the caller may run it synchronously with execute()
     * or hand it to enqueue().
     */
    @GET("account/plan")
    Call<ServerResponse<PlanResult>> getPlan(@Query("app") String app);
}
