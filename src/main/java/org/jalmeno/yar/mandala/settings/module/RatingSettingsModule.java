/*
 * Declares three preference-backed rating settings, each wrapping SharedPreferenceProvider under
 * its own key and default. Each is distinguished by a qualifier annotation, so injection sites can
 * ask for the exact setting they need.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.Module;
import dagger.Provides;

import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.qualifier.AmountOfLaunches;
import org.jalmeno.yar.mandala.settings.qualifier.RatingPopupToShowDateTime;
import org.jalmeno.yar.mandala.settings.qualifier.ShouldShowRatingPopup;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

/**
 * complete = false lets SharedPreferenceProvider come from another module.
 */
@Module(library = true, complete = false)
public class RatingSettingsModule {
	@Provides @ShouldShowRatingPopup
	BooleanLocalSetting provideShouldShowRatingPopup(SharedPreferenceProvider preferences) {
		return new BooleanLocalSetting(preferences, "shouldShowRatingPopup", true);
	}

	@Provides @RatingPopupToShowDateTime
	DateTimeFromStringLocalSetting
	provideRatingPopupToShowDateTime(SharedPreferenceProvider preferences) {
		// The default is null, so no date-time is stored until one is written. The pattern
		// includes the time-zone offset.
		return new DateTimeFromStringLocalSetting(preferences, "ratingPopupToShowDateTime", null, "yyyy-MM-dd'T'HH:mm:ssZZ");
	}

	@Provides @AmountOfLaunches
	IntLocalSetting provideAmountOfLaunches(SharedPreferenceProvider preferences) {
		// The launch count starts at 0 when nothing is stored yet.
		return new IntLocalSetting(preferences, "amountOfLaunches", 0);
	}
}
