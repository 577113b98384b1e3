/*
 * Runs one sign-in in the background and applies its result on the UI thread. The constructor
 * saves the authorization type at once. onPreExecute locks the orientation and shows a progress
 * dialog. doInBackground runs the subclass's authorize while holding the synchronizer's monitor.
 * onPostExecute restores the orientation and then either completes the sign-in or, if the task was
 * cancelled, reports that the account is already in use. Subclasses must call setLoginName inside
 * authorize, because completion compares that name with the stored account login. Progress values
 * are string resource ids, shown as toasts.
 */
package org.jalmeno.yar.mddsynclib.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.Toast;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * An abstract class that describes general processes performed
 * during authentication in the system. If authentication is
 * unsuccessful, the connection with the server has not
 * been established, either an account with the same login is
 * currently used for authorization, a toast notification
 * is displayed with fail information.
 * In opposite case and adjusted settings, synchronization is starts
 * and a new login name is token. Also a refresh token is saved.
 */

abstract class AuthorizationAsyncTask extends AsyncTask<String, Integer, String> {
    /**
     * Shared with the other request tasks, which also lock on it, so their background work never
     * overlaps.
     */
    protected final MDDSynchronizer synchronizer;
    private final boolean showProgressDialog;
    private final MDDRequestResultHandler authorizationResultHandler;
    /**
     * Set only when onPreExecute showed a dialog, so it can be null when onPostExecute runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled by the subclass during authorize and read in completeAuthorization, where it must not
     * be null.
     */
    private String loginName;
    protected Activity activity;
    /**
     * Subclasses may keep the raw server response here. It is passed to the result handler as is
     * and stays null if a subclass never assigns it.
     */
    protected Response<JSONObject> authResponse;

    /**
     * Delegates with showProgressDialog set to true.
     */
    AuthorizationAsyncTask(MDDSynchronizer synchronizer,
                           Activity activity, String authType,
                           MDDRequestResultHandler authorizationResultHandler) {
        this(synchronizer, activity, authType, true, authorizationResultHandler);
    }

    AuthorizationAsyncTask(MDDSynchronizer synchronizer,
                           Activity activity, String authType,
                           boolean showProgressDialog,
                           MDDRequestResultHandler authorizationResultHandler) {
        this.synchronizer = synchronizer;
        // Saved when the task is built rather than when it runs, and completeAuthorization reads
        // it back to decide whether to start synchronization.
        synchronizer.getAuthDataSource().saveAuthorizationType(authType);
        this.activity = activity;
        this.showProgressDialog = showProgressDialog;
        this.authorizationResultHandler = authorizationResultHandler;
    }

    /**
     * Defines procedure of authentication.
     * @param params Parameters required for authentication.
     * @return Refresh token or null if failed.
     */
    protected abstract String authorize(String[] params);

    /**
     * A null refresh token means failure: nothing is stored and the handler is told false. On
     * success the token is stored first, then the account switch is handled, and only after that
     * is the handler told true.
     */
    private void completeAuthorization(String refreshToken) {
        if (refreshToken != null) {
            synchronizer.getAuthDataSource().saveRefreshToken(refreshToken);
            // When a different login signs in, the new name is stored and local data tied to the
            // previous account's server ids is reset.
            if (!loginName.equals(synchronizer.getAuthDataSource().getCurrentAccountLogin())) {
                synchronizer.getAuthDataSource().saveCurrentAccountLogin(loginName);
                cleanLocalMeasurements();
            }
            // For the saved type "TelemedMDDAuthorization" no synchronization is started; for any
            // other type it starts for every entity type.
            if (!synchronizer.getAuthDataSource().getAuthorizationType()
                    .equals("TelemedMDDAuthorization")) {
                synchronizer.startSynchronization(activity, 4, MDDEntityEnum.values());
            }
            if (activity != null) {
                Toast.makeText(activity, R.string.authorization_success, Toast.LENGTH_SHORT).show();
            }
        }
        if (authorizationResultHandler != null) {
            authorizationResultHandler.requestFinished(refreshToken != null, authResponse);
        }
    }

    private void showAccountAlreadyAuthorizedToast() {
        if (activity != null) {
            Toast.makeText(activity, R.string.account_already_used, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For each data source: resets its sequence to zero, deletes the current user's rows flagged
     * del=1, and clears external_id and sets dosync on every row of that user that had an external
     * id, cutting the rows' link to server records.
     */
    public void cleanLocalMeasurements() {
        for (DataSource dataSource : synchronizer.getDataSources()) {
            dataSource.zeroSequenceValue();
            ContentResolver contentResolver = synchronizer.getContext().getContentResolver();
            int userId = synchronizer.getAuthDataSource().getCurrentUserId();
            contentResolver.delete(dataSource.getContentProviderUri(),
                    "del=? AND user_id=?",
                    new String[] {"1",
                            String.valueOf(userId)});
            final ContentValues contentValues = new ContentValues();
            contentValues.putNull("external_id");
            contentValues.put("dosync", true);
            final String selection = "external_id IS NOT NULL AND user_id=?";
            final String[] selectionArgs =
                    new String[] { String.valueOf(userId) };
            synchronizer.getContext().getContentResolver()
                    .update(dataSource.getContentProviderUri(),
                            contentValues, selection, selectionArgs);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Holding the monitor for the whole network exchange makes sign-in, registration and
        // password reset on the same synchronizer run one at a time.
        synchronized (synchronizer) {
            return authorize(params);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // When the activity is finishing or destroyed, the dialog and orientation are left alone,
        // but the result is still processed.
        boolean isActivityDestroyed = activity.isFinishing() || activity.isDestroyed();
        if (showProgressDialog && !isActivityDestroyed) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // A cancelled task skips token saving and never calls the result handler.
        if (isCancelled()) {
            showAccountAlreadyAuthorizedToast();
        } else {
            completeAuthorization(result);
        }
    }

    @Override
    protected void onPreExecute() {
        // Fixing the current orientation stops a rotation from recreating the activity while the
        // progress dialog is showing.
        if (showProgressDialog && !activity.isFinishing()) {
            activity.setRequestedOrientation(activity.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            progressDialog = ProgressDialog.show(activity, null,
                    synchronizer.getContext().getString(R.string.authorizing), true);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (activity != null) {
            // values[0] is a string resource id, so the resource-id overload of makeText is used.
            Toast.makeText(activity, values[0], Toast.LENGTH_SHORT).show();
        }
    }

    void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
