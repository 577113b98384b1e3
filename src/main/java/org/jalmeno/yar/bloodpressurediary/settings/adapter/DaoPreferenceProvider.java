/*
 * Stores preferences as string-valued database rows belonging to the user whose id is in the
 * current user setting. Each read looks up the row for that user and key. A missing row yields a
 * new unsaved DBPreference, so the typed getters return their default; otherwise they parse the
 * stored string. Each write looks up or builds the row, sets the value as a string, and then
 * creates or updates it.
 */
package org.jalmeno.yar.bloodpressurediary.settings.adapter;

import org.jalmeno.yar.mandala.model.DBPreference;
import org.jalmeno.yar.bloodpressurediary.persistence.PreferenceDao;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

public class DaoPreferenceProvider implements PreferenceProvider {

    private final PreferenceDao preferenceDao;
    private final IntLocalSetting currentUserSetting;

    public DaoPreferenceProvider(
            PreferenceDao preferenceDao,
            IntLocalSetting currentUserSetting
    ) {
        this.preferenceDao = preferenceDao;
        this.currentUserSetting = currentUserSetting;
    }

    /**
     * The user id is read on every call, so changing the current user setting switches which rows
     * are seen. A missing row becomes an unsaved object carrying only the key.
     */
    private DBPreference retrievePreference(String key) {
        DBPreference preference = preferenceDao.findPreference(currentUserSetting.get(), key);

        if (preference == null) {
            preference = new DBPreference(key);
        }

        return preference;
    }

    /**
     * Only new rows get the current user id, and they get it just before insertion; existing rows
     * keep the user they were found under.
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
        // deleteAll is called without the current user id.
        preferenceDao.deleteAll();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        DBPreference preference = retrievePreference(key);

        if (preference.isNew()) {
            return defaultValue;
        } else {
            // parseBoolean yields true only for "true" in any letter case, so a stored "1" reads
            // back as false.
            return Boolean.parseBoolean(preference.getValue());
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        DBPreference preference = retrievePreference(key);

        if (preference.isNew()) {
            return defaultValue;
        } else {
            // A stored value that is not a number, for example one written by putString under the
            // same key, makes parseFloat throw NumberFormatException.
            return Float.parseFloat(preference.getValue());
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        DBPreference preference = retrievePreference(key);

        if (preference.isNew()) {
            return defaultValue;
        } else {
            // Example: putInt(k, 42) stores "42", which parseInt turns back into 42; a value such
            // as "4.2" throws NumberFormatException.
            return Integer.parseInt(preference.getValue());
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        DBPreference preference = retrievePreference(key);

        if (preference.isNew()) {
            return defaultValue;
        } else {
            return Long.parseLong(preference.getValue());
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        DBPreference preference = retrievePreference(key);

        if (preference.isNew()) {
            return defaultValue;
        } else {
            return preference.getValue();
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        DBPreference preference = retrievePreference(key);
        savePreference(preference);

        preference.setValue(String.valueOf(value));
        savePreference(preference);
    }

    @Override
    public void putFloat(String key, float value) {
        DBPreference preference = retrievePreference(key);
        // String.valueOf(1.5f) stores "1.5", which getFloat parses back to the same float.
        preference.setValue(String.valueOf(value));
        savePreference(preference);
    }

    @Override
    public void putInt(String key, int value) {
        DBPreference preference = retrievePreference(key);
        preference.setValue(String.valueOf(value));
        savePreference(preference);
    }

    @Override
    public void putLong(String key, long value) {
        DBPreference preference = retrievePreference(key);
        // Long values are stored as decimal strings, so getLong and getInt read the same row; a
        // value beyond the int range makes getInt throw.
        preference.setValue(String.valueOf(value));
        savePreference(preference);
    }

    @Override
    public void putString(String key, String value) {
        DBPreference preference = retrievePreference(key);
        preference.setValue(value);
        savePreference(preference);
    }

    @Override
    public void remove(String key) {
        // The row is looked up directly for the current user and key, without going through
        // retrievePreference.
        preferenceDao.delete(preferenceDao.findPreference(currentUserSetting.get(), key));
    }
}
