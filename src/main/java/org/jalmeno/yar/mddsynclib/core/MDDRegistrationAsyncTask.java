/*
 * Registers a new MDD account and, on success, goes straight into password sign-in with the same
 * credentials. onPreExecute locks the orientation and shows a progress dialog. doInBackground
 * posts the registration JSON while holding the synchronizer's monitor. onPostExecute closes the
 * progress dialog and, only after a successful registration, closes the caller's dialog and starts
 * authorization. The result array carries the credentials: two entries on success, none otherwise.
 */
package org.jalmeno.yar.mddsynclib.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Locale;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asynchronous registration of MDD account. Server responses about
 * failures are shown to the user, on success the authorization is started.
 */

public class MDDRegistrationAsyncTask extends AsyncTask<String, Integer, String[]> {
    private final MDDSynchronizer synchronizer;
    private final Activity activity;
    private final DialogInterface dialog;
    /**
     * Passed on to the authorization started after success; a failed registration never calls it.
     */
    private final MDDRequestResultHandler authorizationResultHandler;
    private ProgressDialog progressDialog;

    public MDDRegistrationAsyncTask(MDDSynchronizer synchronizer, Activity activity,
                                    DialogInterface dialog,
                                    MDDRequestResultHandler authorizationResultHandler) {
        this.synchronizer = synchronizer;
        this.activity = activity;
        this.dialog = dialog;
        this.authorizationResultHandler = authorizationResultHandler;
    }

    /**
     * Client credentials sit at the top level and the account fields under "user"; the locale uses
     * Locale.toString form, for example en_US.
     */
    private JSONObject createMDDAccountJSON(String login, String password) throws JSONException {
        JSONObject userDataJSON = new JSONObject()
                .put("email", login)
                .put("password", password)
                .put("locale", Locale.getDefault().toString());

        return new JSONObject()
                .put("client_id", synchronizer.getAuthDataSource().getClientId())
                .put("client_secret", synchronizer.getAuthDataSource().getClientSecret())
                .put("user", userDataJSON);
    }

    /**
     * 200 shows success, 406 shows already-registered, any other code shows a wrong-answer toast.
     * Only 200 returns true.
     */
    private boolean handleRegisterResponse(int responseCode) {
        if (responseCode == 200) {
            publishProgress(R.string.registration_success);
        } else if (responseCode == 406) {
            publishProgress(R.string.already_registered);
        } else {
            publishProgress(R.string.wrong_server_answer_issue);
        }
        return responseCode == 200;
    }

    private String[] registerMDDAccount(String login, String password) {
        try {
            // Only the status code is read; the response body is ignored.
            int responseCode = synchronizer.getMddServer().registerMDDAccount(createMDDAccountJSON(login, password))
                    .execute().code();

            if (handleRegisterResponse(responseCode)) {
                return new String[] {login, password};
            }
        } catch (IOException e) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
            publishProgress(R.string.send_request_issue);
        } catch (JSONException | JsonParseException serverResponseException) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), serverResponseException);
            serverResponseException.printStackTrace();
        }
        // An empty array tells onPostExecute that registration failed.
        return new String[0];
    }

    @Override
    protected String[] doInBackground(String... params) {
        synchronized (synchronizer) {
            return registerMDDAccount(params[0], params[1]);
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        progressDialog.dismiss();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Two entries mean success: login and password, in that order.
        if (result.length == 2) {
            dialog.dismiss();
            // Passes the same credentials and result handler to the synchronizer to sign in.
            synchronizer.startMDDAuthorization(activity, null, result[0], result[1],
                    authorizationResultHandler);
        }
    }

    @Override
    protected void onPreExecute() {
        // Locks the current orientation so a rotation cannot recreate the activity while the
        // dialog is showing.
        activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        progressDialog = ProgressDialog.show(activity, null,
                synchronizer.getContext().getString(R.string.registering), true);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (activity != null) {
            Toast.makeText(activity, values[0], Toast.LENGTH_SHORT).show();
        }
    }
}
