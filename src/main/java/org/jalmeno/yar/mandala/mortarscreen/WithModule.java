/*
 * Declares a class-level annotation kept at runtime, so a screen's module class can be read from
 * the screen's class while the program runs.
 */
package org.jalmeno.yar.mandala.mortarscreen;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * Names the Dagger module that a screen adds to its parent's object graph, in the screen's own
 * Mortar scope (see {@link ScreenScoper}). A module that is a non-static inner class of the screen
 * is created with the screen as its enclosing instance.
 */
@Target(TYPE)
@Retention(RUNTIME)
public @interface WithModule {
    /**
     * The module class itself, not an instance of it.
     */
    Class<?> value();
}
