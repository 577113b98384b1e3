/*
 * Stand-in for com.google.android.gms.auth.GoogleAuthUtil (Google sign-in, a service that is not
 * rebuilt here). It never signs in: every token request fails.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Token requests for the Google accounts of the device.
 */
public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    /**
     * Always refuses, since no Google sign-in service is present.
     */
    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        throw new GoogleAuthException("Google sign-in is not available");
    }
}
