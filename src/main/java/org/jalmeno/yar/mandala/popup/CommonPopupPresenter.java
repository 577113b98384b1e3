/*
 * Mortar popup presenter that can close or detach whatever popup view it currently holds, and
 * forwards each popup result to an optional handler set by the caller.
 */
package org.jalmeno.yar.mandala.popup;

import android.os.Parcelable;

import mortar.Popup;
import mortar.PopupPresenter;

public class CommonPopupPresenter<D extends Parcelable, R> extends PopupPresenter<D, R> {
    private PopupResultHandler<R> popupResultHandler;

    public CommonPopupPresenter(String tag) {
        super(tag);
    }

    public void forceDismiss() {
        // Does nothing when no view is attached or the popup is already hidden.
        if (hasView()) {
            Popup popup = (Popup) getView();
            if (popup.isShowing()) {
                popup.dismiss(true);
            }
        }
    }

    public void dropView() {
        if (hasView()) {
            dropView((Popup) getView());
        }
    }

    @Override
    protected void onPopupResult(R result) {
        // With no handler set, the result is dropped.
        if (popupResultHandler == null) {
            return;
        }
        popupResultHandler.onPopupResult(result);
    }

    public void setPopupResultHandler(PopupResultHandler<R> popupResultHandler) {
        this.popupResultHandler = popupResultHandler;
    }

    public interface PopupResultHandler<R> {
        void onPopupResult(R result);
    }
}
