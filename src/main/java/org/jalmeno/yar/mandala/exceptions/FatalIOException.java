package org.jalmeno.yar.mandala.exceptions;

/**
 * Exception thrown from places where
 * {@link java.io.IOException} is not expected.
 */
public class FatalIOException extends RuntimeException {
    /**
     * Unchecked, so callers need no throws clause; getCause returns the wrapped error.
     */
    public FatalIOException(final Throwable cause) {
        super(cause);
    }
}
