/*
 * Stores an Integer through the provider's int calls; get never returns null.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;

/**
 * A int setting.
 */
public class IntLocalSetting extends AbstractLocalSetting<Integer> {

    public IntLocalSetting(PreferenceProvider preferences, String key, Integer defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public Integer get() {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void set(Integer newValue) {
        // Unboxing newValue means a null argument throws before the write.
        preferences.putInt(key, newValue);
    }
}
