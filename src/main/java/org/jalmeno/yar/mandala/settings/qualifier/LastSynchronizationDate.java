/*
 * Qualifier without members, retained at runtime; a provider and its consumers must both carry it
 * to match.
 */
package org.jalmeno.yar.mandala.settings.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LastSynchronizationDate {
}
