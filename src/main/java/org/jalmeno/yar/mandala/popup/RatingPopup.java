/*
 * Asks the user to rate the app in a non-cancelable AlertDialog with rate, no-thanks and
 * remind-later buttons. All three buttons share onClick, which maps the pressed button to a
 * SelectedRateButtonEnum and reports it to the Mortar PopupPresenter before dismissing.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;

import androidx.appcompat.app.AlertDialog;

import java.util.Locale;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.ParcelableStubInfo;
import org.jalmeno.yar.mandala.settings.SelectedRateButtonEnum;

public class RatingPopup implements Popup, DialogInterface.OnClickListener {
    private final Context context;

    private AlertDialog dialog;

    private PopupPresenter popupPresenter;

    public RatingPopup(Context context){
        this.context = context;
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
    public void onClick(DialogInterface dialog, int which) {

        // which is the dialog's button constant for the pressed button: positive, negative or
        // neutral.
        SelectedRateButtonEnum srbe = SelectedRateButtonEnum.fromDialogButton(which);

        popupPresenter.onDismissed(srbe);
        popupPresenter.dismiss();
    }

    @Override
    public void show(Parcelable info, boolean animated, PopupPresenter popupPresenter) {
        show((ParcelableStubInfo)info, animated, popupPresenter);
    }

    public void show(ParcelableStubInfo info, boolean animated, PopupPresenter popupPresenter) {
        // Kept so that onClick can report the chosen button.
        this.popupPresenter = popupPresenter;

        // The title joins the rate proposal string and the app's label with one space, so a
        // proposal P and a label L give "P L". setCancelable(false) stops the back key and outside
        // taps from closing it, so it closes through a button or dismiss.
        dialog = new AlertDialog.Builder(context)
                .setTitle(
                        String.format(
                                Locale.getDefault(),
                                "%s %s",
                                context.getString(R.string.rate_propose),
                                context.getApplicationInfo().loadLabel(context.getPackageManager())
                        )
                )
                .setMessage(context.getString(R.string.rate_popup_message))
                .setPositiveButton(context.getString(R.string.rate), this)
                .setNegativeButton(context.getString(R.string.no_thanks), this)
                .setNeutralButton(context.getString(R.string.remind_me_later), this)
                .setCancelable(false)
                .show();
    }
}
