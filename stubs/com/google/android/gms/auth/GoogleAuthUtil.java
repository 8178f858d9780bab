/*
 * Stand-in for Play services' com.google.android.gms.auth.GoogleAuthUtil, from which the real
 * GoogleAccountCredential takes the OAuth token of each Drive request: a local token for the
 * account, which the Drive stand-in server (stubs/drive) accepts.
 */
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("no account");
        }
        return "local-token:" + accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
