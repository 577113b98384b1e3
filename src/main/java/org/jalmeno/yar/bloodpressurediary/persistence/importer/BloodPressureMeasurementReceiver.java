package org.jalmeno.yar.bloodpressurediary.persistence.importer;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

/**
 * A receiver of a blood pressure measurement.
 */
public interface BloodPressureMeasurementReceiver {
    /**
     * Callback taking the delivering object and one measurement.
     */
    void receiveMeasurement(Object source, BloodPressureMeasurement measurement);
}
