/*
 * Supplies the current-user settings: one shared SharedPreferenceProvider over the Context's
 * default shared preferences, and two setting wrappers over it keyed by CURRENT_USER and
 * DEFAULT_USER. The Context must come from another module, hence complete = false.
 */
package org.jalmeno.yar.mandala.settings.module;

import android.content.Context;
import android.preference.PreferenceManager;

import dagger.Provides;

import javax.inject.Singleton;

import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.qualifier.DefaultUser;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;

@dagger.Module(library = true, complete = false)
public class CurrentUserSettingsModule {

    public static final String CURRENT_USER = "current_user";
    public static final String DEFAULT_USER = "default_user";

    @Provides
    @Singleton
    public SharedPreferenceProvider provideSharedPreferenceProvider(Context context) {
        return new SharedPreferenceProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }

    @Provides
    @CurrentUser
    public IntLocalSetting provideCurrentUser(SharedPreferenceProvider preferences) {
        // Until a value is stored under "current_user", the current user reads as 1.
        return new IntLocalSetting(preferences, CURRENT_USER, 1);
    }

    @Provides
    @DefaultUser
    public StringLocalSetting provideDefaultUser(SharedPreferenceProvider preferences) {
        // The default user is kept as text with default "1", while the current user is an int.
        return new StringLocalSetting(preferences, DEFAULT_USER, "1");
    }
}
