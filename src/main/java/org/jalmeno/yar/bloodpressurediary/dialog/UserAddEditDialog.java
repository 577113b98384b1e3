/*
 * Shared builder and setup steps for the user add and edit dialogs, exposed as protected methods
 * to subclasses. A subclass builds from createNewEditUserDialogBuilder, adds its own title and
 * positive button, and creates the dialog. It then passes the dialog to setupAddEditDialog before
 * returning it.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Common part of the add and edit user dialogs: a name field (R.id.user_name_edittext) with a
 * cancel button, whose OK button stays disabled while the name is blank.
 */
public abstract class UserAddEditDialog extends DialogFragment {

    protected AlertDialog.Builder createNewEditUserDialogBuilder() {
        return new AlertDialog.Builder(getActivity())
                .setView(getActivity().getLayoutInflater().inflate(R.layout.user_add_edit_dialog, null))
                .setNegativeButton(R.string.cancel, null);
    }

    protected void setupAddEditDialog(Dialog dialog) {
        // Must be set before the dialog is shown, since an OnShowListener is only called at show
        // time. SOFT_INPUT_STATE_VISIBLE opens the keyboard for the name field as the window
        // appears.
        dialog.setOnShowListener(new UserAddEditDialogOnShowListener());
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}
