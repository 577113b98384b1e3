/*
 * Shows an indeterminate ProgressDialog with the info's message and no title. The presenter is not
 * kept, so this popup reports no result and closes only through dismiss.
 */
package org.jalmeno.yar.mandala.popup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Parcelable;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.popupmodel.ProgressPopupInfo;

public class ProgressPopup implements Popup {
    private final Context context;
    private ProgressDialog dialog;

    public ProgressPopup(Context context) {
        this.context = context;
    }

    @Override
    public void dismiss(boolean animated) {
        // Requires a prior show; before that the dialog is null.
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
    public void show(Parcelable info, boolean animated, PopupPresenter popupPresenter) {
        show((ProgressPopupInfo) info, animated, popupPresenter);
    }


    public void show(ProgressPopupInfo info, boolean animated, PopupPresenter popupPresenter) {
        // Each call creates a new dialog and replaces the stored reference.
        dialog = ProgressDialog.show(context, null, info.getMessage(), true);
    }
}
