/*
 * Supplies the hooks that the library AgreementDialog calls. The user's answer is stored in
 * Preferences, account setup opens on the host BloodPressureActivity, and the data source is the
 * first one registered with the MDDSynchronizer taken from the application's object graph.
 * Agreeing opens account setup first and then dismisses the dialog.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.ui.AgreementDialog;

/**
 * Connects the library's AgreementDialog to this app's Preferences, activity and blood pressure data source.
 */
public class SynchronizationAgreementDialog
    extends AgreementDialog
{
    @Override
    protected void saveUserAgreedForSynchronization(final boolean isAgreed) {
        Preferences.getInstance().saveUserAgreedForSynchronization(isAgreed);
    }

    @Override
    protected void showAccountSetupScreen() {
        ((BloodPressureActivity) getActivity()).openSetupAccountPreferences();
    }

    @Override
    protected DataSource getDataSource() {
        return ObjectGraphService.getObjectGraph(getActivity().getApplicationContext()).get(MDDSynchronizer.class).getDataSources()[0];
    }

    @Override
    protected void onAgree() {
        showAccountSetupScreen();
        getDialog().dismiss();
    }
}
