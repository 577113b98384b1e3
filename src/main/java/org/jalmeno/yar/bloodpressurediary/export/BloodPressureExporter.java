/*
 * Contract every export format fulfils: it names its file extension and writes a list of
 * measurements to a file path.
 */
package org.jalmeno.yar.bloodpressurediary.export;

import java.io.IOException;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

public interface BloodPressureExporter {

	String exportFormat();

	void exportMeasurements(List<BloodPressureMeasurement> measurements,
                            String filePath) throws IOException;
}
