/*
 * Base for format exporters: holds the Writer that subclasses write to and declares the file
 * extension and export step. The no-argument subclass constructors pass null, so setWriter must
 * come before exporting.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.export;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

public abstract class BloodPressureExporter {

	private Writer writer;

	public BloodPressureExporter(Writer writer) {
		this.writer = writer;
	}

	protected void setWriter(Writer writer) {
		this.writer = writer;
	}

	protected Writer getWriter() {
		return writer;
	}

	public abstract String exportFormat();
	public abstract void exportMeasurements(List<BloodPressureMeasurement> data)
			throws IOException;

}
