/*
 * Unchecked wrapper for a cause, so callers need not declare it.
 */
package org.jalmeno.yar.mandala.exceptions;

public class FatalIllegalAccessException extends RuntimeException {
    public FatalIllegalAccessException(final Throwable cause) {
        super(cause);
    }
}
