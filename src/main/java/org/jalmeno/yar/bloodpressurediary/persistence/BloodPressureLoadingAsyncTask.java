/*
 * Loads one page of 20 records, newest first, on a background thread from the BloodPressureDao
 * passed to execute, then hands the list to the callback on the UI thread.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.os.AsyncTask;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.mandala.callbacks.AsyncTaskCallback;

public class BloodPressureLoadingAsyncTask extends AsyncTask<BloodPressureDao, Void, List<BloodPressure>> {

	private final AsyncTaskCallback<List<BloodPressure>> delegate;
	private final int offset;

	public BloodPressureLoadingAsyncTask(AsyncTaskCallback<List<BloodPressure>> delegate, int offset) {
		this.delegate = delegate;
		this.offset = offset;
	}

	@Override
	protected List<BloodPressure> doInBackground(BloodPressureDao... params) {
		try {
			// Every page after the first is delayed by one second. If the thread is interrupted,
			// the interrupt flag is restored and the query still runs.
			if (offset != 0)
				Thread.sleep(1000);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		// Only the first DAO passed to execute is used.
		return params[0].retrieveBloodPressuresWithOffsetAndLimit(offset, 20L);
	}

	@Override
	protected void onPostExecute(List<BloodPressure> result) {
		delegate.onLoadFinished(result);
	}
}
