/*
 * Builds the two preference-backed settings for the translation invitation popup: a flag that
 * defaults to true and a date-time setting read from a string.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.Module;
import dagger.Provides;

import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.qualifier.ShouldShowTranslateInvitationPopup;
import org.jalmeno.yar.mandala.settings.qualifier.TranslateInvitationPopupToShowDateTime;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;

@Module(library = true, complete = false)
public class TranslationInvitationSettingsModule {

    @Provides
    @TranslateInvitationPopupToShowDateTime
    DateTimeFromStringLocalSetting provideRatingPopupToShowDateTime(SharedPreferenceProvider preferences) {
        // Stored under "translateInvitationPopupToShowDateTime" with a null default, and the
        // pattern string is passed to the setting along with them.
        return new DateTimeFromStringLocalSetting(preferences,
                "translateInvitationPopupToShowDateTime",
                null,
                "yyyy-MM-dd'T'HH:mm:ssZZ");
    }

    @Provides
    @ShouldShowTranslateInvitationPopup
    BooleanLocalSetting provideShouldShowRatingPopup(SharedPreferenceProvider preferences) {
        // Its key is separate from the date-time setting's key, and the last argument is the
        // default, true.
        return new BooleanLocalSetting(preferences,
                "shouldShowTranslateInvitationPopup",
                true);
    }
}
