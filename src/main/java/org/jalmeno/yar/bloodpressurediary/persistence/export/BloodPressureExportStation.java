package org.jalmeno.yar.bloodpressurediary.persistence.export;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.dialog.ExportDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.ExportDialogListener;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.persistence.EmailFileSender;

/**
 * Station for export blood pressure measurements. Has methods with export
 * dialog creation. Depends on required export type it can save export data to
 * Sd-Card/send by email-client. Also provides possibility where to export:
 * save/send data.
 * 
 */
public class BloodPressureExportStation {

	/**
	 * List of exporters that blood pressure exporter can use.
	 */
	private final List<BloodPressureExporter> bloodPressureExporters = new ArrayList<BloodPressureExporter>();

	/**
	 * Set only by exportMeasurements(EmailFileSender). emailSendingNeeded must stay false without
	 * it, or sendEmailIfNeeded dereferences null.
	 */
	private EmailFileSender fileSender;
	private boolean emailSendingNeeded;
	private boolean bluetoothSendingNeeded;
	private boolean savingNeeded;

	public static final String SAVE_FILE = "SaveFile";
	public static final String SEND_EMAIL = "SendEmail";
	public static final String SEND_BLUETOOTH = "SendBluetooth";

	private final Context context;
	private final BloodPressureMeasurementDao bloodPressureMeasurementDao;

	public BloodPressureExportStation(Context context,
			BloodPressureMeasurementDao bloodPressureMeasurementDao) {
		this.context = context;
		this.bloodPressureMeasurementDao = bloodPressureMeasurementDao;
		// Defaults: save to external storage, no email, no Bluetooth.
		this.savingNeeded = true;
		this.emailSendingNeeded = false;
		this.bluetoothSendingNeeded = false;
		addExporters();
	}

	/**
	 * This order is the order handed to ExportDialog.
	 */
	private void addExporters() {
		bloodPressureExporters.add(new BloodPressureHtmlExporter());
		bloodPressureExporters.add(new BloodPressureCsvExporter());
	}

	public void emailSendingNeeded(boolean value) {
		emailSendingNeeded = value;
	}

	public void bluetoothSendingNeeded(boolean value) {
		bluetoothSendingNeeded = value;
	}

	public void savingNeeded(boolean value) {
		savingNeeded = value;
	}

	public boolean isEmailSendingNeeded() {
		return emailSendingNeeded;
	}

	public boolean isBluetoothSendingNeeded() {
		return bluetoothSendingNeeded;
	}

	public boolean isSavingNeeded() {
		return savingNeeded;
	}

	/**
	 * The same as {@link BloodPressureExportStation#exportMeasurements(EmailFileSender)}
	 * but without possibility to send file via email. 
	 */
	public Dialog exportMeasurements() {
		return new ExportDialog(context, bloodPressureMeasurementDao,
				dialogListener, bloodPressureExporters);
	}

	/**
	 * Creates data export dialog for current export station instance. <br>
	 * Will create exported file with {@code export-date-and-time.extension}
	 * name on external storage. After that will use the given
	 * {@code EmailFileSender} for sending file via email if needed.
	 */
	public Dialog exportMeasurements(EmailFileSender emailFileSender) {
		if (emailFileSender == null) {
			throw new IllegalArgumentException(
					"Email file sender can not be null");
		}
		this.fileSender = emailFileSender;
		return new ExportDialog(context, bloodPressureMeasurementDao,
				dialogListener, bloodPressureExporters);
	}

	/**
	 * This dialog listener instance provides two methods that can be useful for
	 * dialog creator or data export after dialog creation. User can choose
	 * time-period for data export. Data will be exported for this period.
	 */
	private final ExportDialogListener dialogListener = new ExportDialogListener() {

		@Override
		public boolean timeIntervalSelected(Date startDate, Date endDate,
				BloodPressureExporter bloodPressureExporter) {
			return exportMeasurements(bloodPressureExporter, startDate, endDate);
		}

		@Override
		public boolean allTimeChosen(BloodPressureExporter bloodPressureExporter) {
			return exportAllMeasurements(bloodPressureExporter);
		}
	};

	private boolean exportAllMeasurements(
			BloodPressureExporter bloodPressureExporter) {
		return exportMeasurements(bloodPressureExporter,
				bloodPressureMeasurementDao.getAllBloodPressureMeasurements());
	}

	private boolean exportMeasurements(
			BloodPressureExporter bloodPressureExporter, Date startPeriodDate,
			Date endPeriodDate) {
		return exportMeasurements(bloodPressureExporter, bloodPressureMeasurementDao
				.getBloodPressureMeasurementInTimePeriod(startPeriodDate,
						endPeriodDate));
	}

	/**
	 * Returns false only for an empty list, so the dialog stays open after the toast. A storage
	 * error still returns true and closes it.
	 */
	private boolean exportMeasurements(
			BloodPressureExporter bloodPressureExporter,
			List<BloodPressureMeasurement> measurements) {
		if (measurements.size() == 0) {
			Toast.makeText(context,
					context.getString(R.string.empty_history_export),
					Toast.LENGTH_SHORT).show();
		} else {
			try {
				String fileName = generateExportFileName(bloodPressureExporter
						.exportFormat());
				// The exporter closes this FileWriter when it finishes writing.
				bloodPressureExporter.setWriter(new FileWriter(fileName));
				bloodPressureExporter.exportMeasurements(measurements);
				showExportNotification(fileName);
				// Email is sent only after the file has been fully written and closed.
				sendEmailIfNeeded(fileName);
				sendViaBluetoothIfNeeded(fileName);
				return true;
			} catch (IOException e) {
				Toast.makeText(context,
						context.getString(R.string.external_storage_problem),
						Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}

	private void showExportNotification(String fileName) {
		if (savingNeeded) {
			Toast.makeText(context,
					context.getString(R.string.data_exported, fileName),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void sendEmailIfNeeded(String fileName) {
		if (emailSendingNeeded) {
			fileSender.sendFile(context, fileName);
		}
	}

	private void sendViaBluetoothIfNeeded(String fileName) {
		if (bluetoothSendingNeeded) {
			// sending via bluetooth is not implemented
		}
	}

	/**
	 * Generates file name where to save export data.
	 * 
	 * @param fileExtension
	 *            String of file extension.
	 */
	private String generateExportFileName(String fileExtension)
			throws IOException {
		String applicationPath, fileName;
		// Both target folders are on external storage, so an unmounted card fails before any file
		// is opened.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// When saving, the file goes to BPDiary at the storage root. Otherwise it goes to the
			// app's external cache, which is first cleared of earlier exports, so only the latest
			// temporary file remains.
			if (savingNeeded) {
				applicationPath = Environment.getExternalStorageDirectory()
						+ "/BPDiary/";
				File file = new File(applicationPath);
				if (!file.exists()) {
					file.mkdir();
				}
			} else {
				clearCacheDir();
				applicationPath = context.getExternalCacheDir().getPath() + "/";
			}

			// Dots, colons and spaces in the locale date text become hyphens. The exact name
			// depends on the device locale.
			fileName = "export-"
					+ GregorianCalendar.getInstance().getTime().toLocaleString()
							.replace('.', '-').replace(':', '-').replace('/', '-')
							.replace(' ', '-') + "." + fileExtension;

		} else {
			throw new IOException("SD card is not ready.");
		}
		return applicationPath + fileName;
	}

	private void clearCacheDir() {
		File[] files = context.getExternalCacheDir().listFiles();
		for (File file : files) {
			// Deletes every cached file whose name contains "export", not only files made here.
			if (file.getName().contains("export")) {
				file.delete();
			}
		}
	}
}
