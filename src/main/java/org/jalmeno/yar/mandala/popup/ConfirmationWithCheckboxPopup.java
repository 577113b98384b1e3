/*
 * Confirmation dialog with a checkbox that lets the user turn the dialog off: on either button it
 * reports the answer like any confirmation and also saves the checkbox state into a boolean local
 * setting.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

public class ConfirmationWithCheckboxPopup extends CommonConfirmationPopup<AlertDialogInfo>{
    private AlertDialog dialog;
    private final BooleanLocalSetting shouldShowPopup;

    public ConfirmationWithCheckboxPopup(Context context, BooleanLocalSetting shouldShowPopup) {
        super(context);
        this.shouldShowPopup = shouldShowPopup;
    }

    @Override
    public AlertDialog getDialog() {
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only button presses arrive here; a cancel goes through the base onCancel and leaves the
        // setting as it was.
        super.onClick(dialog, which);

        // Reads from the dialog field, not the parameter of the same name; checked means do not
        // show again, so the stored flag is the inverse, e.g. a checked box saves false.
        boolean doNotShowAgain = ((CheckBox) this.dialog.findViewById(R.id.shouldShowPopupCheckbox)).isChecked();
        boolean shouldShowPopup = !doNotShowAgain;
        this.shouldShowPopup.set(shouldShowPopup);
    }

    @Override
    public void show(AlertDialogInfo customData, boolean fullBack, PopupPresenter popupPresenter) {
        super.show(customData, fullBack, popupPresenter);
        dialog = new AlertDialog.Builder(context)
                .setView(R.layout.confirmation_with_checkbox_popup)
                .setTitle(customData.getTitle())
                .setMessage(customData.getMessage())
                .setPositiveButton(customData.getConfirm(), this)
                .setNegativeButton(customData.getCancel(), this)
                .setOnCancelListener(this)
                .show();
    }
}
