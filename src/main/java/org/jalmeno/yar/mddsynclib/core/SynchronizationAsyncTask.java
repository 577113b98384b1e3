/*
 * Runs one synchronization pass off the UI thread and reports its outcome to the user.
 * onPreExecute disables the optional preference and, for manual syncs, shows a start message.
 * doInBackground calls synchronize for the current user while holding the synchronizer's monitor,
 * and turns each outcome into a string resource id. onPostExecute receives that id, re-enables the
 * preference, shows or acts on the result and broadcasts completion. The synchronizer is the
 * shared state: tasks that lock the same instance run their passes one at a time.
 */
package org.jalmeno.yar.mddsynclib.core;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.Preference;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import java.io.IOException;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mddsynclib.exception.InvalidRefreshTokenException;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.json.JSONException;

public class SynchronizationAsyncTask extends AsyncTask<Void, Void, Integer> {
    private MDDEntityEnum[] dataTypes;
    private int syncReason;
    private Activity activity;
    private final MDDSynchronizer synchronizer;
    private final Preference preference;

    /**
     * Leaves preference null, so the enable and disable steps are skipped.
     */
    public SynchronizationAsyncTask(MDDSynchronizer synchronizer, Activity activity, int syncReason, MDDEntityEnum[] dataTypes) {
        this(synchronizer, activity, syncReason, dataTypes, null);
    }

    public SynchronizationAsyncTask(MDDSynchronizer synchronizer, Activity activity, int syncReason, MDDEntityEnum[] dataTypes, Preference preference) {
        this.synchronizer = synchronizer;
        this.activity = activity;
        this.syncReason = syncReason;
        this.preference = preference;
        this.dataTypes = dataTypes;
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        // Locking on the synchronizer makes a second task for the same instance wait until this
        // pass returns, so two passes never overlap.
        synchronized (synchronizer) {
            try {
                synchronizer.synchronize(synchronizer.getAuthDataSource().getCurrentUserId(), syncReason, dataTypes);
                // The returned id is both the message text in onPostExecute and the success marker
                // compared there.
                return R.string.synchronization_succeeded;
            } catch (InvalidRefreshTokenException e) {
                GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
                // Drop the rejected refresh token so the user has to authorize again
                synchronizer.getAuthDataSource().saveRefreshToken(null);
                return R.string.re_authorization;
            } catch (IOException e) {
                GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
                return R.string.send_request_issue;
            } catch (JSONException | JsonParseException e) {
                GoogleAnalyticsHelper.sendCaughtException(synchronizer.getContext(), e);
                return R.string.wrong_server_answer_issue;
            }
        }
    }

    @Override
    protected void onPostExecute(Integer resultInteger) {
        // Undoes the disable from onPreExecute on every outcome.
        if (preference != null) preference.setEnabled(true);
        if (activity != null) {
            // With MANUAL_SYNC every outcome is reported, including success. Otherwise only
            // failures are shown.
            if (syncReason == MDDSynchronizer.MANUAL_SYNC || !resultInteger.equals(R.string.synchronization_succeeded)) {
                // Reached for manual syncs and for failures. For example, an automatic sync ending
                // in an IOException carries send_request_issue and gets a message, while an
                // automatic success skips this block. Re-authorization starts only for
                // re_authorization under Google authorization; any other id is shown as text.
                if (resultInteger.equals(R.string.re_authorization) && synchronizer.getAuthDataSource().getAuthorizationType().equals("GoogleAuthorization")) {
                    synchronizer.startGoogleReauthorization(activity);
                } else {
                    Toast.makeText(activity, resultInteger, Toast.LENGTH_SHORT).show();
                }
            }
            // Sent on every outcome, but only when an activity was given.
            activity.sendBroadcast(new Intent("mddSynchronizationCompleted").setPackage("org.jalmeno.yar.bloodpressurediary"));
            activity.sendBroadcast(new Intent("mddSynchronizationCompleted").setPackage("org.jalmeno.yar.weightdiary"));
        }
    }

    @Override
    protected void onPreExecute() {
        if (preference != null) preference.setEnabled(false);
        // The start message appears only for manual syncs with an activity, matching the rule that
        // automatic successes stay silent.
        if (syncReason == MDDSynchronizer.MANUAL_SYNC && activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, R.string.starting_synchronization, Toast.LENGTH_SHORT).show();
                }
            });
    }
}
