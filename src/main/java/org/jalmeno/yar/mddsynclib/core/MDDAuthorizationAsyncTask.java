/*
 * Signs in with an MDD email and password through the OAuth password grant, and closes the
 * caller's login dialog once a refresh token is returned.
 */
package org.jalmeno.yar.mddsynclib.core;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.json.JSONException;

/**
 * MDD-authorization is perform in case of use MDD account.
 * Also this class provide control over login dialog.
 */
public class MDDAuthorizationAsyncTask extends AuthorizationAsyncTask {
    /**
     * May be null; on failure it stays open so the user can correct the credentials.
     */
    private final DialogInterface dialog;

    public MDDAuthorizationAsyncTask(MDDSynchronizer synchronizer, Activity activity,
                                      DialogInterface dialog, MDDRequestResultHandler authorizationResultHandler) {
        super(synchronizer, activity, "MDDAuthorization", authorizationResultHandler);
        this.dialog = dialog;
    }

    /**
     * Form fields for the password grant: params[0] is the login, params[1] the password.
     */
    private Map<String, String> createAuthenticationMap(String login, String password) {
        return ImmutableMap.of(
                "grant_type", "password",
                "client_id", synchronizer.getAuthDataSource().getClientId(),
                "client_secret", synchronizer.getAuthDataSource().getClientSecret(),
                "username", login,
                "password", password
        );
    }

    @Override
    protected String authorize(String[] params) {
        try {
            // Set before the request so completion can compare it with the stored account even if
            // the server rejects the login.
            setLoginName(params[0]);
            // Kept in authResponse so the result handler receives the raw response.
            authResponse = synchronizer.getMddServer()
                    .authenticate(createAuthenticationMap(params[0], params[1]))
                    .execute();

            // 200 yields the refresh token; 401 shows a wrong-credentials toast; any other status
            // returns null with no message.
            if (authResponse.code() == 200) {
                return authResponse.body().getString("refresh_token");
            } else if (authResponse.code() == 401) {
                publishProgress(R.string.no_such_user_or_wrong_password);
            }

        } catch (UnsupportedEncodingException e) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
            e.printStackTrace();
        } catch (IOException e) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
            publishProgress(R.string.send_request_issue);
        } catch (JSONException | JsonParseException serverResponseException) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), serverResponseException);
            publishProgress(R.string.wrong_server_answer_issue);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // The parent runs first, so the token is saved and the handler notified before the dialog
        // closes.
        super.onPostExecute(result);
        if (result != null && dialog != null) {
            dialog.dismiss();
        }
    }
}
