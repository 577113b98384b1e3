/*
 * Member-less runtime qualifier that keys the BooleanLocalSetting binding the translation
 * invitation module contributes under it.
 */
package org.jalmeno.yar.mandala.settings.qualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ShouldShowTranslateInvitationPopup {
}
