// Stand-in for the NFC tag SDK's com.draratro.nfc.bpmonitor.BpMonitorUa772NfcData (SDK not served): one reading of an
// A&D UA-772NFC monitor.
package com.draratro.nfc.bpmonitor;

import java.util.Calendar;

public class BpMonitorUa772NfcData implements BloodPressureData {

    private final Calendar mDate;
    private final int mSystolic;
    private final int mDiastolic;
    private final int mPulse;

    public BpMonitorUa772NfcData(Calendar date, int systolic, int diastolic, int pulse) {
        mDate = date;
        mSystolic = systolic;
        mDiastolic = diastolic;
        mPulse = pulse;
    }

    @Override
    public Calendar getDate() {
        return mDate;
    }

    @Override
    public int getSystolicPressure() {
        return mSystolic;
    }

    @Override
    public int getDiastolicPressure() {
        return mDiastolic;
    }

    @Override
    public int getPulseRate() {
        return mPulse;
    }
}
