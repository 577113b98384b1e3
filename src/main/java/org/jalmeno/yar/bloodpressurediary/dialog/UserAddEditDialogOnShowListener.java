/*
 * Keeps an add or edit user dialog's positive button enabled only while the name field holds
 * non-blank text. onShow looks up the button and field once the AlertDialog is shown, sets the
 * starting state, and attaches a watcher that re-checks after every edit.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import org.jalmeno.yar.bloodpressurediary.R;

public class UserAddEditDialogOnShowListener implements DialogInterface.OnShowListener {
    private Button positiveButton;
    private EditText nameEditText;
    private final TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimming means a name made only of spaces, e.g. "   ", counts as empty and disables
            // the button.
            if (nameEditText.getText().toString().trim().length() == 0) {
                positiveButton.setEnabled(false);
            } else {
                positiveButton.setEnabled(true);
            }

        }
    };

    @Override
    public void onShow(final DialogInterface dialog) {
        // The button and field are looked up once the dialog is shown. The watcher is attached
        // last, so its fields are always set before it can run.
        positiveButton = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        nameEditText = (EditText) ((AlertDialog) dialog).findViewById(R.id.user_name_edittext);
        if (nameEditText.getText().toString().trim().length() == 0) {
            positiveButton.setEnabled(false);
        }
        nameEditText.addTextChangedListener(nameTextWatcher);
    }
}
