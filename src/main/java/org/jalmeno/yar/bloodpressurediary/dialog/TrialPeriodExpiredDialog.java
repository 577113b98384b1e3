/*
 * Tells the user that the trial has ended and routes Buy to the host activity's in-app billing
 * dialog. Cancel only closes the dialog. Nothing here reads or changes the trial end stored in
 * Preferences.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;

/**
 * Named by the "trialPeriodExpiredDialog" meta-data: tells that the trial period is over and
 * offers the purchase.
 */
public class TrialPeriodExpiredDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.trial_period_expired_title)
                .setMessage(R.string.trial_period_expired_message)
                .setPositiveButton(R.string.buy, new DialogInterface.OnClickListener() {
                    // The click handler casts the host to BloodPressureActivity, so the dialog
                    // must be shown from that activity.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((BloodPressureActivity) getActivity()).showInAppBillingDialog();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
