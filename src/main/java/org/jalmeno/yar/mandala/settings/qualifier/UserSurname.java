/*
 * JSR-330 qualifier with runtime retention, used to pick out one binding among same-typed ones.
 */
package org.jalmeno.yar.mandala.settings.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
public @interface UserSurname {
}
