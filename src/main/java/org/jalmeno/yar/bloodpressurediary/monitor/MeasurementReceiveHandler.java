package org.jalmeno.yar.bloodpressurediary.monitor;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.util.MonitorDeviceEnum;

/**
 * Handler that performs action on a received blood pressure measurement.
 */
public interface MeasurementReceiveHandler {
    /**
     * Called after the record has been stored: on the main thread for NFC, on the listener's
     * thread for Bluetooth.
     */
    void measurementReceived(BloodPressure bloodPressure, MonitorDeviceEnum monitorDevice);
}
