/*
 * Asks the MDD server to reset an account password. The request JSON holds the client credentials
 * and the email, the status code selects a toast, and the handler learns whether the code was 200.
 * The request runs under the synchronizer's monitor while the orientation is locked and a progress
 * dialog is shown.
 */
package org.jalmeno.yar.mddsynclib.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import java.io.IOException;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Asynchronous request of MDD account password reset.
 */

public class MDDResetPasswordAsyncTask extends AsyncTask<String, Integer, Boolean> {
    private final MDDSynchronizer synchronizer;
    private final Activity activity;
    /**
     * Receives the success flag with a null response, because the raw response is not passed on.
     */
    private final MDDRequestResultHandler passwordResetResultHandler;
    private ProgressDialog progressDialog;

    public MDDResetPasswordAsyncTask(MDDSynchronizer synchronizer, Activity activity,
                                     MDDRequestResultHandler passwordResetResultHandler) {
        this.synchronizer = synchronizer;
        this.activity = activity;
        this.passwordResetResultHandler = passwordResetResultHandler;
    }

    /**
     * 200 also clears the stored refresh token, so the old sign-in is forgotten; 406 means no such
     * user.
     */
    private void handleResetPasswordResponse(int responseCode) {
        if (responseCode == 200) {
            publishProgress(R.string.new_password_sent);
            synchronizer.getAuthDataSource().saveRefreshToken(null);
        } else if (responseCode == 406) {
            publishProgress(R.string.no_such_user);
        } else {
            publishProgress(R.string.wrong_server_answer_issue);
        }
    }

    private boolean resetPassword(String login) {
        try {
            JSONObject requestJSON = new JSONObject()
                    .put("client_id", synchronizer.getAuthDataSource().getClientId())
                    .put("client_secret", synchronizer.getAuthDataSource().getClientSecret())
                    .put("user", new JSONObject().put("email", login));

            Response<JSONObject> response =
                    synchronizer.getMddServer().resetMDDPassword(requestJSON).execute();
            handleResetPasswordResponse(response.code());
            // Any status other than 200 counts as failure, including 406.
            return response.code() == 200;
        } catch (IOException e) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
            publishProgress(R.string.send_request_issue);
        } catch (JSONException | JsonParseException serverResponseException) {
            GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), serverResponseException);
            serverResponseException.printStackTrace();
        }
        // Reached after network or JSON failures, which are reported as false.
        return false;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        synchronized (synchronizer) {
            return resetPassword(params[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Dismissed before the handler runs, so the handler sees no progress dialog on screen.
        progressDialog.dismiss();
        if (passwordResetResultHandler != null) {
            // The handler gets null as the response.
            passwordResetResultHandler.requestFinished(result, null);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void onPreExecute() {
        // Keeps the current orientation while the request runs so the activity is not recreated
        // under the dialog.
        activity.setRequestedOrientation(
                activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        progressDialog = ProgressDialog.show(activity, null,
                synchronizer.getContext().getString(R.string.performing_request), true);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (activity != null) {
            Toast.makeText(activity, values[0], Toast.LENGTH_SHORT).show();
        }
    }
}
