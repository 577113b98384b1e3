/*
 * Stores text through the provider's string calls; unlike the other wrappers, get can return null
 * when the default is null and the key is missing.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;

/**
 * A text setting; its default may be null.
 */
public class StringLocalSetting extends AbstractLocalSetting<String> {

    public StringLocalSetting(PreferenceProvider preferences, String key, String defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public String get() {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public void set(String newValue) {
        // A later get returns this text instead of the default.
        preferences.putString(key, newValue);
    }
}
