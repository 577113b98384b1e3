/*
 * Text-input popup for entering an e-mail for a password reset. It reuses the parent's dialog and
 * replaces the positive button's label and click handling, so only a valid address closes the
 * dialog and is reported.
 */
package org.jalmeno.yar.mandala.popup;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo;
import org.jalmeno.yar.mddsynclib.util.MDDAccountCredentialsValidator;

public class MDDPasswordResetInputPopup extends TextInputPopup {

    public MDDPasswordResetInputPopup(Context mContext) {
        super(mContext);
    }

    @Override
    public void show(Parcelable info, boolean animated, final PopupPresenter popupPresenter) {
        // Casts and routes to the typed overload below, so this class's button handling is what
        // runs.
        show((TextInputDialogInfo) info, animated, popupPresenter);
    }

    @Override
    public void show(final TextInputDialogInfo info, boolean animated, final PopupPresenter presenter) {
        super.show(info, animated, presenter);

        // Runs after super.show so the inherited dialog and its buttons already exist; setting the
        // listener replaces any listener the parent set.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.reset);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = dialog.findViewById(R.id.prompt_dialog_edittext);
                String email = editText.getText().toString();
                // An invalid address shows a toast and keeps the dialog open with the text intact.
                if (MDDAccountCredentialsValidator.validateEmail(email)) {
                    presenter.dismiss();
                    presenter.onDismissed(email);
                } else {
                    Toast.makeText(getContext(), R.string.invalid_email_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
