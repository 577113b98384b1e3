/*
 * Reads the pro-only setting that holds the last state of the measurement receive service, stored
 * as an int in the given SharedPreferences.
 */
package org.jalmeno.yar.bloodpressurediary.preferences;

import android.content.SharedPreferences;

import org.jalmeno.yar.bloodpressurediary.service.ServiceState;

/**
 * Reads the setting that only the pro build has: the last state of the measurement receive
 * service. The pro entry points hand one to {@link Preferences#setPreferencesAdapter}; without it
 * the state reads as INACTIVE.
 */
public class ProPreferencesAdapter {

    static final String KEY_PREVIOUS_SERVICE_STATE = "previousServiceState";

    public ServiceState getPreviousServiceState(SharedPreferences sharedPreferences) {
        // When the key is absent, INACTIVE's int value is read, so a fresh install converts to
        // INACTIVE.
        return ServiceState.convert(sharedPreferences.getInt(KEY_PREVIOUS_SERVICE_STATE,
                ServiceState.INACTIVE.getIntValue()));
    }
}
