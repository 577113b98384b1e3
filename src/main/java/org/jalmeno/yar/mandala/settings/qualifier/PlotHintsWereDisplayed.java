/*
 * Qualifier with no attributes; it separates one binding of a type and can be read at runtime.
 */
package org.jalmeno.yar.mandala.settings.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PlotHintsWereDisplayed {
}
