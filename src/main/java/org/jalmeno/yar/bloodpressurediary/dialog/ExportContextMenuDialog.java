/*
 * Offers the export actions from R.array.export_actions and reports the picked item to the target
 * fragment as a boolean extra. There is no button: tapping an item closes the dialog and sends
 * RESULT_OK, while dismissing it sends nothing.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Asks whether the export is only saved to a file or also sent by email. The choice goes to the
 * target fragment under WITH_EMAIL_EXTRA.
 */
public class ExportContextMenuDialog extends DialogFragment {
    /**
     * Result extra; it is true only for item index 1.
     */
    public static final String WITH_EMAIL_EXTRA = "withEmail";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.export)
                .setItems(R.array.export_actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // Item 0 saves to a file, item 1 also sends the file by email.
                        intent.putExtra(WITH_EMAIL_EXTRA, which == 1);
                        // Requires a target fragment set by the caller, otherwise this call
                        // throws.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                })
                .create();
    }
}
