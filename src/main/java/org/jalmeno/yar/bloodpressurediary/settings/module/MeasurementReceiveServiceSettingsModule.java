/*
 * Supplies two settings that the measurement-receiving service reads through a PreferenceProvider.
 * One is an integer holding the previous service state, starting from ServiceStateEnum.INACTIVE's
 * id. The other is a boolean that decides whether the retrieving hint is shown, starting as true.
 * Consumers pick between them by qualifier.
 */
package org.jalmeno.yar.bloodpressurediary.settings.module;

import dagger.Module;
import dagger.Provides;

import org.jalmeno.yar.bloodpressurediary.service.ServiceStateEnum;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.PreviousServiceState;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.ShouldShowMeasurementRetrievingHint;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

/**
 * Module for defining application settings for measurement receiving service
 * working. Key providing and setting initialization.
 */
@Module(library = true, complete = false)
public class MeasurementReceiveServiceSettingsModule {
	@Provides
	@PreviousServiceState
	IntLocalSetting providePreviousServiceState(PreferenceProvider preferences) {
		// The string is the setting's key. Other code reading the previous state sees the INACTIVE
		// id until a value has been stored.
		return new IntLocalSetting(preferences, "PreviousServiceState", ServiceStateEnum.INACTIVE.getId());
	}

	@Provides
	@ShouldShowMeasurementRetrievingHint
	BooleanLocalSetting provideShouldShowMeasurementRetrievingHintSetting(PreferenceProvider preferences) {
			// The key string differs from the method name. Consumers depend on the key stored, not
			// on the method name, so renaming the method leaves stored values in place.
			return new BooleanLocalSetting(preferences, "isNeedToShowMeasurementReceivingHint", true);
	}
}
