/*
 * Authorizes an existing MDD account from a dialog with login and password fields and a
 * reset-password button. The fields are cached when the dialog view is bound. The positive
 * button's listener is swapped after showing, so a click does not close the dialog. A click
 * validates the credentials and, if they are valid, calls startMDDAuthorization with the open
 * dialog. The reset button sends the login to startMDDPasswordResetting, but only when it passes
 * email validation. Both actions use the MDDSynchronizer from the application's object graph.
 */
package org.jalmeno.yar.mddsynclib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.view.View;
import android.widget.EditText;

import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.MDDAccountCredentialsValidator;

/**
 * MDD account setup preference is used to authorize with an account on MDD sync server.
 *
 * When clicked, this preference show dialog with fields for login and password entering and buttons
 * to perform authorization or reset password for provided user.
 *
 * The dialog does not close on positive button click.
 */
class MDDAccountSetupPreference extends DialogPreference {
    private static final String MDD_ACCOUNT_PREFERENCE_KEY = "mddAccountSetup";
    private final DataSource dataSource;

    /**
     * Set in onBindDialogView and null until then; performAuthorization and resetPassword rely on
     * the dialog view being bound first.
     */
    private EditText loginEditText;
    private EditText passwordEditText;

    MDDAccountSetupPreference(Context context, DataSource dataSource) {
        super(context, null);
        this.dataSource = dataSource;
        setKey(MDD_ACCOUNT_PREFERENCE_KEY);
        setTitle(R.string.mdd_service_account);
        setSummary(R.string.mdd_service_account_summary);
        setDialogLayoutResource(R.layout.mdd_authorization_dialog);
        setPositiveButtonText(R.string.ok);
        setNegativeButtonText(R.string.cancel);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        loginEditText = (EditText) view.findViewById(R.id.mddLogin);
        passwordEditText = (EditText) view.findViewById(R.id.mddPassword);

        // Unlike the registration preference, this layout's reset button stays visible and is
        // wired to resetPassword.
        final View button = view.findViewById(R.id.resetPassword);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPassword();
            }
        });
    }

    @Override
    protected void showDialog(Bundle state) {
        // Buttons exist only after the dialog is shown, so the positive listener is replaced only
        // after the superclass call.
        super.showDialog(state);

        final AlertDialog authorizationDialog = (AlertDialog) getDialog();

        authorizationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performAuthorization(authorizationDialog);
                    }
                }
        );
    }

    private void performAuthorization(final AlertDialog dialog) {
        final String login = loginEditText.getText().toString();
        final String password = passwordEditText.getText().toString();

        // Invalid credentials leave the dialog open and start nothing.
        if (MDDAccountCredentialsValidator.validateCredentialsWithMessage(getContext(), login, password, null)) {

            ObjectGraphService.getObjectGraph(getContext().getApplicationContext()).get(MDDSynchronizer.class)
                    .startMDDAuthorization((Activity) getContext(), dialog, login, password, null);
        }
    }

    private void resetPassword() {
        final String login = loginEditText.getText().toString();
        // Only the login is checked here and the password is ignored; an invalid email silently
        // does nothing.
        if (MDDAccountCredentialsValidator.validateEmail(login)) {
            ObjectGraphService.getObjectGraph(getContext().getApplicationContext()).get(MDDSynchronizer.class)
                    .startMDDPasswordResetting((Activity) getContext(), login, null);
        }
    }
}
