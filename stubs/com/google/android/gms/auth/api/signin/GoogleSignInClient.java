/*
 * Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient: the intent
 * of the sign-in screen (nothing on this machine answers it; GoogleSignIn reads its result).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }
}
