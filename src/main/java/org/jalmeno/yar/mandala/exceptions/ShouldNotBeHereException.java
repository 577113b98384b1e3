package org.jalmeno.yar.mandala.exceptions;

/**
 * Exception thrown when something goes wrong.
 */
public class ShouldNotBeHereException extends RuntimeException {
    /**
     * No-cause form, for reaching a branch with no underlying error.
     */
    public ShouldNotBeHereException() {
        super();
    }

    public ShouldNotBeHereException(final Throwable cause) {
        super(cause);
    }
}
