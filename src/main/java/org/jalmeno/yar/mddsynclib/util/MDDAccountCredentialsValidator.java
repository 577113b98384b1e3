/*
 * Checks an email, a password and an optional password confirmation. On the first failed check it
 * shows a short Toast and returns false. The email must match Android's EMAIL_ADDRESS pattern. The
 * password must be 6 to 20 ASCII letters or digits.
 */
package org.jalmeno.yar.mddsynclib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import java.util.regex.Pattern;

import org.jalmeno.yar.mandala.R;

/**
 * Class for validating credentials
 */
public final class MDDAccountCredentialsValidator {


    /* Constant(s) */

    private static final String PASSWORD_REG_EXP = "^[A-Za-z0-9]{6,20}$";


    /* Field(s) */

    static final Pattern PASSWORD_PATTERN = Pattern.compile(PASSWORD_REG_EXP);


    /* Constructor(s) */

    private MDDAccountCredentialsValidator() {
    }


    /* Public static consumer method(s) */

    public static boolean validateCredentialsWithMessage(final Context context, final String email, final String password, final String passwordConfirm) {
        // Checks run in the order email, password, confirmation, so only the message for the first
        // failure is shown.
        if (!validateEmail(email)) {
            Toast.makeText(context, R.string.invalid_email_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!validatePassword(password)) {
            Toast.makeText(context, R.string.weak_password_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        // A null passwordConfirm skips the match check; password is known to be non-null here
        // because validatePassword has already passed.
        if (passwordConfirm != null && !password.equals(passwordConfirm)) {
            Toast.makeText(context, R.string.password_confirmation_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public static boolean validateEmail(final String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean validatePassword(final String password) {
        // Example: "abc123" passes, "abc12" is too short, and "abc_123" fails on the underscore;
        // null or empty input is rejected before matching.
        return !TextUtils.isEmpty(password) && PASSWORD_PATTERN.matcher(password).matches();
    }

}
