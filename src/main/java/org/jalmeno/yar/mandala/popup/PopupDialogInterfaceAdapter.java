/*
 * Presents a presenter-backed popup as a DialogInterface: dismiss forces the CommonPopupPresenter
 * to dismiss, while cancel does nothing.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.DialogInterface;

public class PopupDialogInterfaceAdapter implements DialogInterface {
    private final CommonPopupPresenter popupPresenter;

    public PopupDialogInterfaceAdapter(CommonPopupPresenter popupPresenter) {
        this.popupPresenter = popupPresenter;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void dismiss() {
        popupPresenter.forceDismiss();
    }
}
