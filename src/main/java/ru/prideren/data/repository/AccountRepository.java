/*
 * Wraps the account web API for sign-in, sign-up, email confirmation, password reset, account
 * deletion and plan lookup, and keeps the resulting session on the device. Each call goes through
 * AccountService, and a private handle method turns the ServerResponse into its data or into an
 * Exception carrying the server's error text. Successful sign-in, Google sign-in, sign-up and
 * email confirmation pass the returned access token to saveSession, which fills the token and
 * profile stores. Logout, account deletion and a 401 from the plan request empty those stores
 * through clearSession.
 */
package ru.prideren.data.repository;

import android.content.Context;
import android.text.TextUtils;

import app.subscription.SubscriptionDetails;
import app.subscription.SubscriptionPlan;

import settings.AccountPreferences;
import core.SupportInfo;
import kd.UserRepository;

import retrofit2.HttpException;
import retrofit2.Response;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.account.AccountService;
import ru.prideren.data.api.account.ConfirmEmailResult;
import ru.prideren.data.api.account.PlanResult;
import ru.prideren.data.api.account.ResendEmailConfirmationCodeResult;
import ru.prideren.data.api.account.SignInResult;
import ru.prideren.data.api.account.SignInWithGoogleResult;
import ru.prideren.data.api.account.SignUpResult;

import io.reactivex.Completable;
import io.reactivex.Single;

public class AccountRepository {

    /**
     * Thrown by requestPlan on HTTP 401, after the stored session has already been cleared.
     */
    public static class InvalidAccessTokenException extends Exception {
    }

    private final Context context;
    private final AccountService accountService;
    private final AuthSession tokenStore;
    private final AccountPreferences profileStore;
    private final SupportInfo planStore;
    private final UserRepository deviceInfo;

    AccountRepository(
            Context context,
            AccountService accountService,
            AuthSession tokenStore,
            AccountPreferences profileStore,
            SupportInfo planStore,
            UserRepository deviceInfo
    ) {
        this.context = context;
        this.accountService = accountService;
        this.tokenStore = tokenStore;
        this.profileStore = profileStore;
        this.planStore = planStore;
        this.deviceInfo = deviceInfo;
    }

    /**
     * Writes token, email and user uuid together. A null or empty token returns before anything is
     * written, so the previous session stays as it was and the email is not saved either.
     */
    private void saveSession(String token, String email) {
        if (token == null || TextUtils.isEmpty(token)) {
            return;
        }
        // Reads the user_uuid entry before any write. A value that is not a String, including a
        // missing one, is saved as a null uuid, which getUser then treats as no user.
        Object uuidObj = TokenDecoder.decode(token).get("user_uuid");
        tokenStore.setAccessToken(token);
        profileStore.setEmail(email);
        profileStore.setUserUuid(uuidObj instanceof String ? (String) uuidObj : null);
    }

    /**
     * Also drops the stored plan back to FREE, so isLoggedIn, getUser and the cached plan all
     * report a signed-out state afterwards.
     */
    private void clearSession() {
        tokenStore.setAccessToken(null);
        profileStore.setEmail(null);
        profileStore.setUserUuid(null);
        planStore.setPlan(SubscriptionPlan.FREE);
    }

    /**
     * The session is saved with the email the caller passed in, because the email is not taken
     * from the result. A failure flag or missing data throws with the server error or a fixed
     * fallback message.
     */
    private ConfirmEmailResult handleConfirmEmail(String email, ServerResponse<ConfirmEmailResult> response) throws Exception {
        if (response.isSuccess() && response.getData() != null) {
            saveSession(response.getData().getAccessToken(), email);
            return response.getData();
        }
        String error = response.getError();
        throw new Exception(error == null ? "Confirm email error" : error);
    }

    /**
     * Returns true only so the Single has a value to map; callers drop it with ignoreElement.
     */
    private static Boolean handleDeleteAccount(ServerResponse<?> response) throws Exception {
        if (response.isSuccess()) {
            return true;
        }
        String error = response.getError();
        throw new Exception(error == null ? "Delete account error" : error);
    }

    /**
     * Runs synchronously on the calling thread, which is why getPlan wraps it in
     * Single.fromCallable. The HTTP status is checked before the body: 401 wipes the session and
     * throws InvalidAccessTokenException, and any other failing code throws HttpException. A
     * successful response with a null body, a failure flag or no data each throw an Exception
     * whose message starts with Plan error.
     */
    private PlanResult requestPlan() throws Exception {
        Response<ServerResponse<PlanResult>> execute = accountService.getPlan("zh_en").execute();
        ServerResponse<PlanResult> body = execute.body();
        if (!execute.isSuccessful()) {
            if (execute.code() == 401) {
                clearSession();
                throw new InvalidAccessTokenException();
            }
            throw new HttpException(execute);
        }
        if (body == null) {
            throw new Exception("Plan error: result is null");
        }
        if (body.isSuccess() && body.getData() != null) {
            return body.getData();
        }
        String err = body.getError();
        throw new Exception("Plan error: " + (err == null ? "null" : err));
    }

    /**
     * Stores the parsed plan as a side effect before returning it, with FREE passed to fromCode as
     * the default.
     */
    private SubscriptionPlan applyPlan(PlanResult planResult) throws Exception {
        SubscriptionPlan plan = SubscriptionPlan.fromCode(planResult.getPlan(), SubscriptionPlan.FREE);
        planStore.setPlan(plan);
        return plan;
    }

    private static ResendEmailConfirmationCodeResult handleResendCode(ServerResponse<ResendEmailConfirmationCodeResult> result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {
            return result.getData();
        } else {
            String error = result.getError();
            throw new Exception(error == null ? "Resend email confirmation code error" : error);
        }
    }

    private static Boolean handlePasswordResetLink(ServerResponse<?> response) throws Exception {
        if (response.isSuccess()) {
            return true;
        }
        String error = response.getError();
        throw new Exception(error == null ? "Send password reset link error" : error);
    }

    private SignInResult handleSignIn(String email, ServerResponse<SignInResult> result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {
            saveSession(result.getData().getAccessToken(), email);
            return result.getData();
        }
        String error = result.getError();
        throw new Exception(error == null ? "Sign in error" : error);
    }

    /**
     * The saved email comes from the Google result, since the caller supplies only an id token.
     */
    private SignInWithGoogleResult handleGoogleSignIn(ServerResponse<SignInWithGoogleResult> result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {
            saveSession(result.getData().getAccessToken(), result.getData().getEmail());
            return result.getData();
        }
        String error = result.getError();
        throw new Exception(error == null ? "Sign in with Google error" : error);
    }

    private SignUpResult handleSignUp(String email, ServerResponse<SignUpResult> result) throws Exception {
        if (result.isSuccess() && result.getData() != null) {
            saveSession(result.getData().getAccessToken(), email);
            return result.getData();
        }
        String error = result.getError();
        throw new Exception(error == null ? "Sign up error" : error);
    }

    /**
     * The UI language is read when signIn is called, not when the Single is subscribed.
     */
    public Single<SignInResult> signIn(String email, String password) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        return accountService.signIn(email, password, lang).map(r -> handleSignIn(email, r));
    }

    public Single<SignInWithGoogleResult> signInWithGoogle(String idToken, String language) {
        String appLang = context.getResources().getConfiguration().locale.getLanguage();
        String installationId = deviceInfo.getDevice().getId();
        return accountService.signInWithGoogle("zh_en", idToken, appLang, installationId, language)
                .map(this::handleGoogleSignIn);
    }

    /**
     * clearSession runs only on subscription; calling logout without subscribing changes nothing.
     */
    public Completable logout() {
        return Completable.fromAction(this::clearSession);
    }

    public Single<SignUpResult> signUp(String email, String password) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        String installationId = deviceInfo.getDevice().getId();
        return accountService.signUp(email, password, lang, "zh_en", installationId)
                .map(r -> handleSignUp(email, r));
    }

    /**
     * Emits only completion or error. The ConfirmEmailResult is used to save the session and then
     * discarded.
     */
    public Completable confirmEmail(long userId, String email, String confirmationCode) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        return accountService.confirmEmail(userId, confirmationCode, lang)
                .map(r -> handleConfirmEmail(email, r))
                .ignoreElement();
    }

    public Completable deleteAccount() {
        // With no stored token it completes at once, with no server call and nothing cleared.
        if (TextUtils.isEmpty(tokenStore.getAccessToken())) {
            return Completable.complete();
        }
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        // logout runs only after the delete request succeeds. A server error, or an error from
        // handleDeleteAccount, skips it and leaves the session in place.
        return accountService.deleteAccount(lang)
                .map(AccountRepository::handleDeleteAccount)
                .ignoreElement()
                .andThen(logout());
    }

    public Single<SubscriptionPlan> getPlan() {
        // FREE is written to the plan store synchronously, before the returned Single is
        // subscribed.
        if (TextUtils.isEmpty(tokenStore.getAccessToken())) {
            SubscriptionPlan plan = SubscriptionPlan.FREE;
            planStore.setPlan(plan);
            return Single.just(plan);
        } else {
            // An InvalidAccessTokenException from requestPlan reaches the subscriber as an error
            // and skips applyPlan.
            return Single.fromCallable(this::requestPlan)
                    .map(this::applyPlan);
        }
    }

    public SubscriptionDetails getUser() {
        // Returns null when no uuid is stored; the email in the returned details may still be
        // null.
        String id = profileStore.getUserUuid();
        return TextUtils.isEmpty(id) ? null : new SubscriptionDetails(id, profileStore.getEmail());
    }

    public boolean isLoggedIn() {
        // Login state is judged by the stored email alone, not by the token that deleteAccount and
        // getPlan check.
        return profileStore.getEmail() != null;
    }

    public Single<ResendEmailConfirmationCodeResult> resendEmailConfirmationCode(long userId) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        return accountService.resendEmailConfirmationCode(userId, lang)
                .map(AccountRepository::handleResendCode);
    }

    public Completable sendPasswordResetLink(String email) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        return accountService.sendPasswordResetLink(email, language)
                .map(AccountRepository::handlePasswordResetLink)
                .ignoreElement();
    }
}
