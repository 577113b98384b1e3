/*
 * Contract for an import format: readerFormat names the format, and readMeasurements converts a
 * stream into measurements.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.importer;

import java.io.InputStream;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

public interface BloodPressureReader {
    public String readerFormat();
    public List<BloodPressureMeasurement> readMeasurements(InputStream inputStream);
}
