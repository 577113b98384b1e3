/*
 * Implements the provider over one SharedPreferences: every read goes straight to it, and every
 * write opens a fresh editor and commits with apply.
 */
package org.jalmeno.yar.mandala.settings.adapter;

import android.content.SharedPreferences;

/**
 * Keeps the settings in the device's shared preferences, the same for every user of the app.
 */
public class SharedPreferenceProvider implements PreferenceProvider {
    private final SharedPreferences sharedPreferences;

    public SharedPreferenceProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public void clear() {
        // apply updates memory at once and writes to disk in the background, so a following read
        // sees the change, but a process death before the disk write can lose it.
        sharedPreferences.edit().clear().apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // Returns the default when the key is missing; reading a key that was stored as another
        // type throws ClassCastException.
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // A null default is returned as it is when the key is missing.
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        // Each put opens its own editor, so several puts are separate commits, not one atomic
        // batch.
        sharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        // Removing a missing key changes nothing.
        sharedPreferences.edit().remove(key).apply();
    }
}
