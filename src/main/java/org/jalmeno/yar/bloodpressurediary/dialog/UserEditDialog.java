/*
 * Edits an existing user name and returns the result to the target fragment. The caller supplies
 * the current name with setUserName. onStart writes userName into the field and selects all of it,
 * save and restore carry the field text across recreation through userName, and the positive
 * button sends the final text.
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

public class UserEditDialog extends UserAddEditDialog {
    public static final String USER_NAME_KEY = "userName";
    /**
     * Holds the text that onStart puts into the field; it is updated from the field on save and on
     * confirm.
     */
    private String userName;
    private static final String EDITTEXT_TEXT = "edittext_text";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createNewEditUserDialogBuilder();
        builder.setTitle(R.string.edit_user).setIcon(R.drawable.ic_dialog_edit_user)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current EditText contents, so uncommitted edits survive recreation and restart.
        userName = ((EditText) getDialog().findViewById(R.id.user_name_edittext)).getText().toString();
        outState.putString(EDITTEXT_TEXT, userName);
    }

    @Override
    public void onStart() {
        super.onStart();
        EditText userNameEditText = (EditText) getDialog().findViewById(R.id.user_name_edittext);
        // Runs on every start, so userName must already hold any edits by then; a null name leaves
        // the field empty. Selecting the whole text lets typing replace the old name at once.
        userNameEditText.setText(userName);
        userNameEditText.setSelection(0, userNameEditText.getText().length());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes before onStart, so the restored text is what onStart then puts
        // into the field.
        if (savedInstanceState != null) {
            userName = savedInstanceState.getString(EDITTEXT_TEXT);
        }
    }

    /**
     * Takes effect at the next onStart, so the caller sets it before the dialog is shown.
     */
    public void setUserName(String editText) {
        this.userName = editText;
    }

    private void sendResultToUsersFragment() {
        Intent intent = new Intent();
        // The target gets the text as typed, without trimming.
        userName = ((EditText) getDialog().findViewById(R.id.user_name_edittext)).getText().toString();
        intent.putExtra(USER_NAME_KEY, userName);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
    }
}
