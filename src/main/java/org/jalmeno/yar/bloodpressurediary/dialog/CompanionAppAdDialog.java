/*
 * Shows a store ad for one companion app whose CompanionAppInfo is parcelled into the arguments by
 * the factory. onCreateDialog reads that info back, so the dialog must be created through
 * createCompanionAppAdDialog. Creating the dialog also records the ad as shown in Preferences.
 * Install sends the user to the app's store page.
 */
package org.jalmeno.yar.bloodpressurediary.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.CompanionAppInfo;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

/**
 * Presents a companion app that is not installed, with a button that opens its store page (the
 * spare link when no store app can open the first one). Showing it marks the ad as shown.
 */
public class CompanionAppAdDialog extends DialogFragment {
    /**
     * Key under which the factory stores the CompanionAppInfo and onCreateDialog reads it back.
     */
    private static final String APP_INFO_ARGUMENT_NAME = "companionAppInfo";

    public static CompanionAppAdDialog createCompanionAppAdDialog(CompanionAppInfo appInfo) {
        CompanionAppAdDialog dialog = new CompanionAppAdDialog();
        Bundle args = new Bundle();
        args.putParcelable(APP_INFO_ARGUMENT_NAME, appInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final CompanionAppInfo appInfo = getArguments().getParcelable(APP_INFO_ARGUMENT_NAME);
        // Runs on every creation of the dialog, including a re-creation after a configuration
        // change. The flag is keyed by the app id and is only ever set to true here.
        Preferences.getInstance().saveCompanionAppAdWasShown(appInfo.getId());
        return new AlertDialog.Builder(getActivity())
                .setTitle(appInfo.getName())
                .setIcon(appInfo.getIconId())
                .setMessage(appInfo.getDescription())
                .setPositiveButton(R.string.install, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage(appInfo);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void openStorePage(CompanionAppInfo appInfo) {
        try {
            // The spare link is tried only when no activity handles the first link. An exception
            // from this second start is not caught here.
            startActivity(new Intent(Intent.ACTION_VIEW, appInfo.getLink()));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, appInfo.getSpareLink()));
        }
    }
}
