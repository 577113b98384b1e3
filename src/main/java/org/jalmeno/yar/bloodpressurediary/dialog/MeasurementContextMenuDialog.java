/*
 * Shows an icon context menu with edit and delete actions for one measurement, whose id arrives in
 * the fragment arguments. The static factory stores the id, onCreateDialog reads it back and
 * builds the menu through IconContextMenuFactory, and a click goes to onContextMenuClick. That
 * method either opens EditRecordFragment in the host BloodPressureActivity or shows a
 * DeleteMeasurementDialog, then dismisses this menu.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.fragment.EditRecordFragment;
import org.jalmeno.yar.bloodpressurediary.menu.IconContextMenuFactory;

public class MeasurementContextMenuDialog
    extends DialogFragment
{
    private static final String SELECTED_MEASUREMENT_ID = "Selected measurement id";

    private int selectedMeasurementId;

    private IconContextMenuFactory measurementActionContextMenuFactory;

    /**
     * Keeping the id in the arguments bundle rather than in a constructor lets it survive
     * recreation of the fragment, and onCreateDialog reads it from there.
     */
    public static MeasurementContextMenuDialog createMeasurementContextMenuDialog(final int selectedMeasurementId) {
        final MeasurementContextMenuDialog contextMenuDialog = new MeasurementContextMenuDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(SELECTED_MEASUREMENT_ID, selectedMeasurementId);
        contextMenuDialog.setArguments(arguments);
        return contextMenuDialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Read before the menu is built, because the click handler relies on this field.
        selectedMeasurementId = getArguments().getInt(SELECTED_MEASUREMENT_ID);
        initMeasurementActionContextMenu();
        return measurementActionContextMenuFactory.createMenu(getString(R.string.choose_measurement_action));
    }

    private IconContextMenuFactory.IconContextMenuOnClickListener createActionOnClickListener() {
        return new IconContextMenuFactory.IconContextMenuOnClickListener() {
            @Override
            public void onClick(final int menuId) {
                onContextMenuClick(menuId);
            }
        };
    }

    /**
     * Both actions use the id kept from the arguments, and edit passes it to EditRecordFragment as
     * measurement_id. Any other menu id trips the assertion when assertions are enabled, and the
     * menu is dismissed on every path.
     */
    private void onContextMenuClick(final int menuId) {
        if (menuId == R.id.edit) {
            Bundle args = new Bundle();
            args.putInt("measurement_id", selectedMeasurementId);
            ((BloodPressureActivity) getActivity()).setCurrentFragment(
                    EditRecordFragment.class, args);
        } else if (menuId == R.id.delete) {
            DeleteMeasurementDialog.createDeleteMeasurementDialog(
                    selectedMeasurementId).show(
                    getFragmentManager(), DeleteMeasurementDialog.class.getName());
        } else {
            assert false;
        }
        dismiss();
    }

    /**
     * Items are registered with R.id.edit and R.id.delete as their menu ids, which are the values
     * onContextMenuClick compares against.
     */
    private void initMeasurementActionContextMenu() {
        measurementActionContextMenuFactory = new IconContextMenuFactory(getActivity());
        measurementActionContextMenuFactory.addItem(getResources(),
                getString(R.string.edit_measurement), R.drawable.ic_menu_edit, R.id.edit);
        measurementActionContextMenuFactory.addItem(getResources(),
                getString(R.string.delete_measurement), R.drawable.ic_menu_delete, R.id.delete);
        measurementActionContextMenuFactory.setOnClickListener(createActionOnClickListener());
    }
}
