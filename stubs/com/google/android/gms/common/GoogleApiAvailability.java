/*
 * Stand-in for Play services' com.google.android.gms.common.GoogleApiAvailability: this machine has
 * no Play services, so the stand-in answers that they are available (the sign-in stand-in answers
 * for them).
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
