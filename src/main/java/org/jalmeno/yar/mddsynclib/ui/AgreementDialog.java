/*
 * Builds a non-cancelable alert dialog that asks the user to agree to synchronization. Either
 * button first records the answer through a subclass hook. Agree then runs onAgree, and disagree
 * just dismisses. onAgree looks up the device's Google accounts through AccountManager. With
 * exactly one account it starts Google authorization on the MDDSynchronizer taken from the
 * application's object graph; otherwise it hands off to the subclass's account setup screen.
 * Subclasses supply how the answer is stored, the data source and that setup screen.
 */
package org.jalmeno.yar.mddsynclib.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

/**
 * Basic agreement dialog. On agreement the only Google account on device is authorized,
 * otherwise the account setup screen is shown.
 */
public abstract class AgreementDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancel disabled, back or outside taps cannot close the dialog, so one of the two
        // buttons always records an answer.
        setCancelable(false);

        return new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer is stored before onAgree runs, so it is saved even if
                        // authorization or the setup screen takes over afterwards.
                        saveUserAgreedForSynchronization(true);
                        onAgree();
                    }
                })
                .setNegativeButton(R.string.disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveUserAgreedForSynchronization(false);
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.agreement_dialog_title)
                .setMessage(getString(R.string.agreement_text))
                .create();
    }

    protected void onAgree() {
        getDialog().dismiss();

        AccountManager accountManager = AccountManager.get(getActivity());
        // "com.google" is the standard Android account type for Google accounts.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        // Only a single account can be chosen automatically; zero or two or more accounts both
        // fall through to the setup screen.
        if (accounts.length == 1) {
            ObjectGraphService.getObjectGraph(getActivity().getApplicationContext()).get(MDDSynchronizer.class)
                    .startGoogleAuthorization(getActivity(), false, accounts[0].name, null);
        } else {
            // Implemented in subclasses.
            showAccountSetupScreen();
        }
    }

    protected abstract void saveUserAgreedForSynchronization(boolean answer);

    protected abstract DataSource getDataSource();

    protected abstract void showAccountSetupScreen();
}
