/*
 * Base for Mortar popups that show an AlertDialog and report a Boolean back to the presenter that
 * opened them. A subclass calls show here first, which records the presenter, then builds its
 * dialog and returns it from getDialog. This class is set as the dialog's click and cancel
 * listener, so each button press or cancel closes the popup through the presenter and passes the
 * answer on.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;

import mortar.Popup;
import mortar.PopupPresenter;

public abstract class CommonConfirmationPopup<T extends Parcelable> implements Popup<T, Boolean>,
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    protected final Context context;
    private PopupPresenter popupPresenter;

    public CommonConfirmationPopup(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void dismiss(boolean animated) {
        // Dismissing is skipped when the dialog has no owner activity or that activity is already
        // finishing.
        if (isShowing() && getDialog().getOwnerActivity() != null
                && !getDialog().getOwnerActivity().isFinishing()) {
            getDialog().dismiss();
        }
    }

    public abstract AlertDialog getDialog();

    @Override
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        popupPresenter.dismiss();
        popupPresenter.onDismissed(false);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the positive button yields true; the negative button, like a cancel, yields false.
        popupPresenter.dismiss();
        popupPresenter.onDismissed(i == DialogInterface.BUTTON_POSITIVE);
    }

    @Override
    public void show(T customData, boolean fullBack, PopupPresenter<T, Boolean> popupPresenter) {
        if (isShowing()) {
            throw new IllegalStateException();
        }
        this.popupPresenter = popupPresenter;
    }
}
