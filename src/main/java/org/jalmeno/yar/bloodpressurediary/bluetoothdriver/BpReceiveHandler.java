/*
 * Callback type for delivering one parsed blood pressure measurement.
 */
package org.jalmeno.yar.bloodpressurediary.bluetoothdriver;

import org.joda.time.DateTime;

public interface BpReceiveHandler {
    void measurementReceived(int Systolic, int Diastolic, int Pulse, DateTime time, int UserID);
}
