package org.jalmeno.yar.mandala.popup.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifier for the translate invitation popup
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface TranslateInvitationPopup {
}
