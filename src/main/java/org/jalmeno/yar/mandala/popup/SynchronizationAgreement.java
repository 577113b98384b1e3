/*
 * Runtime-retained injection qualifier that tells apart bindings of the same type by annotation.
 */
package org.jalmeno.yar.mandala.popup;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface SynchronizationAgreement {
}
