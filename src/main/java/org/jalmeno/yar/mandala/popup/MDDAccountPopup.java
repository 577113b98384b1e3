/*
 * Collects an e-mail and a password in an AlertDialog and hands them to a Mortar PopupPresenter as
 * MDDAccountCredentials. The info's registration flag decides whether the confirmation field is
 * shown and whether its text reaches the validator. show copies that flag into a field because
 * validateCredentials runs later, on click. The class acts as its own listener in three ways. The
 * negative button and cancel both dismiss. The positive button's View listener, installed after
 * show, validates the fields and reports credentials only when validation passes; otherwise the
 * dialog stays open.
 */
package org.jalmeno.yar.mandala.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import mortar.Popup;
import mortar.PopupPresenter;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.popupmodel.MDDAccountCredentials;
import org.jalmeno.yar.mandala.popupmodel.MDDAccountDialogInfo;
import org.jalmeno.yar.mddsynclib.util.MDDAccountCredentialsValidator;

/**
 * This class represents popup with MDD account credentials input screen
 * This class is supposed to ask user to name e-mail address and password which are used for
 * authorization in .mdd
 *
 * There are two possible usages of this class:
 * 1. User wants to register new account or
 * 2. User already has .mdd account and just want to fill credential fields
 */
public class MDDAccountPopup implements Popup, DialogInterface.OnClickListener, DialogInterface.OnCancelListener, View.OnClickListener {
    private final Context context;

    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText passwordConfirmationEditText;
    /**
     * Copied from the info in show; read by validateCredentials at click time.
     */
    private boolean registration;

    private PopupPresenter popupPresenter;

    private AlertDialog dialog;

    public MDDAccountPopup(Context context) {
        this.context = context;
    }

    /**
     * Keeps references to the three fields for validation and for building the result.
     */
    private void initDialogView(View panelView, MDDAccountDialogInfo popupInfo) {
        emailEditText = (EditText) panelView.findViewById(R.id.mddLogin);
        passwordEditText = (EditText) panelView.findViewById(R.id.mddPassword);
        passwordConfirmationEditText = (EditText) panelView.findViewById(R.id.mddPasswordConfirmation);

        // Hide password confirmation field in non-registration mode
        if (!popupInfo.isRegistration())
            passwordConfirmationEditText.setVisibility(View.GONE);

    }

    private boolean validateCredentials() {
        // Outside registration the confirmation is passed as null rather than the hidden field's
        // text.
        String passwordConfirmation = registration ? passwordConfirmationEditText.getText().toString() : null;

        // Returns the validator's verdict; a false result leaves the dialog open, because onClick
        // then does nothing.
        return MDDAccountCredentialsValidator.validateCredentialsWithMessage(getContext(),
                emailEditText.getText().toString(),
                passwordEditText.getText().toString(),
                passwordConfirmation);
    }

    @Override
    public void dismiss(boolean animated) {
        dialog.dismiss();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        popupPresenter.dismiss();
    }

    /**
     * Handles the negative button. which is not inspected, since that is the only button given
     * this listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        popupPresenter.dismiss();
    }

    @Override
    public void onClick(View v) {
        // On success only onDismissed is called with the credentials; this method does not call
        // popupPresenter.dismiss itself.
        if (validateCredentials()) {
            MDDAccountCredentials mddAccountCredentials =
                    new MDDAccountCredentials(
                            emailEditText.getText().toString(),
                            passwordEditText.getText().toString()
                    );
            popupPresenter.onDismissed(mddAccountCredentials);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void show(Parcelable info, boolean animated, PopupPresenter popupPresenter) {
        show((MDDAccountDialogInfo) info, animated, popupPresenter);
    }

    @SuppressLint("InflateParams")
    public void show(MDDAccountDialogInfo info, boolean animated, PopupPresenter popupPresenter) {
        this.popupPresenter = popupPresenter;
        registration = info.isRegistration();

        LayoutInflater li = LayoutInflater.from(context);
        View panelView = li.inflate(R.layout.mdd_authorization, null, false);
        initDialogView(panelView, info);

        // The positive label comes from the info. The button is created with a null listener so
        // that getButton can find it after show.
        dialog = new AlertDialog.Builder(context).setView(panelView).setPositiveButton(
                info.getConfirm(), null).setNegativeButton(R.string.cancel, this)
                .setOnCancelListener(this).show();

        //  Also, set listener for non-dismiss on "confirm" click
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Must run after show, since the button exists only once the dialog has been created.
        button.setOnClickListener(this);

        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
