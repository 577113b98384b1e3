package org.jalmeno.yar.bloodpressurediary.popup.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the popup presenter that asks for a user nickname.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface UserNicknameInput {
}
