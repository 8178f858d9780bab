/*
 * Stand-in for Play services' com.google.android.gms.auth.UserRecoverableAuthException, which the
 * real GoogleAccountCredential wraps: an auth error the user can mend on the intent's screen.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
