/*
 * Offers the Google accounts registered on the device as a list preference. The account names are
 * read once in the constructor and used as both entries and values. A click with exactly one
 * account starts Google authorization at once, with no dialog. With no accounts the dialog shows a
 * message and a lone OK button. With several accounts the user picks one, and a positive close
 * authorizes that name. Authorization goes through the MDDSynchronizer from the application's
 * object graph and casts the context to Activity, so the preference must live in an activity.
 */
package org.jalmeno.yar.mddsynclib.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;

import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

/**
 * Internal Google Account setup preference - preference that allows to authorize a
 * Google account that is registered on device. Displays a list of accounts, that registered
 * on device.
 */
class InternalGoogleAccountSetupPreference extends ListPreference {
    private static final String INTERNAL_GOOGLE_ACCOUNT_PREFERENCE_KEY = "internalGoogleSetup";
    private final DataSource helper;

    InternalGoogleAccountSetupPreference(Context context, DataSource helper) {
        super(context, null);
        this.helper = helper;
        setKey(INTERNAL_GOOGLE_ACCOUNT_PREFERENCE_KEY);
        setTitle(R.string.internal_google_account);
        setSummary(R.string.internal_google_account_summary);

        // The list is fixed at construction, so accounts added later appear only when the
        // preference is recreated.
        final String[] googleAccounts = acquireAccountNames();
        setEntries(googleAccounts);
        setEntryValues(googleAccounts);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // An empty entry list would show a blank dialog, so a message is shown instead.
        if (getEntries().length == 0) {
            builder.setMessage(R.string.no_google_account);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getDialog().dismiss();
                }
            });
            // Clearing the negative button leaves OK as the only way out of the message dialog.
            builder.setNegativeButton(null, null);
        }
    }

    @Override
    protected void onClick() {
        // Exactly one account makes a choice pointless, so the list dialog is skipped.
        if (getEntries().length == 1) {
            ObjectGraphService.getObjectGraph(getContext().getApplicationContext()).get(MDDSynchronizer.class)
                    .startGoogleAuthorization((Activity) getContext(), false, getEntries()[0].toString(), null);
        } else {
            super.onClick();
        }
    }

    private String[] acquireAccountNames() {
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccountsByType("com.google");

        // The array has one slot per account; with zero accounts it is empty, and the entry list
        // ends up empty too.
        String[] accountNames = new String[accounts.length];
        for (int i = 0; i < accountNames.length; i++) {
            accountNames[i] = accounts[i].name;
        }

        return accountNames;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // getEntry gives the label for the selected value, and because entries equal values
            // this is the chosen account name.
            final String email = getEntry().toString();

            ObjectGraphService.getObjectGraph(getContext().getApplicationContext()).get(MDDSynchronizer.class)
                    .startGoogleAuthorization((Activity) getContext(), false, email, null);
        }
    }
}
