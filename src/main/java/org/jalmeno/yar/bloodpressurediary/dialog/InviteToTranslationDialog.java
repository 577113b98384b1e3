/*
 * Shows the translation invitation and updates the two Preferences values that decide whether it
 * appears again.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Date;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

/**
 * Invites the user to help translate the app. "Never" stops the invitation; showing it records the
 * date, so it comes back only after a while.
 */
public class InviteToTranslationDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stored as epoch milliseconds at creation time, so a re-created dialog moves the date
        // forward again. Later only closes the dialog and leaves the invitation enabled.
        Preferences.getInstance().saveLastDateInviteDialogWasShown(new Date().getTime());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.invite_to_translation_title)
                .setMessage(R.string.invite_to_translation_message)
                .setPositiveButton(R.string.later, null)
                .setNegativeButton(R.string.never, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only Never clears the flag; nothing in this dialog sets it back to true.
                        Preferences.getInstance().changeNeedShowInviteDialog(false);
                    }
                })
                .create();
    }
}
