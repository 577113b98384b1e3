/*
 * Shows a dialog where the user picks an export format and a time period, then hands that choice
 * back to a target fragment. onCreateDialog builds the bare dialog, and onActivityCreated then
 * fills it: it creates the format spinner and the TimePeriodView, takes the initial selections
 * either from Preferences or from the fragment arguments written by onPause, and only then
 * attaches the selection listener. Pressing OK sends the period dates and the format position
 * through the target fragment's onActivityResult, stores both spinner positions in Preferences,
 * and cancels the dialog.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.view.TimePeriodView;

public class ExportDialog
    extends DialogFragment
{
    public static final String START_PERIOD_EXTRA_NAME = "startPeriodDate";

    public static final String END_PERIOD_EXTRA_NAME = "endPeriodDate";

    /**
     * Serves both as an Intent extra in the result and as the argument key for the format position
     * saved in onPause, so the receiver and the restore path read the same name.
     */
    public static final String SELECTED_FORMAT_SPINNER_ITEM = "selectedFormatSpinnerItem";

    /**
     * Argument key under which onPause stores the TimePeriodView's saved state bundle.
     */
    private static final String TIME_PERIOD_ARGUMENT_NAME = "timePeriod";

    private Spinner exporterSpinner;

    /**
     * Created in setUpContentViews and added to the dialog layout at runtime instead of being part
     * of the inflated layout.
     */
    protected TimePeriodView timePeriodView;

    /**
     * Cancel only cancels the dialog: nothing is sent to the target fragment and Preferences stay
     * unchanged.
     */
    private final View.OnClickListener cancelButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            getDialog().cancel();
        }
    };

    public Spinner getExporterSpinner() {
        return exporterSpinner;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exportdialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpContentViews();
        // Empty or absent arguments mean a fresh open, so both spinners start from the positions
        // last stored in Preferences. Otherwise the dialog is being rebuilt and takes back what
        // onPause put into the arguments, falling back to the stored format position if that key
        // is missing.
        if (getArguments() == null || getArguments().isEmpty()) {
            ((Spinner) getDialog().findViewById(R.id.exporter_spinner)).setSelection(
                    Preferences.getInstance().getExportTypeSpinnerSelection());
            ((Spinner) timePeriodView.findViewById(R.id.time_period_spinner)).setSelection(
                    Preferences.getInstance().getExportPeriodSpinnerSelection());
        } else {
            timePeriodView.restoreViewState(getArguments().getBundle(TIME_PERIOD_ARGUMENT_NAME));
            exporterSpinner.setSelection(getArguments().getInt(
                    SELECTED_FORMAT_SPINNER_ITEM, Preferences.getInstance().getExportTypeSpinnerSelection()));
        }
        // The listener is attached only after the spinner has its adapter and its initial position
        // set above.
        setUpItemSelectedListener();
    }

    private void setUpItemSelectedListener() {
        getExporterSpinner().setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    showPurchaseDialogIfSelectedXlsAndProFeaturesNotPurchased(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Nothing to do when the selection disappears.
                }
        });
    }

    /**
     * Position 2 is the third format added by getExportersFormats, the excel_file entry. When the
     * app is not purchased and isDeactivated is true, picking it opens the billing dialog on the
     * host BloodPressureActivity and resets both the stored and the shown format to position 0,
     * the plain_text entry.
     */
    private void showPurchaseDialogIfSelectedXlsAndProFeaturesNotPurchased(int position) {
        if (!Preferences.getInstance().isPurchased() && Preferences.getInstance().isDeactivated() &&
            position == 2) {
            ((BloodPressureActivity) getActivity()).showInAppBillingDialog();
            Preferences.getInstance().setExportTypeSpinnerSelection(0);
            getExporterSpinner().setSelection(0);
        }
    }

    @Override
    public void onPause() {
        // Writes the period view state and the format position into the arguments bundle, which
        // onActivityCreated reads back when the dialog is recreated.
        Bundle timePeriodViewInstance = new Bundle();
        timePeriodView.saveViewState(timePeriodViewInstance);

        getArguments().putBundle(TIME_PERIOD_ARGUMENT_NAME, timePeriodViewInstance);
        getArguments().putInt(SELECTED_FORMAT_SPINNER_ITEM , exporterSpinner.getSelectedItemPosition());
        super.onPause();
    }

    private void initSpinner() {
        // The closed spinner uses R.layout.spinner, and the open list uses the platform's dropdown
        // item layout.
        ArrayAdapter<String> formatSpinnerAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner, getExportersFormats());
        formatSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        exporterSpinner = (Spinner) getDialog().findViewById(R.id.exporter_spinner);
        exporterSpinner.setAdapter(formatSpinnerAdapter);
    }

    /**
     * The order of this list fixes the positions (0 plain text, 1 web page, 2 Excel file), and the
     * purchase check and the positions stored in Preferences depend on it.
     */
    private List<String> getExportersFormats() {
        List<String> exportersFormats = new ArrayList<String>();
        exportersFormats.add(getString(R.string.plain_text));
        exportersFormats.add(getString(R.string.web_page));
        exportersFormats.add(getString(R.string.excel_file));
        return exportersFormats;
    }

    private void setUpContentViews() {
        initSpinner();
        timePeriodView = new TimePeriodView(getActivity());
        ((LinearLayout) getDialog().findViewById(R.id.exporter_dialog_layout)).addView(timePeriodView);
        getDialog().findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                exportCurrentMeasurements();
            }
        });
        getDialog().findViewById(R.id.cancel_button).setOnClickListener(cancelButtonClickListener);
    }

    /**
     * The result is sent before the dialog is cancelled, while the spinners still hold the chosen
     * values. Preferences are updated so that the next fresh open starts from this choice.
     */
    private void exportCurrentMeasurements() {
        notifyTimePeriodAndFormatChanged();
        updatePreferencesForSelectedExportSpinners();
        getDialog().cancel();
    }

    private void updatePreferencesForSelectedExportSpinners() {
        Preferences.getInstance().setExportTypeSpinnerSelection(exporterSpinner.getSelectedItemPosition());
        Preferences.getInstance().setExportPeriodSpinnerSelection(timePeriodView.getSpinnerSelectedItem());
    }

    private void notifyTimePeriodAndFormatChanged() {
        // Without a target fragment no result is delivered, but the caller still saves the
        // Preferences and closes the dialog.
        if (getTargetFragment() == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(START_PERIOD_EXTRA_NAME, timePeriodView.getStartPeriodDate());
        data.putExtra(END_PERIOD_EXTRA_NAME, timePeriodView.getEndPeriodDate());
        data.putExtra(SELECTED_FORMAT_SPINNER_ITEM, exporterSpinner.getSelectedItemPosition());
        // The request code given with the target fragment is passed back unchanged, so the target
        // can tell this result apart from others.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
    }
}
