// Stand-in for the NFC tag SDK's com.draratro.nfc.bpmonitor.BloodPressureData (SDK not served): one reading stored
// in a blood pressure monitor.
package com.draratro.nfc.bpmonitor;

import java.util.Calendar;

public interface BloodPressureData {
    Calendar getDate();

    int getSystolicPressure();

    int getDiastolicPressure();

    int getPulseRate();
}
