/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInResult (Google sign-in, a
 * service that is not rebuilt here). It is never a success.
 */
package com.google.android.gms.auth.api.signin;

/**
 * Outcome of a Google sign-in.
 */
public class GoogleSignInResult {
    public boolean isSuccess() {
        return false;
    }

    public GoogleSignInAccount getSignInAccount() {
        return null;
    }
}
