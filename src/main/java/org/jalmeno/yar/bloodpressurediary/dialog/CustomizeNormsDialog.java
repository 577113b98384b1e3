/*
 * Lets the user switch the plot's norm lines on or off through a single-item check list. The
 * current visibility arrives in the arguments, and each tap writes the new state back into them.
 * OK sends the final value to the target fragment through onActivityResult, and Cancel sends
 * nothing.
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
 * Turns the blood pressure norm lines of the plot on or off. The choice goes to the target
 * fragment under NORMS_VISIBILITY_ARGUMENT_NAME.
 */
public class CustomizeNormsDialog extends DialogFragment {
    /**
     * Also serves as the extra key of the result intent, so the target reads the value under the
     * same name it passed in.
     */
    public static final String NORMS_VISIBILITY_ARGUMENT_NAME = "normsVisibility";

    public static CustomizeNormsDialog createCustomizeNormsDialog(boolean normsVisibility) {
        CustomizeNormsDialog dialog = new CustomizeNormsDialog();
        Bundle args = new Bundle();
        args.putBoolean(NORMS_VISIBILITY_ARGUMENT_NAME, normsVisibility);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A one-element array is used because the listeners need a final reference whose content
        // they can still change, and the builder takes a boolean array for the check states. A
        // missing argument counts as visible.
        final boolean[] checked = {getArguments().getBoolean(NORMS_VISIBILITY_ARGUMENT_NAME, true)};
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.customize_norms)
                .setMultiChoiceItems(new CharSequence[]{getString(R.string.show_norms)}, checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                checked[which] = isChecked;
                                // Writing back into the arguments keeps the user's tick when the
                                // dialog is re-created, because the arguments bundle is saved with
                                // the fragment.
                                getArguments().putBoolean(NORMS_VISIBILITY_ARGUMENT_NAME, isChecked);
                            }
                        })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra(NORMS_VISIBILITY_ARGUMENT_NAME, checked[0]);
                        // Needs a target fragment set by the caller; without one this call throws
                        // a NullPointerException.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
