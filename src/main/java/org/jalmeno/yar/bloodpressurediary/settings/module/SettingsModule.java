/*
 * Defines how the app's settings objects are built: each provider method wraps an injected
 * preferences source in a setting object with a fixed string key. The first three methods read
 * through PreferenceProvider and the four dialog flags through SharedPreferenceProvider. Neither
 * source is provided here, which is why the module is marked incomplete, and the generated adapter
 * calls these methods on each injection.
 */
package org.jalmeno.yar.bloodpressurediary.settings.module;

import dagger.Module;
import dagger.Provides;

import org.jalmeno.yar.bloodpressurediary.settings.qualifier.BluetoothPermissionDialogShown;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.GroupRecords;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.LocationPermissionDialogShown;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.PostNotificationPermissionDialogShown;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.VibrateOnNotification;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.WebInterfaceDialogShown;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

/**
 * A module which provides application settings.
 */

@Module(complete = false, library = true)
public class SettingsModule {

	/**
	 * Public, so other code can refer to the same key that provideUsedBPMonitor passes to
	 * IntFromStringLocalSetting.
	 */
	public final static String USED_BP_MONITOR = "chooseBPMonitor";

	@Provides
	@GroupRecords
	BooleanLocalSetting provideGroupRecords(PreferenceProvider prefs) {
		return new BooleanLocalSetting(prefs, "isGroupRecords", true);
	}

	@Provides
	@VibrateOnNotification
	BooleanLocalSetting provideVibrateOnNotification(PreferenceProvider prefs) {
		// Each call creates a new wrapper, since the matching adapter binding is not singleton;
		// separate injections get separate instances over the same preferences source.
		return new BooleanLocalSetting(prefs, "isVibrationNotification", true);
	}

	@Provides
	@UsedBPMonitor
	IntFromStringLocalSetting provideUsedBPMonitor(PreferenceProvider prefs) {
		// Uses the USED_BP_MONITOR constant rather than a literal, so this key stays in step with
		// any code that refers to it through the constant.
		return new IntFromStringLocalSetting(prefs, USED_BP_MONITOR, 0);
	}

	@Provides
	@LocationPermissionDialogShown
	BooleanLocalSetting provideLocationPermissionDialogShown(SharedPreferenceProvider prefRepository) {
		// The dialog-shown flags take SharedPreferenceProvider rather than PreferenceProvider and
		// pass false where the flags above pass true.
		return new BooleanLocalSetting(prefRepository, "locationPermissionDialogShown", false);
	}

	@Provides
	@BluetoothPermissionDialogShown
	BooleanLocalSetting provideBluetoothPermissionDialogShown(SharedPreferenceProvider prefRepository) {
		return new BooleanLocalSetting(prefRepository, "bluetoothPermissionDialogShown", false);
	}

	@Provides
	@PostNotificationPermissionDialogShown
	BooleanLocalSetting providePostNotificationPermissionDialogShown(SharedPreferenceProvider prefRepository) {
		return new BooleanLocalSetting(prefRepository, "postNotificationPermissionDialogShown", false);
	}

	@Provides
	@WebInterfaceDialogShown
	BooleanLocalSetting provideWebInterfaceDialogShown(SharedPreferenceProvider prefRepository) {
		return new BooleanLocalSetting(prefRepository, "webInterfaceDialogShown", false);
	}
}
