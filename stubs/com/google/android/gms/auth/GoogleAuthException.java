/*
 * Stand-in for Play services' com.google.android.gms.auth.GoogleAuthException, which the real
 * GoogleAccountCredential (google-api-client-android) catches.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
