package org.jalmeno.yar.mandala.exceptions;

/**
 * Exception thrown from places where
 * {@link java.lang.InstantiationException} is not expected.
 */
public class FatalInstantiationException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare it; the cause is kept.
     */
    public FatalInstantiationException(final Throwable cause) {
        super(cause);
    }
}
