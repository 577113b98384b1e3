/*
 * Background task that loads one page of reminders of a given class and passes the list to the
 * callback on the main thread. The DAO arrives as the first execute argument, and only that first
 * element is used.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.os.AsyncTask;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.mandala.callbacks.AsyncTaskCallback;

public class ReminderLoadingAsyncTask extends AsyncTask<RemindersDao, Void, List<Reminder>> {

    private final AsyncTaskCallback<List<Reminder>> delegate;
    private final int offset;
    private final ReminderClassEnum reminderClass;

    public ReminderLoadingAsyncTask(AsyncTaskCallback<List<Reminder>> delegate, int offset,
                                    ReminderClassEnum reminderClass) {
        this.delegate = delegate;
        this.offset = offset;
        this.reminderClass = reminderClass;
    }

    @Override
    protected List<Reminder> doInBackground(RemindersDao... remindersDaos) {
        // Page size. The offset is the number of records the caller already holds.
        final long LIMIT = 20;

        try {
            // A page with a non-zero offset waits one second before querying, while the first page
            // loads at once.
            if (0 != offset) {
                Thread.sleep(1000);
            }
        }
        catch (InterruptedException exception) {
            // The interrupt flag is restored for the caller, and the query still runs afterward.
            Thread.currentThread().interrupt();
        }

        return remindersDaos[0].retrieveRemindersWithOffsetAndLimitByClassName(offset, LIMIT,
                reminderClass);
    }

    @Override
    protected void onPostExecute(List<Reminder> reminders) {
        delegate.onLoadFinished(reminders);
    }
}
