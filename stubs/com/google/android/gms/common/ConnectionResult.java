/*
 * Stand-in for Play services' com.google.android.gms.common.ConnectionResult (the play-services
 * AARs stay off the class path): the status code of an availability check.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + "}";
    }
}
