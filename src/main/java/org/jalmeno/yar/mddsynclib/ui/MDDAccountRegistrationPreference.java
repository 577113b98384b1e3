/*
 * Registers a new MDD account from a dialog with login and password fields. It reuses the
 * authorization layout and hides that layout's reset-password button. After the dialog is shown,
 * the positive button's listener is replaced, so a click no longer closes the dialog. Instead the
 * entered credentials are validated, and only valid ones go to the MDDSynchronizer's
 * startMDDRegistration together with the still-open dialog.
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
import org.jalmeno.yar.mddsynclib.core.MDDRegistrationAsyncTask;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.MDDAccountCredentialsValidator;

/**
 * Register new MDD account preference shows dialog with fields for login and
 * password entering. If these fields contain valid email and password,
 * registration performed using an {@link MDDRegistrationAsyncTask asynchronous task}.
 * Dialog does not close on positive button click.
 */
public class MDDAccountRegistrationPreference extends DialogPreference {
    private static final String MDD_ACCOUNT_PREFERENCE_KEY = "mddAccountRegistration";
    private final DataSource dataSource;

    public MDDAccountRegistrationPreference(Context context, DataSource dataSource) {
        super(context, null);
        this.dataSource = dataSource;
        setKey(MDD_ACCOUNT_PREFERENCE_KEY);
        setTitle(R.string.mdd_register_account);
        setSummary(R.string.mdd_register_account_summary);
        // This layout is shared with MDDAccountSetupPreference, which is why its reset-password
        // button must be hidden here.
        setDialogLayoutResource(R.layout.mdd_authorization_dialog);
        setPositiveButtonText(R.string.register);
        setNegativeButtonText(R.string.cancel);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // Hide reset password button.
        final View button = view.findViewById(R.id.resetPassword);
        button.setVisibility(View.GONE);
    }

    @Override
    protected void showDialog(Bundle state) {
        // AlertDialog buttons exist only once the dialog is shown, so the listener can be attached
        // only after the superclass call.
        super.showDialog(state);

        final AlertDialog authorizationDialog = (AlertDialog) getDialog();

        // Setting the listener on the button view replaces the default handler that would dismiss
        // the dialog on a positive click.
        authorizationDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performRegistration(authorizationDialog);
                    }
                }
        );
    }

    private void performRegistration(AlertDialog dialog) {
        // The fields are looked up in the dialog on every click rather than cached at bind time.
        final EditText loginEditText = (EditText) dialog.findViewById(R.id.mddLogin);
        final EditText passwordEditText = (EditText) dialog.findViewById(R.id.mddPassword);

        final String login = loginEditText.getText().toString();
        final String password = passwordEditText.getText().toString();

        // If validation fails nothing more happens and the dialog stays open for correction; the
        // validator receives the context.
        if (MDDAccountCredentialsValidator.validateCredentialsWithMessage(getContext(), login, password, null)) {

            ObjectGraphService.getObjectGraph(getContext().getApplicationContext()).get(MDDSynchronizer.class)
                    .startMDDRegistration((Activity) getContext(), dialog, login, password, null);
        }
    }
}
