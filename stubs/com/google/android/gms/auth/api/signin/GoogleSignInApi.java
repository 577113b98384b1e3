/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google sign-in, a service
 * that is not rebuilt here). It never signs in.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Starts a Google sign-in and reads its result.
 */
public class GoogleSignInApi {
    /**
     * An intent that no installed screen answers here.
     */
    public Intent getSignInIntent(GoogleApiClient client) {
        // Google sign-in instead returns an intent that opens its own account picker.
        return new Intent("org.jalmeno.yar.stub.GOOGLE_SIGN_IN");
    }

    /**
     * Always an unsuccessful result.
     */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult();
    }
}
