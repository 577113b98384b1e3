/*
 * Builds a Preference whose only setting is its title, the external Google account string; no key,
 * summary or click listener is set here.
 */
package org.jalmeno.yar.mddsynclib.ui;

import android.content.Context;
import android.preference.Preference;

import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mddsynclib.core.DataSource;

/**
 * The account setup entry for a Google account that is not on the device. Google sign-in is not
 * part of this build, so the entry is shown but signs in to nothing.
 */
class ExternalGoogleAccountSetupPreference extends Preference {
    ExternalGoogleAccountSetupPreference(Context context, DataSource dataSource) {
        super(context);
        setTitle(R.string.external_google_account);
    }
}
