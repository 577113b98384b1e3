/*
 * Shows the details of one stored measurement: pressure, pulse, date and time, an optional note
 * and a color band. onCreateDialog loads the measurement from BloodPressureMeasurementDao by the
 * id that the static factory put into the arguments, sets up the layout, fills it through
 * setUpContentViews and wires the edit and delete buttons to a single listener. The loaded
 * measurement is kept in a field that the text builders and the button listener read later.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.text.DateFormat;

import org.jalmeno.yar.bloodpressurediary.Build;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.fragment.EditRecordFragment;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.ClassificationModelHelper;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

public class MeasurementDetailsDialog
    extends DialogFragment
{
    private static final String SELECTED_MEASUREMENT_ID = "Selected measurement id";

    protected BloodPressureMeasurement measurement;

    public static MeasurementDetailsDialog createMeasurementDetailsDialog(final int selectedMeasurementId) {
        final MeasurementDetailsDialog detailsDialog = new MeasurementDetailsDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(SELECTED_MEASUREMENT_ID, selectedMeasurementId);
        detailsDialog.setArguments(arguments);
        return detailsDialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The lookup runs on every onCreateDialog call, so a recreated dialog shows the data as it
        // is stored at that time.
        measurement = new BloodPressureMeasurementDao().getBloodPressureMeasurementById(
                getArguments().getInt(SELECTED_MEASUREMENT_ID));

        final Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.measurementdetailsdialog);
        dialog.setCanceledOnTouchOutside(true);
        setUpContentViews(dialog);
        dialog.findViewById(R.id.details_dialog_delete_button).setOnClickListener(detailsDialogButtonListener);
        dialog.findViewById(R.id.details_dialog_edit_button).setOnClickListener(detailsDialogButtonListener);

        // The color band is set only when the app is purchased or not deactivated; otherwise the
        // view is left untouched.
        if (Preferences.getInstance().isPurchased() || !Preferences.getInstance().isDeactivated()) {
            dialog.findViewById(R.id.dialog_pressure_color)
                .setBackgroundColor(ClassificationModelHelper.getMeasurementColor(measurement));
        }
        return dialog;
    }

    private void setUpContentViews(final Dialog dialog) {
        // If no measurement was found, none of the text views is filled.
        if (measurement != null) {
            // An empty note hides both the label and the text. A non-empty note sets the text and
            // makes both visible again.
            if (measurement.getUserNote().length() == 0) {
                dialog.findViewById(R.id.dialog_note_label).setVisibility(View.GONE);
                dialog.findViewById(R.id.dialog_note).setVisibility(View.GONE);
            } else {
                setTextForTextView(dialog, R.id.dialog_note, measurement.getUserNote());
                dialog.findViewById(R.id.dialog_note_label).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.dialog_note).setVisibility(View.VISIBLE);
            }
            setTextForTextView(dialog, R.id.dialog_pressure, generatePressureString());
            setTextForTextView(dialog, R.id.dialog_pulse, String.valueOf(measurement.getPulse()));
            setTextForTextView(dialog, R.id.dialog_date, generateDateTimeString());
        }
    }

    /**
     * Formats the same timestamp twice, as a medium date and a short time in the default locale,
     * and joins them with a comma and a space.
     */
    private String generateDateTimeString() {
        long date = measurement.getDatetime();
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + ", " +
                DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
    }

    private void setTextForTextView(final Dialog dialog, final int index, final String text) {
        ((TextView) dialog.findViewById(index)).setText(text);
    }

    /**
     * One listener serves both buttons and tells them apart by view id. Either way the
     * measurement's own identifier is used, and this dialog is dismissed after the action starts.
     */
    private final View.OnClickListener detailsDialogButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(final View button) {
            if (button.getId() == R.id.details_dialog_edit_button){
                Bundle args = new Bundle();
                args.putInt("measurement_id", measurement.getIdentifier());
                ((BloodPressureActivity) getActivity()).setCurrentFragment(
                        EditRecordFragment.class, args);
            } else if (button.getId() == R.id.details_dialog_delete_button) {
                DeleteMeasurementDialog.createDeleteMeasurementDialog(
                        measurement.getIdentifier()).show(getFragmentManager(), DeleteMeasurementDialog.class.getName());
            }
            dismiss();
        }
    };

    /**
     * Builds systolic over diastolic, so 120 and 80 give "120/80". When Build.getBuild returns 2,
     * the classification text from ClassificationModelHelper follows on a new line.
     */
    protected String generatePressureString() {
        String pressureString = measurement.getSystolic() + "/" +
                measurement.getDiastolic();
        if (Build.getBuild(getActivity()) == 2) {
            pressureString += ("\n" + ClassificationModelHelper.getMeasurementType(measurement));
        }
        return pressureString;
    }
}
