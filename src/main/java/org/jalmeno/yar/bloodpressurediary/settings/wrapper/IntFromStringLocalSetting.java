/*
 * Keeps an Integer setting in the preference store as its decimal text and parses it back on read.
 */
package org.jalmeno.yar.bloodpressurediary.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.AbstractLocalSetting;

/**
 * Stores integer value as string in preferences.
 */
public class IntFromStringLocalSetting extends AbstractLocalSetting<Integer> {
	public IntFromStringLocalSetting(PreferenceProvider preferences, String key, Integer defaultValue) {
		super(preferences, key, defaultValue);
	}

	@Override
	public Integer get() {
		// The default is turned into text too, so a missing key parses back to defaultValue, for
		// example 5 becomes "5" and then 5 again.
		return Integer.parseInt(preferences.getString(key, String.valueOf(defaultValue)));
	}

	@Override
	public void set(Integer value) {
		preferences.putString(key, String.valueOf(value));
	}
}
