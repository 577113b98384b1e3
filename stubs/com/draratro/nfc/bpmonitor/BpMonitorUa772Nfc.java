// Stand-in for the NFC tag SDK's com.draratro.nfc.bpmonitor.BpMonitorUa772Nfc (SDK not served): an A&D UA-772NFC
// monitor reached through its tag. No monitor memory is read here: the readings the stand-in monitor holds are those
// that a test puts in with setStoredData (none by default).
package com.draratro.nfc.bpmonitor;

import com.draratro.nfc.NfcTag;

public class BpMonitorUa772Nfc extends NfcTag {

    private static volatile BpMonitorUa772NfcData[] sStoredData;

    private final BpMonitorUa772NfcData[] mData;

    BpMonitorUa772Nfc(NfcTag tag) {
        super(tag);
        mData = sStoredData;
    }

    /**
     * Test hook of the stand-in: the readings that the next detected monitor holds.
     */
    public static void setStoredData(BpMonitorUa772NfcData... data) {
        sStoredData = data;
    }

    /**
     * The readings read from the monitor, or null when it holds none.
     */
    public BloodPressureData[] getBloodPressureData() {
        return mData;
    }
}
