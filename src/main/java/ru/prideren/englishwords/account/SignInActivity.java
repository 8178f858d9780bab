/*
 * Signs in to an existing account with the entered email and password, and offers a link to the
 * sign-up screen.
 */
package ru.prideren.englishwords.account;

import android.content.Context;
import android.content.Intent;

import res.StringIds;

import ru.prideren.data.repository.RemoteConfigRepository;

/**
 * Signs in to the app's account with an email and a password.
 */
public class SignInActivity extends AccountActivity {

    public static Intent createIntent(Context context, String email, RemoteConfigRepository.SignInFlow flow) {
        // Passes this class so the shared intent builder opens the sign-in screen with the email
        // and flow carried over.
        return createIntent(context, SignInActivity.class, email, flow);
    }

    @Override
    protected int[] getTexts() {
        // The string ids come in the same order as SignUpActivity's array: title, action, then the
        // other screen's link.
        return new int[]{StringIds.account_sign_in_title, StringIds.account_sign_in, StringIds.account_create};
    }

    @Override
    protected Class<?> getOtherScreen() {
        return SignUpActivity.class;
    }

    @Override
    protected void onSubmit() {
        // The sign-in result value is dropped with ignoreElement, so only completion matters and
        // signedIn runs once it completes.
        run(accountRepository.signIn(text(email), password.getText().toString()).ignoreElement(), this::signedIn);
    }
}
