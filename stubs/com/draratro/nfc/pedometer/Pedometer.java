// Stand-in for the NFC tag SDK's com.draratro.nfc.pedometer.Pedometer (SDK not served): a pedometer's step data.
package com.draratro.nfc.pedometer;

import com.draratro.nfc.err.NfcTagException;

public interface Pedometer {
    PedometerData[] getStepData();

    PedometerData[] readStepData() throws NfcTagException;
}
