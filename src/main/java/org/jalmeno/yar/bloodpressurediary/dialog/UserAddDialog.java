/*
 * Asks for a new user name and returns it to the target fragment. The dialog comes from the base
 * class's builder and setup; this class adds the title, icon and positive button. The typed text
 * is saved in onSaveInstanceState and written back into the EditText in onActivityCreated, so it
 * survives recreation.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import org.jalmeno.yar.bloodpressurediary.R;

public class UserAddDialog extends UserAddEditDialog {
    public static final String USER_NAME_KEY = "userName";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createNewEditUserDialogBuilder();
        builder.setTitle(R.string.new_user).setIcon(R.drawable.ic_dialog_add_user)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResultToUsersFragment();
                    }
                });
        Dialog dialog = builder.create();
        setupAddEditDialog(dialog);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a recreated fragment has saved state; on first show the field keeps the content its
        // layout gives it.
        if (savedInstanceState != null) {
            ((EditText) getDialog().findViewById(R.id.user_name_edittext)).setText(savedInstanceState.getString(USER_NAME_KEY));
        }
    }

    /**
     * The text is sent exactly as typed, surrounding spaces included. The same key names both this
     * extra and the saved state.
     */
    private void sendResultToUsersFragment() {
        Intent intent = new Intent();
        intent.putExtra(USER_NAME_KEY, ((EditText) getDialog().findViewById(R.id.user_name_edittext)).getText().toString());
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(USER_NAME_KEY, ((EditText) getDialog().findViewById(R.id.user_name_edittext)).getText().toString());
    }
}
