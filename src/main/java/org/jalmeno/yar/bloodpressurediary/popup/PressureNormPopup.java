/*
 * Shows a dialog for editing blood pressure norms: a checkbox for whether the norm is shown, and
 * two number inputs for the systolic and diastolic limits, all reported through a mortar
 * PopupPresenter. show builds the dialog and wires each widget to write its value into the
 * PressureNormPopupInfo it was given, so that object holds the edits while the dialog is open.
 * Cancel or back only dismiss. On OK, if systolic is not above diastolic, a toast appears and the
 * dialog stays open. Otherwise the dialog dismisses and delivers an Object array of the flag,
 * systolic and diastolic.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.view.NumberInputView;

public class PressureNormPopup implements Popup, View.OnClickListener{
    /**
     * Null before the first show, which isShowing checks.
     */
    protected AlertDialog dialog;
    private final Context context;
    private PopupPresenter popupPresenter;

    public PressureNormPopup(Context context) {
        this.context = context;
    }

    /**
     * The OK button gets no listener here. Its handler can only be replaced after the dialog
     * exists, and show does that.
     */
    private void setDialogListeners(AlertDialog.Builder dialogBuilder, final PopupPresenter popupPresenter) {
        dialogBuilder.setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        popupPresenter.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        popupPresenter.dismiss();
                    }
                });
    }

    private void setupCheckBox(final PressureNormPopupInfo info) {
        // Looked up only after the dialog is shown, because the view does not exist before then.
        final CheckBox showPressureNormCheckBox = (CheckBox) dialog.findViewById(R.id.show_pressure_norm_checkbox);
        showPressureNormCheckBox.setChecked(info.isShowPressureNorm());

        // Writes every toggle straight into info. Nothing is delivered until OK.
        showPressureNormCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                info.setShowPressureNorm(checkBox.isChecked());
            }
        });
    }

    /**
     * One method serves both inputs, so the watcher tells them apart by view id. An input with any
     * other id updates nothing.
     */
    private void setupNumberInputTextWatcher(final PressureNormPopupInfo info, final NumberInputView numberInputView) {
        numberInputView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped, so clearing a field keeps the last number in info. Typing
                // 1, 12, 120 sets the value to 1, then 12, then 120.
                if (editable.toString().length() != 0) {
                    if (numberInputView.getId() == R.id.systolic_norm_input) {
                        info.setSystolicNormValue(Integer.parseInt(editable.toString()));
                    } else if (numberInputView.getId() == R.id.diastolic_norm_input) {
                        info.setDiastolicNormValue(Integer.parseInt(editable.toString()));
                    }
                }
            }
        });
    }

    /**
     * Fills both inputs from info, then attaches the watchers that keep info in step with them.
     */
    private void sutupNumberInput(final PressureNormPopupInfo info) {
        final NumberInputView systolicNormInput = (NumberInputView) dialog.findViewById(R.id.systolic_norm_input);
        final NumberInputView diastolicNormInput = (NumberInputView) dialog.findViewById(R.id.diastolic_norm_input);

        systolicNormInput.setNumber(info.getSystolicNormValue());
        diastolicNormInput.setNumber(info.getDiastolicNormValue());

        setupNumberInputTextWatcher(info, systolicNormInput);
        setupNumberInputTextWatcher(info, diastolicNormInput);
    }

    @Override
    public void dismiss(boolean b) {
        dialog.dismiss();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View view) {
        // Validation reads the object the presenter reports as showing. That object holds the
        // user's edits when it is the info passed to show.
        PressureNormPopupInfo popupInfo = (PressureNormPopupInfo) popupPresenter.showing();
        // Equal values also fail. For example, 120 over 80 passes, but 80 and 80 shows the toast
        // and keeps the dialog open.
        if (popupInfo.getSystolicNormValue() <= popupInfo.getDiastolicNormValue()) {
            Toast.makeText(context, R.string.systolic_less_diastolic, Toast.LENGTH_SHORT).show();
        } else {
            popupPresenter.dismiss();
            // The receiver depends on this order: the Boolean show flag, then systolic and
            // diastolic as Integers.
            Object[] dataset = {popupInfo.isShowPressureNorm(),
                    popupInfo.getSystolicNormValue(), popupInfo.getDiastolicNormValue()};
            popupPresenter.onDismissed(dataset);
        }
    }

    @Override
    public void show(Parcelable parcelable, boolean b, PopupPresenter popupPresenter) {
        // Any argument that is not a PressureNormPopupInfo fails here with ClassCastException.
        show((PressureNormPopupInfo) parcelable, b, popupPresenter);
    }

    public void show(PressureNormPopupInfo info, boolean b, PopupPresenter popupPresenter) {
        // A second show while the dialog is up throws rather than stacking dialogs.
        if (isShowing()) {
            throw new IllegalStateException();
        }
        this.popupPresenter = popupPresenter;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(R.string.customize_blood_pressure_norms)
                .setView(R.layout.pressure_norm_dialog_view);

        setDialogListeners(dialogBuilder, popupPresenter);
        // This must come before the widget setup below, because findViewById and getButton only
        // find views once the dialog is shown.
        dialog = dialogBuilder.show();
        setupCheckBox(info);
        sutupNumberInput(info);

        // Own handler keeps the dialog open when the entered norms are invalid
        Button okButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        okButton.setOnClickListener(this);

        Window dialogWindow = dialog.getWindow();
        // Keeps the soft keyboard hidden when the dialog opens.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
