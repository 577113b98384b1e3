/*
 * Gives date and time picker popups Mortar's Popup contract: whether the popup is showing, and how
 * it is dismissed, both come from the dialog that the subclass returns from getDialog. show here
 * only performs the already-showing check, and building and showing the dialog is left to the
 * subclass. A cancel is routed through initOnCancelListeners, so the presenter receives a null
 * result.
 */
package org.jalmeno.yar.mandala.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.popupmodel.DateTimePickerDialogInfo;

/**
 * Base of the date and time picker popups. The subclass builds and shows its dialog; this class
 * answers for it and reports a cancel as a null result.
 */
public abstract class DateTimePickerPopup implements Popup {
    private final Context context;

    public DateTimePickerPopup(Context context) {
        this.context = context;
    }

    protected abstract Dialog getDialog();

    /**
     * A cancelled picker closes the popup with a null result.
     */
    protected void initOnCancelListeners(Dialog dialog, final PopupPresenter popupPresenter) {
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Both calls are needed: dismiss closes the popup through the presenter, and
                // onDismissed delivers the null result to it.
                popupPresenter.dismiss();
                popupPresenter.onDismissed(null);
            }
        });
    }

    @Override
    public void dismiss(boolean animated) {
        // The guard makes a repeated dismiss, or a dismiss before the subclass has a dialog, do
        // nothing.
        if (isShowing()) {
            getDialog().dismiss();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        // getDialog may return null before the first show, and that counts as not showing.
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Showing again while the dialog is up is an error.
     */
    public void show(DateTimePickerDialogInfo dateTimePickerDialogInfo, boolean fullBack,
                     PopupPresenter popupPresenter) {
        if (isShowing()) {
            throw new IllegalStateException();
        }
    }
}
