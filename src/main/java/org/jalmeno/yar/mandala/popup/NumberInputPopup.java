/*
 * Prompts for an integer in an AlertDialog and returns it to a Mortar PopupPresenter once it lies
 * within the info's minimum and maximum. show prefills the edit text with the info's value,
 * restricts input to the number class and attaches a watcher that writes each parseable edit back
 * into the info. The positive button's listener, set after show, re-parses the text itself and
 * validates it against the limits from the info the presenter reports as showing. Failures show a
 * toast and keep the dialog open. The negative button and cancel only dismiss.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.NumberInputDialogInfo;

public class NumberInputPopup implements Popup, View.OnClickListener {
    /**
     * Protected so subclasses can reach it after show; null before the first show.
     */
    protected AlertDialog dialog;
    private final Context context;
    private PopupPresenter popupPresenter;

    public NumberInputPopup(Context context) {
        this.context = context;
    }

    /**
     * The null listener only creates the positive button; show takes over its click handling
     * afterwards.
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

    private void setEditTextWatcher(final EditText editText, final NumberInputDialogInfo popupInfo) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                int number;
                try {
                    // Empty text counts as 0, and text that does not parse leaves the info's last
                    // value unchanged. Example: typing "12" stores 1, then 12; deleting both
                    // digits stores 1, then 0.
                    number = s.length() == 0 ? 0 : Integer.parseInt(s);
                } catch (NumberFormatException e) {
                    return;
                }
                popupInfo.setValue(number);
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
        EditText editText = dialog.findViewById(R.id.prompt_dialog_edittext);
        String s = editText.getText().toString();
        int number;
        try {
            // Same empty-as-zero rule as the watcher, so empty text with minimum 1 fails the
            // minimum check below.
            number = s.length() == 0 ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            // Text that is not a valid int, such as digits beyond the int range, is reported with
            // the maximum message.
            Toast.makeText(getContext(), context.getString(R.string.value_should_not_be_more) +
                    ((NumberInputDialogInfo)popupPresenter.showing()).getMaximum(), Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: with minimum 1 and maximum 100, the text "150" passes this check and fails the
        // next one, which shows the more-than message with 100.
        if (number < ((NumberInputDialogInfo)popupPresenter.showing()).getMinimum()) {
            Toast.makeText(context, context.getString(R.string.value_should_not_be_less) +
                    ((NumberInputDialogInfo)popupPresenter.showing()).getMinimum(), Toast.LENGTH_SHORT).show();
            return;
        }

        if (number > ((NumberInputDialogInfo)popupPresenter.showing()).getMaximum()) {
            Toast.makeText(getContext(), context.getString(R.string.value_should_not_be_more) +
                    ((NumberInputDialogInfo)popupPresenter.showing()).getMaximum(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reports the freshly parsed number rather than the value the watcher stored.
        popupPresenter.dismiss();
        popupPresenter.onDismissed(number);
    }

    @Override
    public void show(Parcelable info, boolean animated, PopupPresenter popupPresenter) {
        show((NumberInputDialogInfo) info, animated, popupPresenter);
    }

    public void show(NumberInputDialogInfo popupInfo, boolean animated, PopupPresenter popupPresenter) {
        // Rejects a second show while visible, since it would replace the dialog and presenter
        // references.
        if (isShowing())
            throw new IllegalStateException();

        this.popupPresenter = popupPresenter;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(popupInfo.getTitle())
                .setView(R.layout.prompt_dialog_view);

        setDialogListeners(dialogBuilder, popupPresenter);

        dialog = dialogBuilder.show();
        final EditText editText = dialog.findViewById(R.id.prompt_dialog_edittext);
        // The value is written before the watcher is attached, so prefilling does not call
        // setValue.
        editText.setText(String.valueOf(popupInfo.getValue()));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        setEditTextWatcher(editText, popupInfo);
        // Places the cursor after the prefilled digits so typing appends to them.
        editText.setSelection(editText.getText().length());
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Taking over the positive button keeps the dialog open when validation fails.
        button.setOnClickListener(this);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
