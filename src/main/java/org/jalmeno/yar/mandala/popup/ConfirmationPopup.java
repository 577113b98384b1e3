/*
 * Confirmation dialog whose title, message and button labels all come from the passed
 * AlertDialogInfo; the confirm button reports true, the cancel button or a cancel reports false.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;

public class ConfirmationPopup extends CommonConfirmationPopup<AlertDialogInfo> {
    private AlertDialog dialog;

    public ConfirmationPopup(Context context) {
        super(context);
    }

    @Override
    public AlertDialog getDialog() {
        return dialog;
    }

    @Override
    public void show(AlertDialogInfo customData, boolean fullBack, PopupPresenter popupPresenter) {
        // Must run first so the presenter is stored before any button can be pressed.
        super.show(customData, fullBack, popupPresenter);
        dialog = new AlertDialog.Builder(context)
                .setTitle(customData.getTitle())
                .setMessage(customData.getMessage())
                .setPositiveButton(customData.getConfirm(), this)
                .setNegativeButton(customData.getCancel(), this)
                .setOnCancelListener(this)
                .show();
    }
}
