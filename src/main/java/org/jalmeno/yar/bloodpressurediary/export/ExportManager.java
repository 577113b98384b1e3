/*
 * Coordinates an export for the activity: it picks one of the registered exporters by list
 * position, builds a target file name and lets the exporter write the file. It then either opens
 * an e-mail chooser with the file or shows a toast with its path. The emailSendingNeeded flag, set
 * by callers before exportMeasurements, steers the target directory and which of those two endings
 * runs, and it also labels the analytics event. Empty lists, unmounted external storage and write
 * failures end with a toast instead of a file.
 */
package org.jalmeno.yar.bloodpressurediary.export;

import android.content.Intent;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.UsersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;

/**
 * Manages the export process
 */
public class ExportManager {

    /**
     * Position in this list is the format index callers pass: 0 is CSV, 1 is HTML and 2 is XLS,
     * fixed by the order in addExporters.
     */
    private final List<BloodPressureExporter> bloodPressureExporters = new ArrayList<>();
    private final AppCompatActivity activity;
    private boolean emailSendingNeeded;
    public static final String SEND_EMAIL = "SendEmail";

    /**
     * Constructor of the class
     * @param context activity used to show messages and start the e-mail chooser
     */
    public ExportManager(AppCompatActivity context) {

        activity = context;
        emailSendingNeeded = false;
        addExporters();
    }

    /**
     * export measurements from list to chosen format file
     * @param measurements list of measurements to export
     * @param selectedFormatPosition position of the export format
     */
    public void exportMeasurements(List<BloodPressureMeasurement> measurements, int selectedFormatPosition) {

        if (measurements.size() == 0) {
            Toast.makeText(activity, activity.getString(R.string.empty_history_export),
                    Toast.LENGTH_SHORT).show();
        } else if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Toast.makeText(activity, activity.getString(R.string.external_storage_problem),
                    Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Only IOException is caught here; a position outside the three exporters throws
                // out of this method.
                BloodPressureExporter bloodPressureExporter = bloodPressureExporters.get(selectedFormatPosition);
                exportMeasurementViaExporter(bloodPressureExporter, measurements);
            } catch (IOException e) {
                Toast.makeText(activity, activity.getString(R.string.error_writing_to_device_memory),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

	private void exportMeasurementViaExporter(
            BloodPressureExporter bloodPressureExporter, 
            List<BloodPressureMeasurement> measurements
    ) throws IOException {
		String fileName = generateExportFileName(bloodPressureExporter.exportFormat());
        // Reverses the caller's list in place, so the caller sees the reversed order afterwards
        // and the exporter writes the entries in that flipped order.
        Collections.reverse(measurements);
        bloodPressureExporter.exportMeasurements(measurements, fileName);
        // The file is fully written before this point, since the chooser hands a content URI for
        // it to the receiving app.
        sendEmailIfNeeded(fileName);
        showExportNotification(fileName);
        GoogleAnalyticsHelper.sendEvent(BloodPressureDiary.getAppContext(),
                "export", emailSendingNeeded ? "send via email" : "save to file",
                bloodPressureExporter.exportFormat());
	}

	private void addExporters() {

		bloodPressureExporters.add(new CsvExporter());
        bloodPressureExporters.add(new HtmlExporter());
        bloodPressureExporters.add(new XlsExporter());
	}

    /**
     * EmailSending should use another file name and another way of saving data
     */
    public void emailSendingNeeded(boolean need) {
        emailSendingNeeded = need;
    }

    /**
     * @return whether email sending is required
     */
    public boolean isEmailSendingNeeded() {
        return emailSendingNeeded;
    }

    private void showExportNotification(String fileName) {

        if (!emailSendingNeeded) {
            Toast.makeText(activity, activity.getString(R.string.data_exported, fileName),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void sendEmailIfNeeded(String fileName) {

		if (emailSendingNeeded) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, BloodPressureDiary.getAppName());
            // The authority is the package name plus ".fileprovider"; the read-URI flag below lets
            // the receiving app open the file.
            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", new File(fileName)));
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(
                    Intent.createChooser(emailIntent, activity.getString(R.string.send_via_email)));
        }
	}
	
	private String generateExportFileName(String fileExtension) {

        String applicationPath;
		// Saved exports go into a BPDiary folder on external storage, created if absent; e-mailed
		// ones go into the app's external cache directory.
		if (!emailSendingNeeded) {
			applicationPath = (Environment.getExternalStorageDirectory() + "/BPDiary/") ;
			File file = new File(applicationPath);
			if (!file.exists()) {
				file.mkdir();
			}
		} else {
            // Emptied first so earlier e-mail attachments do not pile up in the cache.
            clearCacheDir();
            applicationPath = activity.getExternalCacheDir().getPath() + "/";
		}
		// Runs of whitespace in the current user's name become single underscores, so "my  user"
		// gives "my_user". With the minute stamp, the name looks like
		// export-my_user-yyyy-MM-dd-HH-mm.csv.
		String userName = new UsersDao().getUserById((Preferences.getInstance().getCurrentUser()))
                .getName().replaceAll("\\s+", "_");

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		Calendar cal = Calendar.getInstance();

		return applicationPath + "export-" + userName + "-"
				+ dateFormat.format(cal.getTime()) + "." + fileExtension;
	}

    private void clearCacheDir() {
        File[] files = activity.getExternalCacheDir().listFiles();
        for (File file : files) {
            // Removes any cached file whose name contains "export", which covers every name
            // generateExportFileName produces.
            if (file.getName().contains("export")) {
                file.delete();
            }
        }
    }
}
