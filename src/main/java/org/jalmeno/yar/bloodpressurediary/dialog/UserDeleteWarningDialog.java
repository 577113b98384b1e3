/*
 * Confirmation before a user and that user's records are removed. The dialog deletes nothing
 * itself and only tells the target fragment that Yes was pressed.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Asks before a user and all of the user's records are deleted. Yes is sent to the target
 * fragment as RESULT_OK.
 */
public class UserDeleteWarningDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.delete_user)
                .setMessage(R.string.delete_user_warning)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The result intent is null and carries no user id, so the target must
                        // already know which user it asked about. Without a target fragment this
                        // call throws.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
