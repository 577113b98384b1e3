/*
 * Subclass of the mandala exception, so the sync library throws its own type while code that
 * catches the mandala one still catches it.
 */
package org.jalmeno.yar.mddsynclib.exception;

/**
 * The synchronization library's name for {@link org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException}:
 * thrown when a branch that no value should reach is reached.
 */
public class ShouldNotBeHereException extends org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException {
    public ShouldNotBeHereException() {
        super();
    }
}
