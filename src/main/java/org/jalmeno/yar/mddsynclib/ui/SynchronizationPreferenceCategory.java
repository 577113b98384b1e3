/*
 * Groups the synchronization settings under one category. On attachment to a preference hierarchy
 * it builds a nested account setup screen holding four account preferences, then adds the manual
 * sync preference. setManualSyncPreferenceEnabled finds that preference by its shared key and
 * toggles it.
 */
package org.jalmeno.yar.mddsynclib.ui;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mddsynclib.core.DataSource;

public class SynchronizationPreferenceCategory extends PreferenceCategory {
    public static final String ACCOUNT_SETUP_SCREEN_KEY = "accountSetup";
    private final DataSource dataSource;

    public SynchronizationPreferenceCategory(Context context, DataSource dataSource) {
        super(context);
        this.dataSource = dataSource;
        setTitle(R.string.synchronization);
    }

    /**
     * Works only after onAttachedToHierarchy has added the preference; before that, findPreference
     * returns null and setEnabled throws.
     */
    public void setManualSyncPreferenceEnabled(boolean isEnabled) {
        final Preference preference = findPreference(ManualSyncPreference.MANUAL_SYNC_PREFERENCE);
        preference.setEnabled(isEnabled);
    }

    @Override
    protected void onAttachedToHierarchy(PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);

        // Children are created here because building a nested screen needs the PreferenceManager,
        // which is available only on attachment.
        final PreferenceScreen accountSetupScreen = preferenceManager.createPreferenceScreen(getContext());
        accountSetupScreen.setTitle(R.string.account_setup);
        accountSetupScreen.setSummary(R.string.account_setup_summary);
        accountSetupScreen.setKey(ACCOUNT_SETUP_SCREEN_KEY);

        // The order of these calls sets the display order on the account setup screen.
        accountSetupScreen.addPreference(new InternalGoogleAccountSetupPreference(getContext(), dataSource));
        accountSetupScreen.addPreference(new ExternalGoogleAccountSetupPreference(getContext(), dataSource));
        accountSetupScreen.addPreference(new MDDAccountRegistrationPreference(getContext(), dataSource));
        accountSetupScreen.addPreference(new MDDAccountSetupPreference(getContext(), dataSource));
        addPreference(accountSetupScreen);

        addPreference(new ManualSyncPreference(getContext(), dataSource));
    }
}
