/*
 * Qualifier with no members and runtime retention; an untagged request for the same type will not
 * match it.
 */
package org.jalmeno.yar.mandala.settings.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface UserName {
}
