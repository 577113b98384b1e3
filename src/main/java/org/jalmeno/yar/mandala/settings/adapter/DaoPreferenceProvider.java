/*
 * Stores typed preferences as string rows through PreferenceDao, scoped to the user id read from
 * currentUserSetting on each call. Every getter and setter goes through retrievePreference(),
 * which returns the stored row or a fresh DBPreference for the key. Getters return the caller's
 * default when that row is new and otherwise parse its string value. Setters write
 * String.valueOf(value) and hand the row to savePreference(), which creates or updates it.
 */
package org.jalmeno.yar.mandala.settings.adapter;

import org.jalmeno.yar.mandala.model.DBPreference;
import org.jalmeno.yar.mandala.persistance.PreferenceDao;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

public class DaoPreferenceProvider implements PreferenceProvider {
    private final PreferenceDao preferenceDao;
    private final IntLocalSetting currentUserSetting;

    public DaoPreferenceProvider(PreferenceDao preferenceDao, IntLocalSetting currentUserSetting) {
        this.preferenceDao = preferenceDao;
        this.currentUserSetting = currentUserSetting;
    }

    /**
     * A null lookup yields a fresh DBPreference for the key, so callers never get null and use
     * isNew() to tell the two cases apart.
     */
    private DBPreference retrievePreference(String key) {
        final DBPreference preference = preferenceDao.findPreference(currentUserSetting.get(), key);
        return preference != null ? preference : new DBPreference(key);
    }

    /**
     * A new row gets the current user id only at creation; an existing row keeps its user id and
     * is updated in place.
     */
    private void savePreference(DBPreference preference) {
        if (preference.isNew()) {
            preference.setUserId(currentUserSetting.get());
            preferenceDao.create(preference);
        } else {
            preferenceDao.update(preference);
        }
    }

    @Override
    public void clear() {
        preferenceDao.deleteAll();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        final DBPreference preference = retrievePreference(key);
        // Boolean.parseBoolean returns true only for "true" in any letter case, so any other
        // stored text reads as false, not as the default.
        return preference.isNew() ? defaultValue : Boolean.parseBoolean(preference.getValue());
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        final DBPreference preference = retrievePreference(key);
        return preference.isNew() ? defaultValue : Float.parseFloat(preference.getValue());
    }

    @Override
    public int getInt(String key, int defaultValue) {
        final DBPreference preference = retrievePreference(key);
        // A stored value that is not an integer makes parseInt throw NumberFormatException; for
        // example, "1.5" written by putFloat under the same key.
        return preference.isNew() ? defaultValue : Integer.parseInt(preference.getValue());
    }

    @Override
    public long getLong(String key, long defaultValue) {
        final DBPreference preference = retrievePreference(key);
        return preference.isNew() ? defaultValue : Long.parseLong(preference.getValue());
    }

    @Override
    public String getString(String key, String defaultValue) {
        final DBPreference preference = retrievePreference(key);
        // Strings are returned as stored, with no parsing.
        return preference.isNew() ? defaultValue : preference.getValue();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        final DBPreference preference = retrievePreference(key);
        savePreference(preference);
        // String.valueOf gives "true" or "false", which getBoolean reads back.
        preference.setValue(String.valueOf(value));
        savePreference(preference);
    }

    @Override
    public void putFloat(String key, float value) {
        final DBPreference preference = retrievePreference(key);
        // String.valueOf(1.5f) stores "1.5", which getFloat parses back to 1.5f.
        preference.setValue(String.valueOf(value));
        savePreference(preference);
    }

    @Override
    public void putInt(String key, int value) {
        final DBPreference preference = retrievePreference(key);
        preference.setValue(String.valueOf(value));
        savePreference(preference);
    }

    @Override
    public void putLong(String key, long value) {
        final DBPreference preference = retrievePreference(key);
        preference.setValue(String.valueOf(value));
        savePreference(preference);
    }

    @Override
    public void putString(String key, String value) {
        final DBPreference preference = retrievePreference(key);
        preference.setValue(value);
        savePreference(preference);
    }

    @Override
    public void remove(String key) {
        // The row is looked up for the current user and key, and that result goes straight to
        // delete().
        preferenceDao.delete(preferenceDao.findPreference(currentUserSetting.get(), key));
    }
}
