/*
 * Marks a screen class with the layout it inflates. It has runtime retention because
 * ScreenScoper.createView reads it by reflection when it builds the screen's view.
 */
package org.jalmeno.yar.mandala.flow;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.TYPE;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * The layout resource a screen is shown with: its id, or else its name.
 */
@Target(TYPE)
@Retention(RUNTIME)
public @interface Layout {
    int value() default -1;

    String resName() default "";
}
