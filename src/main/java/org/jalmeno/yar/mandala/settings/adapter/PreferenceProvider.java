/*
 * Defines typed get and put calls by string key, where a missing key returns the caller's default,
 * plus removal of one key or of all keys.
 */
package org.jalmeno.yar.mandala.settings.adapter;

/**
 * Key-value storage the settings wrappers read and write.
 */
public interface PreferenceProvider {
    /**
     * Removes every key, not only the keys of one setting.
     */
    void clear();

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void remove(String key);
}
