/*
 * SyncFailedException subtype carrying only a message, so IOException handlers also catch it.
 */
package org.jalmeno.yar.mddsynclib.exception;

import java.io.SyncFailedException;

public class GoogleSyncFailedException extends SyncFailedException {
    public GoogleSyncFailedException(String message) {
        super(message);
    }
}
