/*
 * Shows an alert dialog with one text field for a Mortar popup presenter and reports the entered
 * text back to it. show builds the dialog from a TextInputDialogInfo, fills the field with its
 * value, applies any filters and the input type set beforehand, and keeps the info's value in step
 * with every edit. OK dismisses the presenter and passes the field text to onDismissed. Cancel,
 * back and outside touches only dismiss it, with no result. setInputFilters and setInputType take
 * effect only when called before show.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo;

public class TextInputPopup implements Popup {

    private final Context context;
    /**
     * Protected so subclasses can reach the dialog and its buttons after show; null until the
     * first show.
     */
    protected AlertDialog dialog;

    private InputFilter[] inputFilters;

    private int inputType = InputType.TYPE_CLASS_TEXT;

    public TextInputPopup(Context context) {
        this.context = context;
    }

    private void setDialogListeners(AlertDialog.Builder builder, final PopupPresenter presenter) {
        builder
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.dismiss();
                        // Reads the text from the live dialog view rather than from the info, so
                        // the result is whatever the field holds at click time.
                        presenter.onDismissed(((EditText) TextInputPopup.this.dialog
                                .findViewById(R.id.prompt_dialog_edittext))
                                .getText()
                                .toString());
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.dismiss();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        presenter.dismiss();
                    }
                });
    }

    private void setEditTextWatcher(EditText editText, final TextInputDialogInfo dialogInfo) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /* NOP */
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                /* NOP */
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit writes the full current text back into the shared info.
                dialogInfo.setValue(s.toString());
            }
        });
    }

    @Override
    public void dismiss(boolean byUser) {
        dialog.dismiss();
    }

    @Override public Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setInputFilters(InputFilter[] inputFilters) {
        this.inputFilters = inputFilters;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    @Override
    public void show(Parcelable props, boolean animate, PopupPresenter presenter) {
        show((TextInputDialogInfo) props, animate, presenter);
    }

    public void show(final TextInputDialogInfo value, boolean animated,
                        final PopupPresenter presenter) {
        // Showing again while the dialog is still up is rejected; before the first show isShowing
        // is false because no dialog exists yet.
        if (isShowing()) {
            throw new IllegalStateException();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(value.getTitle())
                .setView(R.layout.prompt_dialog_view);

        setDialogListeners(builder, presenter);

        // The layout is inflated only by builder.show, so the edit text can be looked up only
        // after this call.
        dialog = builder.show();

        EditText valueEditText = (EditText) dialog.findViewById(R.id.prompt_dialog_edittext);
        valueEditText.setText(value.getValue());
        if (inputFilters != null) {
            valueEditText.setFilters(inputFilters);
        }
        valueEditText.setInputType(inputType);
        // The watcher is attached after setText, so filling in the initial value does not fire it.
        setEditTextWatcher(valueEditText, value);
        // Puts the cursor after the prefilled text; for "abc" the selection index is 3.
        valueEditText.setSelection(valueEditText.getText().length());

        // Asks for the soft keyboard to be shown while the dialog is up.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
