package org.jalmeno.yar.bloodpressurediary.popup.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the popup presenter that picks a user from the users list.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface UserPicker {
}
