/*
 * Declares the stored settings used around synchronization, each as a typed wrapper bound to one
 * key in a PreferenceProvider together with a default value. Each setting is exposed for injection
 * under its own qualifier. The module declares no PreferenceProvider itself, so another module in
 * the same graph has to supply it.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.Provides;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.qualifier.AgreementDialogShown;
import org.jalmeno.yar.mandala.settings.qualifier.AuthorizationType;
import org.jalmeno.yar.mandala.settings.qualifier.ContextDataSequence;
import org.jalmeno.yar.mandala.settings.qualifier.LastSynchronizationDate;
import org.jalmeno.yar.mandala.settings.qualifier.Login;
import org.jalmeno.yar.mandala.settings.qualifier.MedicationSequence;
import org.jalmeno.yar.mandala.settings.qualifier.RefreshToken;
import org.jalmeno.yar.mandala.settings.qualifier.ScheduleSequence;
import org.jalmeno.yar.mandala.settings.qualifier.Sequence;
import org.jalmeno.yar.mandala.settings.qualifier.SynchronizationEnabled;
import org.jalmeno.yar.mandala.settings.qualifier.UserAgreedWithSynchronization;
import org.jalmeno.yar.mandala.settings.wrapper.AuthorizationTypeSetting;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;

/**
 * library = true keeps the graph from reporting settings nobody injects, and complete = false
 * permits the PreferenceProvider dependency to stay unbound within this module.
 */
@dagger.Module(library = true, complete = false)
public class SynchronizationSettingsModule {
	/**
	 * Key strings that other code can reference directly. The stored key is exactly the string
	 * passed to the wrapper, so changing any key here, or in the literals below, reads a different
	 * stored entry.
	 */
	public static final String AUTH_TYPE = "AuthorizationType";

	public static final String LOGIN = "login";
	public static final String REFRESH_TOKEN = "refreshToken";

	@Provides @UserAgreedWithSynchronization
	BooleanLocalSetting provideUserAgreedWithSynchronization(PreferenceProvider preferences) {
		return new BooleanLocalSetting(preferences, "agreeWithSynchronization", false);
	}

	@Provides @AgreementDialogShown
	BooleanLocalSetting provideAgreementDialogShown(PreferenceProvider preferences) {
		return new BooleanLocalSetting(preferences, "agreementDialogShown", false);
	}

	@Provides @AuthorizationType
	AuthorizationTypeSetting provideAuthorizationType(PreferenceProvider preferences) {
		// Authorization type, login and refresh token are each given null as the third argument,
		// while every numeric setting is given zero.
		return new AuthorizationTypeSetting(preferences, AUTH_TYPE, null);
	}

	@Provides @LastSynchronizationDate
	LongLocalSetting provideLastSynchronizationDate(PreferenceProvider preferences) {
		return new LongLocalSetting(preferences, "lastSynchronizationDate", 0L);
	}

	@Provides @Login
	StringLocalSetting provideLogin(PreferenceProvider preferences) {
		return new StringLocalSetting(preferences, LOGIN, null);
	}

	@Provides @RefreshToken
	StringLocalSetting provideRefreshToken(PreferenceProvider preferences) {
		return new StringLocalSetting(preferences, REFRESH_TOKEN, null);
	}

	@Provides @Sequence
	IntLocalSetting provideSequence(PreferenceProvider preferences) {
		return new IntLocalSetting(preferences, "sequence", 0);
	}

	@Provides @ContextDataSequence
	IntLocalSetting provideContextDataSequence(PreferenceProvider preferences) {
		return new IntLocalSetting(preferences, "contextDataSequence", 0);
	}

	@Provides @SynchronizationEnabled
	BooleanLocalSetting provideSynchronizationEnabled(PreferenceProvider preferences) {
		// This is the only setting here whose boolean third argument is true; the other two
		// boolean settings pass false.
		return new BooleanLocalSetting(preferences, "synchronizationEnabled", true);
	}

	@Provides @ScheduleSequence
	IntLocalSetting provideScheduleSequence(PreferenceProvider preferences) {
		// The schedule and medication keys use snake case, unlike the camelCase keys above, and
		// must stay exactly as written.
		return new IntLocalSetting(preferences, "schedule_sequence", 0);
	}

	@Provides @MedicationSequence
	IntLocalSetting provideMedicationSequence(PreferenceProvider preferences) {
		return new IntLocalSetting(preferences, "medication_sequence", 0);
	}
}
