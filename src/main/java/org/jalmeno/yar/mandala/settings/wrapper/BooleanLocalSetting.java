/*
 * Stores a Boolean through the provider's boolean calls, so get never returns null.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;

/**
 * A boolean setting.
 */
public class BooleanLocalSetting extends AbstractLocalSetting<Boolean> {

    public BooleanLocalSetting(PreferenceProvider preferences, String key, Boolean defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public Boolean get() {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void set(Boolean newValue) {
        // newValue is unboxed, so passing null throws before anything is written.
        preferences.putBoolean(key, newValue);
    }
}
