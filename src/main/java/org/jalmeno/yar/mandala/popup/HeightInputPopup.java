/*
 * Shows a height-entry dialog built around a HeightInputWidget and returns the entered value to a
 * Mortar PopupPresenter. show builds the dialog, initializes the widget from the info's value and
 * units, and installs a text watcher that copies the widget's current height into that info on
 * every edit. The positive button gets its own click listener after the dialog is shown. Pressing
 * it runs the range checks in onClick, and the dialog is dismissed only when the value lies
 * between the minimum and the maximum. Cancel and back only dismiss through the presenter and pass
 * no result.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.HeightInputPopupInfo;
import org.jalmeno.yar.mandala.util.HeightFormatter;
import org.jalmeno.yar.mandala.widget.HeightInputWidget;

public class HeightInputPopup implements Popup, View.OnClickListener {
    /**
     * Protected so subclasses can reach the buttons and views after show; null until the first
     * show.
     */
    protected AlertDialog dialog;
    private final Context context;
    /**
     * Stored by show; onClick needs it to read the showing info and to report the result.
     */
    private PopupPresenter popupPresenter;
    private HeightInputWidget heightInput;

    public HeightInputPopup(Context context) {
        this.context = context;
    }

    /**
     * The positive button is registered with a null listener only so that it exists; its real
     * handler is set in show once the dialog is created. The negative button and cancel (back key
     * or outside tap) both just dismiss through the presenter.
     */
    private void setDialogListeners(AlertDialog.Builder dialogBuilder, final PopupPresenter popupPresenter) {
        dialogBuilder.setPositiveButton(R.string.ok, null).
                setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        popupPresenter.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        popupPresenter.dismiss();
                    }
                });
    }

    private void setEditTextWatcher(final HeightInputPopupInfo popupInfo) {
        heightInput.setEditTextWatchers(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // If the widget holds no usable height this may be null, and onClick treats null
                // as below the minimum.
                Integer heightValue = heightInput.getHeightValue();
                popupInfo.setValue(heightValue);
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
    public void onClick(View v) {

        // The widget is not re-read here; the value checked is the one held in the info the
        // presenter reports as showing.
        HeightInputPopupInfo heightInputPopupInfo = (HeightInputPopupInfo) popupPresenter.showing();

        // Example: with minimum 50, a value of 40 or null shows the less-than message followed by
        // 50 formatted with the info's units value, and the dialog stays open.
        if (heightInputPopupInfo.getValue() == null ||
                heightInputPopupInfo.getValue() < heightInputPopupInfo.getMinimum()) {

            Toast.makeText(context, context.getString(R.string.value_should_not_be_less) +
                    HeightFormatter.centimetersToUnitsString(context, heightInputPopupInfo.getMinimum(), heightInputPopupInfo.getUnitsValue()),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if (heightInputPopupInfo.getValue() > heightInputPopupInfo.getMaximum()) {
            Toast.makeText(getContext(), context.getString(R.string.value_should_not_be_more) +
                    HeightFormatter.centimetersToUnitsString(context, heightInputPopupInfo.getMaximum(), heightInputPopupInfo.getUnitsValue()),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Dismiss first, then hand the value to the presenter's result callback.
        popupPresenter.dismiss();
        popupPresenter.onDismissed(heightInputPopupInfo.getValue());
    }

    @Override
    public void show(Parcelable info, boolean animated, PopupPresenter popupPresenter) {
        show((HeightInputPopupInfo) info, animated, popupPresenter);
    }

    public void show(HeightInputPopupInfo popupInfo, boolean animated, PopupPresenter popupPresenter) {
        // A second show while the dialog is visible is rejected, because it would replace the
        // dialog reference while the first dialog is still on screen.
        if (isShowing())
            throw new IllegalStateException();

        this.popupPresenter = popupPresenter;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(popupInfo.getTitle())
                .setView(R.layout.height_picker_dialog_view);

        setDialogListeners(dialogBuilder, popupPresenter);

        // findViewById and getButton below depend on the views that show creates, so they must
        // stay after this call.
        dialog = dialogBuilder.show();
        heightInput = (HeightInputWidget) dialog.findViewById(R.id.height_input);
        heightInput.initialize(popupInfo.getValue(), popupInfo.getUnitsValue());
        // The watcher is attached after initialize, so filling the widget with the initial value
        // does not go through it.
        setEditTextWatcher(popupInfo);
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Replacing the positive button's listener stops the dialog from dismissing itself on
        // click, so invalid input keeps it open.
        button.setOnClickListener(this);
        Window window = dialog.getWindow();
        // Keeps the soft keyboard open as soon as the dialog appears.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
