/*
 * Wraps a ProgressDialog whose title and message come from the arguments set by newInstance.
 * onCreateDialog keeps the dialog it creates in a field, and dismiss closes that stored dialog
 * directly.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment
    extends DialogFragment
{
    private static final String PROGRESS_MESSAGE_ID = "IdOfStringWithMessage";

    private static final String TITLE_ID = "IdOfStringWithTitle";

    /**
     * Assigned only in onCreateDialog, so dismiss needs the dialog to have been created first.
     */
    private ProgressDialog dialog;

    public static ProgressDialogFragment newInstance(final String titleString, final String progressMessageString) {
        ProgressDialogFragment myFragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_ID, titleString);
        args.putString(PROGRESS_MESSAGE_ID, progressMessageString);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final String title = getArguments().getString(TITLE_ID);
        final String progressMessage = getArguments().getString(PROGRESS_MESSAGE_ID);
        dialog = new ProgressDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(progressMessage);
        // The ProgressDialog itself is marked as not cancelable.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Closes the stored ProgressDialog directly rather than going through DialogFragment's own
     * dismiss.
     */
    @Override
    public void dismiss() {
        dialog.dismiss();
    }
}
