/*
 * Stores an authorization type string under its key; when none is stored, get derives one from the
 * saved login without writing it back, so only set persists a value.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;

public class AuthorizationTypeSetting extends AbstractLocalSetting<String> {

    public AuthorizationTypeSetting(PreferenceProvider preferences, String key, String defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public String get() {
        String authorizationType = preferences.getString(key, null);
        if (authorizationType == null) {
            // Derive the type from the stored login when none was saved
            String login = preferences.getString("login", null);
            if (login != null) {
                // A login lacking "gmail.com" gives "MDDAuthorization"; one containing it, or no
                // saved login at all, gives "GoogleAuthorization".
                if (!login.contains("gmail.com")) {
                    authorizationType = "MDDAuthorization";
                } else {
                    authorizationType = "GoogleAuthorization";
                }
            } else {
                authorizationType = "GoogleAuthorization";
            }
        }

        return authorizationType;
    }

    @Override
    public void set(String value) {
        preferences.putString(key, value);
    }
}
