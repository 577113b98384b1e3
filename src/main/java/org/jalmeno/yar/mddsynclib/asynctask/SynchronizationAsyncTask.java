package org.jalmeno.yar.mddsynclib.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.Preference;
import android.widget.Toast;

import java.io.IOException;

import org.jalmeno.yar.mddsynclib.R;
import org.jalmeno.yar.mddsynclib.core.DataSource;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.exception.GoogleSyncFailedException;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.json.JSONException;

/**
 * This task used to synchronize with MDD server and to display {@link android.widget.Toast toast} message with results.
 * This task disables {@linkplain Preference preference} (that can be passed to this task in constructor) when task
 * has been started and enables it when task is completed.
 */
public class SynchronizationAsyncTask extends AsyncTask<Void, Void, Integer> {
    private final Context applicationContext;
    private final DataSource dataSource;
    private final android.preference.Preference preference;

    /**
     * For callers with no preference to toggle; onPreExecute and onPostExecute then skip the
     * enable and disable steps.
     */
    SynchronizationAsyncTask(Context applicationContext, DataSource dataSource) {
        this(applicationContext, dataSource, null);
    }

    public SynchronizationAsyncTask(Context applicationContext, DataSource dataSource, Preference preference) {
        this.applicationContext = applicationContext;
        this.dataSource = dataSource;
        this.preference = preference;
    }

    @Override
    protected void onPreExecute() {
        if (preference != null) {
            preference.setEnabled(false);
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // Locking the synchronizer instance lets only one such task synchronize at a time; any
        // other waits in the background until the first returns.
        synchronized (MDDSynchronizer.getInstance()) {
            try {
                // Synchronization mode depends on whether a preference was passed.
                int syncMode;
                if (preference == null) {
                    syncMode = 4;
                } else {
                    syncMode = 5;
                }

                // An unchecked exception from here skips onPostExecute, so a passed preference
                // would stay disabled.
                MDDSynchronizer.getInstance().synchronize(dataSource.getCurrentUserId(), syncMode);
            } catch (GoogleSyncFailedException e) {
                GoogleAnalyticsHelper.sendCaughtException(applicationContext, e);
                return R.string.re_authorization;
            } catch (IOException e) {
                GoogleAnalyticsHelper.sendCaughtException(applicationContext, e);
                return R.string.send_request_issue;
            } catch (JSONException e) {
                GoogleAnalyticsHelper.sendCaughtException(applicationContext, e);
                return R.string.wrong_server_answer_issue;
            }
        }

        // The result is always one of four string resource IDs, used by onPostExecute as the toast
        // text.
        return R.string.synchronization_succeeded;
    }

    @Override
    protected void onPostExecute(Integer textId) {
        // Runs after success and after every caught failure, since each of those paths returns a
        // message ID.
        if (preference != null) {
            preference.setEnabled(true);
        }

        Toast.makeText(applicationContext, textId, Toast.LENGTH_LONG).show();
    }
}
