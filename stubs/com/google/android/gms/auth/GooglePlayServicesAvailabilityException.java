/*
 * Stand-in for com.google.android.gms.auth.GooglePlayServicesAvailabilityException (Google
 * sign-in, a service that is not rebuilt here).
 */
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * A sign-in failure because Google Play services are missing or out of date.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
