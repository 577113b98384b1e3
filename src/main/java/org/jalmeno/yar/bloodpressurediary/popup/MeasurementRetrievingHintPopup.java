/*
 * Mortar popup that shows a hint dialog with a "don't show again" checkbox whose state lives in a
 * BluetoothHintPopupInfo. show builds and displays the dialog first, then binds the checkbox to
 * that info so every toggle is written back into it. Both OK and cancel go through dismissDialog,
 * which first tells the presenter whether the hint should keep appearing and then dismisses.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Попап "Подсказка" по приему измерений от внешнего устройства
 */
public class MeasurementRetrievingHintPopup implements Popup {
    private final Context context;
    /**
     * Set by show and used by dismiss and isShowing; isShowing is false until show runs.
     */
    private Dialog dialog;
    /**
     * Looked up in the dialog's view after it is displayed. dismissDialog reads it, which works
     * because OK and cancel can fire only after show has finished.
     */
    private CheckBox dontShowAgainCheckbox;

    public MeasurementRetrievingHintPopup(Context context) {
        this.context = context;
    }

    private void dismissDialog(PopupPresenter presenter) {
        // onDismissed gets the inverse of the checkbox, so a ticked box reports false, and it is
        // called before dismiss.
        presenter.onDismissed(!dontShowAgainCheckbox.isChecked());
        presenter.dismiss();
    }

    private void setupCheckbox(final BluetoothHintPopupInfo bluetoothPopupInfo) {
        dontShowAgainCheckbox = (CheckBox)dialog.findViewById(R.id.dont_show_again_checkbox);
        // The checkbox starts from the info's saved flag, so a restored info shows the same tick
        // state as before.
        dontShowAgainCheckbox.setChecked(bluetoothPopupInfo.isCheckboxChecked());

        dontShowAgainCheckbox.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bluetoothPopupInfo.setCheckboxChecked(isChecked);
            }
        });
    }

    @Override
    public void dismiss(boolean animated) {
        dialog.dismiss();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void show(Parcelable info, boolean animated, PopupPresenter presenter) {
        show((BluetoothHintPopupInfo)info, animated, presenter);
    }

    public void show(BluetoothHintPopupInfo bluetoothPopupInfo, boolean animated,
                     final PopupPresenter presenter) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.measurement_receiving_hint_title)
                .setView(R.layout.measurements_retrieving_hint_dialog)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(presenter);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissDialog(presenter);
                    }
                })
                .show();

        // Must come after show, since the checkbox view exists only once the dialog is displayed.
        setupCheckbox(bluetoothPopupInfo);
    }
}
