/*
 * Empty qualifier retained at runtime; bindings tagged with it stay separate from untagged ones of
 * that type.
 */
package org.jalmeno.yar.mandala.settings.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ShouldShowRatingPopup {
}
