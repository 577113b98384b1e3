/*
 * Signals a sync failure caused by a rejected refresh token, as a SyncFailedException that always
 * carries the fixed message "Invalid refresh token".
 */
package org.jalmeno.yar.mddsynclib.exception;

import java.io.SyncFailedException;

/** Exception for backend server communication */
public class InvalidRefreshTokenException extends SyncFailedException {

    public InvalidRefreshTokenException() {
        super("Invalid refresh token");
    }
}
