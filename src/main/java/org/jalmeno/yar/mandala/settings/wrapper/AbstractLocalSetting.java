/*
 * Holds the provider, key and default that every typed wrapper passes to its matching get and put
 * calls; removal is the one operation shared by all of them.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;

/**
 * A setting kept under one key of a {@link PreferenceProvider}, with the value returned while
 * nothing is stored.
 */
public abstract class AbstractLocalSetting<T> implements LocalSetting<T> {
    protected final PreferenceProvider preferences;
    protected final String key;
    /**
     * The numeric and boolean subclasses unbox this in get, so a null default throws there for
     * every type except String.
     */
    protected final T defaultValue;

    public AbstractLocalSetting(PreferenceProvider preferences, String key, T defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * After removal, get returns the default again.
     */
    @Override
    public void remove() {
        preferences.remove(key);
    }
}
