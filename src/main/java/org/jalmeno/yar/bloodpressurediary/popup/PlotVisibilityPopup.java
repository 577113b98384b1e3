/*
 * Shows a dialog of four checkboxes that choose which measurement series a plot draws, and reports
 * the choice back through a mortar PopupPresenter. show builds the dialog and wires each checkbox
 * to write every click straight into the PlotVisibilityPopupInfo it was given, so that object
 * holds the live selection while the dialog is open. Cancel or back only ask the presenter to
 * dismiss. The OK button is rewired after the dialog appears, so it dismisses and then hands the
 * presenter a PlotVisibility built from the current selection.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.bloodpressurediary.R;

public class PlotVisibilityPopup implements Popup, View.OnClickListener {
    /**
     * Null until the first show. isShowing and the OK wiring rely on it holding the dialog built
     * by the latest show.
     */
    protected AlertDialog dialog;
    private final Context context;
    /**
     * Kept from show so the OK handler can read the shown info and deliver the result.
     */
    private PopupPresenter popupPresenter;

    public PlotVisibilityPopup(Context context) {
        this.context = context;
    }

    /**
     * Each listener copies its box's checked state into the matching field of info on every click,
     * so info stays in step with the screen. Nothing is reported from here.
     */
    private void setCheckBoxListeners(final PlotVisibilityPopupInfo info,
                                      CheckBox systolic, CheckBox diastolic,
                                      CheckBox pulse, CheckBox airPressure) {
        systolic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                info.setSystolic(checkBox.isChecked());
            }
        });

        diastolic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                info.setDiastolic(checkBox.isChecked());
            }
        });

        pulse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                info.setPulse(checkBox.isChecked());
            }
        });

        airPressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                info.setAirPressure(checkBox.isChecked());
            }
        });
    }

    /**
     * The positive button gets a null listener because its real handler can only be installed once
     * the dialog exists. The negative button and cancelling both just dismiss, with no result.
     */
    private void setDialogListeners(AlertDialog.Builder dialogBuilder, final PopupPresenter popupPresenter) {
        dialogBuilder.setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popupPresenter.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        popupPresenter.dismiss();
                    }
                });
    }

    private void setupCheckBoxes(PlotVisibilityPopupInfo info) {
        // findViewById finds these views only after the builder has shown the dialog, which is why
        // show calls this after dialogBuilder.show().
        final CheckBox systolicCheckBox = (CheckBox) dialog.findViewById(R.id.systolic_checkbox);
        final CheckBox diastolicCheckBox = (CheckBox) dialog.findViewById(R.id.diastolic_checkbox);
        final CheckBox pulseCheckBox = (CheckBox) dialog.findViewById(R.id.pulse_checkbox);
        final CheckBox airPressureCheckBox = (CheckBox) dialog.findViewById(R.id.air_pressure_checkbox);

        systolicCheckBox.setChecked(info.isSystolic());
        diastolicCheckBox.setChecked(info.isDiastolic());
        pulseCheckBox.setChecked(info.isPulse());
        airPressureCheckBox.setChecked(info.isAirPressure());
        // With no air pressure readings the box is GONE and takes no space, but its checked state
        // is still set here and still reported on OK.
        airPressureCheckBox.setVisibility(info.isAirPressureMeasurementsExist() ? View.VISIBLE : View.GONE);

        setCheckBoxListeners(info, systolicCheckBox, diastolicCheckBox, pulseCheckBox, airPressureCheckBox);
    }

    @Override
    public void dismiss(boolean b) {
        dialog.dismiss();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public boolean isShowing() {
        // The null check covers a popup whose dialog has not been created yet.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View view) {
        // Reads the selection from the object the presenter reports as showing. The checkbox
        // listeners have been updating the info passed to show, so the result reflects the clicks
        // when these are the same object.
        PlotVisibilityPopupInfo popupInfo = (PlotVisibilityPopupInfo) popupPresenter.showing();
        // The button's own listener was replaced, so AlertDialog no longer closes the dialog by
        // itself, and this dismissal is what closes it.
        popupPresenter.dismiss();
        popupPresenter.onDismissed(new PlotVisibility(popupInfo.isSystolic(), popupInfo.isDiastolic(),
                popupInfo.isPulse(), popupInfo.isAirPressure()));
    }

    @Override
    public void show(Parcelable parcelable, boolean b, PopupPresenter popupPresenter) {
        // Mortar passes the info as a plain Parcelable. Any other type fails here with
        // ClassCastException.
        show((PlotVisibilityPopupInfo) parcelable, b, popupPresenter);
    }

    public void show(PlotVisibilityPopupInfo info, boolean b, PopupPresenter popupPresenter) {
        // Only one dialog per popup instance at a time: a second show while one is open throws
        // instead of replacing it.
        if (isShowing()) {
            throw new IllegalStateException();
        }
        this.popupPresenter = popupPresenter;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(R.string.plot_data)
                .setView(R.layout.plot_visibility_dialog_view);

        setDialogListeners(dialogBuilder, popupPresenter);
        // show() both builds and displays the dialog. The checkbox lookups and getButton below
        // need this step first, because the views and buttons do not exist before it.
        dialog = dialogBuilder.show();
        setupCheckBoxes(info);

        // Setting the listener on the Button itself, rather than through the builder, replaces
        // AlertDialog's handling that would close the dialog on any click.
        Button okButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(this);

        Window dialogWindow = dialog.getWindow();
        // Asks the window to keep the soft keyboard shown while the dialog is up.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
