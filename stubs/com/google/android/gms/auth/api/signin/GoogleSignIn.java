/*
 * Stand-in for Play services' com.google.android.gms.auth.api.signin.GoogleSignIn: answers with a
 * local account, signed in, that holds every scope the app's sign-in options ask for.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    public static final String LOCAL_EMAIL = "local.user@example.com";

    private static final Set<Scope> grantedScopes = new HashSet<>();

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        grantedScopes.addAll(options.scopes);
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return new GoogleSignInAccount(LOCAL_EMAIL, new HashSet<>(grantedScopes));
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return new Task<>(new GoogleSignInAccount(LOCAL_EMAIL, new HashSet<>(grantedScopes)));
    }
}
