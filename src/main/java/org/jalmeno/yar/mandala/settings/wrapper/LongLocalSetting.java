/*
 * Stores a Long through the provider's long calls; get never returns null.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;

/**
 * A long setting.
 */
public class LongLocalSetting extends AbstractLocalSetting<Long> {

    public LongLocalSetting(PreferenceProvider preferences, String key, Long defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public Long get() {
        // The default is unboxed on every call, even when the key exists, so a null default always
        // throws.
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void set(Long newValue) {
        preferences.putLong(key, newValue);
    }
}
