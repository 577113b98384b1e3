/*
 * Unchecked exception that wraps a cause and keeps it for inspection.
 */
package org.jalmeno.yar.mandala.exceptions;

public class FatalInvocationTargetException extends RuntimeException {
    public FatalInvocationTargetException(final Throwable cause) {
        super(cause);
    }
}
