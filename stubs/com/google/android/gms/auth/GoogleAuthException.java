/*
 * Stand-in for com.google.android.gms.auth.GoogleAuthException (Google sign-in, a service that is
 * not rebuilt here).
 */
package com.google.android.gms.auth;

/**
 * A failed Google sign-in.
 */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
