/*
 * Stores a UserSexEnum as its toString text and maps it back through fromString, returning the
 * default when the stored text is absent or empty.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.util.UserSexEnum;

public class UserSexFromStringLocalSetting extends AbstractLocalSetting<UserSexEnum> {

    public UserSexFromStringLocalSetting(PreferenceProvider preferences, String key, UserSexEnum defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public UserSexEnum get() {
        String userSexName = preferences.getString(key, null);
        UserSexEnum userSex;
        if (userSexName == null || userSexName.isEmpty()) {
            userSex = defaultValue;
        } else {
            userSex = UserSexEnum.fromString(userSexName);
        }

        return userSex;
    }

    @Override
    public void set(UserSexEnum newValue) {
        // A null value is passed to putString as null rather than turned into text.
        preferences.putString(key, newValue == null ? null : newValue.toString());
    }
}
