/*
 * Imports blood-pressure records from a file in the background behind a modal progress dialog.
 * onPreExecute locks the orientation and unsubscribes the fragment, and doInBackground runs the
 * importer and turns the outcome into a user message. onPostExecute shows that message,
 * re-subscribes the fragment, refreshes all fragments and unlocks the orientation, so these paired
 * calls bracket the whole import.
 */
package org.jalmeno.yar.bloodpressurediary.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentActivity;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.dialog.ProgressDialogFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.BloodPressureFragment;
import org.jalmeno.yar.bloodpressurediary.importer.BloodPressureImporter;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;

public class ImportProgressDialogAsyncTask extends AsyncTask<Void, Integer, String> {
	private String fileName;
	private BloodPressureFragment fragment;
	protected ProgressDialogFragment dialog;
	private BloodPressureImporter importer;
	
	public ImportProgressDialogAsyncTask(BloodPressureFragment fragment, String fileName) {
		this.fragment = fragment;
		this.fileName = fileName;
		// Each task gets its own importer with a fresh DAO, and the measurement count and file
		// version read after the import come from this instance.
		this.importer = new BloodPressureImporter(new BloodPressureMeasurementDao());
	}

	public ImportProgressDialogAsyncTask() {
		;
	}

	@Override
	protected void onPreExecute() {
		FragmentActivity activity = fragment.getActivity();
		BloodPressureDiary.lockScreenOrientation(activity);
        fragment.unsubscribe();

	    dialog = new ProgressDialogFragment();
		dialog = ProgressDialogFragment.newInstance(activity.getResources()
				.getString(R.string.import_records), activity.getResources()
				.getString(R.string.import_from_file));
        // The dialog is not cancelable, so the user cannot dismiss it before onPostExecute does.
        dialog.setCancelable(false);

		dialog.show(activity.getSupportFragmentManager(), ProgressDialogFragment.class.getName());
	}

	@Override
	protected String doInBackground(Void... arg0) {
		// This runs off the UI thread, and the analytics event is sent only when the import throws
		// no IOException.
		try {
			importer.importMeasurementsFromInputStream(fileName);
            GoogleAnalyticsHelper.sendEvent(BloodPressureDiary.getAppContext(),
                    "import",
                    "from csv",
                    "version " + importer.getCsvFileVersion());
		} catch (FileNotFoundException e) {
			return BloodPressureDiary.getAppContext().getString(R.string.file_not_found);
		} catch (IOException e) {
            return BloodPressureDiary.getAppContext().getString(R.string.incorrect_file);
        }
		return BloodPressureDiary.getAppContext().getString
                (R.string.data_imported, importer.getNumberMeasurements());
	}

	@Override
    protected void onPostExecute(String result) {
        // This runs on the UI thread, and the fragment's activity is used both for the toast and
        // for unlocking the orientation.
        Activity activity = fragment.getActivity();
		dialog.dismiss();
        Toast.makeText(activity, result, Toast.LENGTH_LONG).show();

        fragment.subscribe();
        fragment.updateAllFragments();
        BloodPressureDiary.unlockScreenOrientation(activity);
        BloodPressureDiary.synchronize(3);
	}

}
