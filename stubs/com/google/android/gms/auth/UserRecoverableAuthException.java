/*
 * Stand-in for com.google.android.gms.auth.UserRecoverableAuthException (Google sign-in, a
 * service that is not rebuilt here).
 */
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * A sign-in failure the user could fix through the screen of the given intent.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
