/*
 * Writes measurements as CSV with opencsv's ObjectToCsv, using BloodPressureToCsvMapper to pick
 * the columns and format datetime through DATE_FORMAT. A writer must be set before
 * exportMeasurements is called.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.export;

import au.com.bytecode.opencsv.CSVWriter;
import au.com.bytecode.opencsv.bean.ObjectToCsv;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

public class BloodPressureCsvExporter extends BloodPressureExporter {

	/**
	 * Date and time to the minute, followed by the numeric zone offset (such as +0200).
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mmZ", Locale.getDefault());

	private static final String EXPORT_FORMAT = "csv";

	public BloodPressureCsvExporter() {
		this(null);
	}

	public BloodPressureCsvExporter(Writer writer) {
		super(writer);
	}

	@Override
	public String exportFormat() {
		return EXPORT_FORMAT;
	}


	@Override
	public void exportMeasurements(List<BloodPressureMeasurement> measurements)
			throws IOException {
		CSVWriter csvWriter = new CSVWriter(getWriter());
		ObjectToCsv<BloodPressureMeasurement> objectToCsv = new ObjectToCsv<BloodPressureMeasurement>();
		objectToCsv.write(measurements, new BloodPressureToCsvMapper(),
				csvWriter);
		// Closing the CSVWriter also closes the underlying writer, so each export needs a fresh
		// writer.
		csvWriter.close();
	}
}
