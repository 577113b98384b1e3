/*
 * Runtime-retained javax.inject qualifier that tells apart same-typed injection bindings tagged
 * BluetoothPermissionDialogShown.
 */
package org.jalmeno.yar.bloodpressurediary.settings.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface BluetoothPermissionDialogShown {
}
