/*
 * Shows a transparent hint overlay for the plot screen. Copies of the period and control button
 * rows are placed at vertical positions supplied by the caller, and each hint view is shifted by
 * the same offset as the row it describes. Positions and the center button's text can be set
 * before or after show: setHintLayoutParameters applies them at once while the overlay is showing
 * and otherwise stores them for the dialog's show listener. Tapping the overlay or cancelling
 * dismisses and reports null to the Mortar PopupPresenter.
 */
package org.jalmeno.yar.mandala.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.ParcelableStubInfo;

public class PlotHintsPopup implements Popup {
    private final Context context;
    private Dialog dialog;
    /**
     * The Y positions stay 0 and the label stays null until setHintLayoutParameters is called.
     */
    private int periodButtonsY;
    private int controlButtonsY;
    private String centerButtonText;

    public PlotHintsPopup(Context context) {
        this.context = context;
    }

    private void setDialogListeners(final PopupPresenter popupPresenter) {
        dialog.findViewById(R.id.clickable_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupPresenter.dismiss();
                popupPresenter.onDismissed(null);
            }
        });
        // Cancel (back key) is handled like a tap: both dismiss and report null.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                popupPresenter.dismiss();
                popupPresenter.onDismissed(null);
            }
        });
    }

    private void setupHintLayoutParameters() {
        View timePeriodButtons = dialog.findViewById(R.id.time_period_buttons);
        View controlButtons  = dialog.findViewById(R.id.control_buttons);
        // setY sets the translation relative to the view's layout top, so the translation read
        // back below is the offset just applied.
        timePeriodButtons.setY(periodButtonsY);
        controlButtons.setY(controlButtonsY);
        Button centerButton = (Button)dialog.findViewById(R.id.plot_mode);
        centerButton.setText(centerButtonText);
        View timePeriodButtonsHint = dialog.findViewById(R.id.time_period_buttons_hint);
        View centerButtonHint = dialog.findViewById(R.id.mode_button_hint);
        View controlButtonsHint = dialog.findViewById(R.id.navigation_buttons_hint);
        timePeriodButtonsHint.setTranslationY(timePeriodButtons.getTranslationY());
        // The mode button hint follows the control row's offset, not the period row's.
        centerButtonHint.setTranslationY(controlButtons.getTranslationY());
        controlButtonsHint.setTranslationY(controlButtons.getTranslationY());
    }

    @Override
    public void dismiss(boolean animated) {
        // Guarded so that dismissing a popup that was never shown or is already closed does
        // nothing.
        if (isShowing())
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

    public void setHintLayoutParameters(int pbY, int cbY, String centerBText) {
        periodButtonsY = pbY;
        controlButtonsY = cbY;
        centerButtonText = centerBText;
        // While hidden the values are only stored; the show listener applies them later.
        if (isShowing())
            setupHintLayoutParameters();
    }

    @Override
    public void show(Parcelable info, boolean animated, PopupPresenter popupPresenter) {
        show((ParcelableStubInfo) info, animated, popupPresenter);
    }

    public void show(ParcelableStubInfo info, boolean animated, final PopupPresenter popupPresenter) {
        if (isShowing())
            throw new IllegalStateException();

        dialog = new Dialog(context, R.style.PlotHintsDialog);
        dialog.setContentView(R.layout.plot_hints);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Parameters stored before show are applied when the dialog appears.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setupHintLayoutParameters();
            }
        });
        setDialogListeners(popupPresenter);
        dialog.show();
    }
}
