/*
 * A plain information dialog with the measurement receiving hint and an OK button that only closes
 * it. It writes no preference and sends no result, so the caller that shows it decides when it
 * appears.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Explains how measurements are received from a monitor once receiving is turned on.
 */
public class MeasurementReceivingHintDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.measurement_receiving)
                .setMessage(R.string.measurement_receiving_hint)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
