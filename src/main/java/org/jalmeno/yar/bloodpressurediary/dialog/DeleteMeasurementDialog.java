/*
 * Confirms and performs the deletion of one measurement. The factory stores the measurement id in
 * the arguments. On Delete, the dialog itself removes the row through a new
 * BloodPressureMeasurementDao and then asks the hosting activity to refresh its current fragment.
 * Cancel only closes the dialog.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;

/**
 * Asks before one measurement, identified by an id held in the arguments, is deleted. Yes deletes
 * it and refreshes the current page.
 */
public class DeleteMeasurementDialog extends DialogFragment {
    /**
     * Argument key for the id; it is private, so only the factory fills it.
     */
    private static final String SELECTED_MEASUREMENT_ID = "Selected measurement id";

    /**
     * Create instances through this method, which puts the id into the arguments.
     */
    public static DeleteMeasurementDialog createDeleteMeasurementDialog(final int selectedMeasurementId) {
        final DeleteMeasurementDialog deleteMeasurementDialog = new DeleteMeasurementDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(SELECTED_MEASUREMENT_ID, selectedMeasurementId);
        deleteMeasurementDialog.setArguments(arguments);
        return deleteMeasurementDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getInt yields 0 when the factory was bypassed and the key is missing.
        final int selectedMeasurementId = getArguments().getInt(SELECTED_MEASUREMENT_ID);
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_record_question)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The deletion runs before the refresh, so the refreshed page no longer
                        // lists the row. The cast that follows requires the host activity to be a
                        // BloodPressureActivity.
                        new BloodPressureMeasurementDao().deleteBloodPressureMeasurementById(selectedMeasurementId);
                        ((BloodPressureActivity) getActivity()).updateCurrentFragment();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
