/*
 * Renders measurements through BloodPressureHtmlReportCreator and writes the finished report to
 * the writer in a single call.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.export;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureHtmlReportCreator;

public class BloodPressureHtmlExporter extends BloodPressureExporter {

	private static final String EXPORT_FORMAT = "html";

	public BloodPressureHtmlExporter() {
		this(null);
	}

	public BloodPressureHtmlExporter(Writer writer) {
		super(writer);
	}

	@Override
	public String exportFormat() {
		return EXPORT_FORMAT;
	}

	@Override
	public void exportMeasurements(List<BloodPressureMeasurement> measurements)
			throws IOException {
		BloodPressureHtmlReportCreator bpHtmlReportCreator = new BloodPressureHtmlReportCreator(
				measurements);
		// The whole report is built as one string in memory before writing. The writer must
		// already be set, and it is closed afterwards, so each export needs a new writer.
		getWriter().write(bpHtmlReportCreator.createReport());
		getWriter().close();
	}
}
