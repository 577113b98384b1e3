/*
 * JSR-330 qualifier that tells this binding apart from others of the same type.
 */
package org.jalmeno.yar.bloodpressurediary.settings.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Runtime retention lets the injector read it by reflection.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface DiastolicNorm {
}
