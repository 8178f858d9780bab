/*
 * Registers a new account and, when the server gives back no access token, switches the same form
 * into email confirmation mode. In that mode the email is locked, the password is hidden, and the
 * code field and a resend button appear. The next submit then confirms the code instead of signing
 * up again. The userId field carries that state between onSubmit and onSignedUp.
 */
package ru.prideren.englishwords.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import res.StringIds;

import ru.prideren.data.repository.RemoteConfigRepository;

/**
 * Creates an account. When the server wants the email confirmed first, the code it mailed is asked
 * for (and can be sent again); the account is signed in once the code is taken.
 */
public class SignUpActivity extends AccountActivity {
    /**
     * -1 means no confirmation is pending; any value from 0 up is the id to confirm, and it is set
     * only after a sign-up that returned no access token.
     */
    private long userId = -1;

    public static Intent createIntent(Context context, String email, RemoteConfigRepository.SignInFlow flow) {
        return createIntent(context, SignUpActivity.class, email, flow);
    }

    @Override
    protected int[] getTexts() {
        return new int[]{StringIds.account_sign_up_title, StringIds.account_sign_up, StringIds.account_have_account};
    }

    @Override
    protected Class<?> getOtherScreen() {
        return SignInActivity.class;
    }

    @Override
    protected void onSubmit() {
        // Once a confirmation is pending, submit confirms the mailed code and never signs up a
        // second time.
        if (userId >= 0) {
            run(accountRepository.confirmEmail(userId, text(email), text(code)), this::signedIn);
            return;
        }
        // For example, a reply with an empty token and user id 42 sets userId to 42, and
        // onSignedUp then asks for the code. A reply with a token sets it to -1 and signs in at
        // once.
        run(accountRepository.signUp(text(email), password.getText().toString())
                .doOnSuccess(result -> userId = TextUtils.isEmpty(result.getAccessToken()) ? result.getUserId() : -1)
                .ignoreElement(), this::onSignedUp);
    }

    /**
     * Runs after the sign-up completes, so userId already holds the value chosen in doOnSuccess.
     */
    private void onSignedUp() {
        if (userId < 0) {
            signedIn();
            return;
        }
        // The email is locked so the code is confirmed for the same address that signed up.
        email.setEnabled(false);
        password.setVisibility(View.GONE);
        code.setVisibility(View.VISIBLE);
        resendCode.setVisibility(View.VISIBLE);
        // Resending needs no follow-up on success, hence the empty callback; it reuses the pending
        // userId.
        resendCode.setOnClickListener(v -> run(accountRepository.resendEmailConfirmationCode(userId).ignoreElement(), () -> { }));
        submit.setText(StringIds.account_confirm);
    }
}
