// Stand-in for the NFC tag SDK's com.draratro.nfc.bpmonitor.BpMonitorUa772NfcDetector (SDK not served): detects an
// A&D UA-772NFC monitor and reads its readings.
package com.draratro.nfc.bpmonitor;

import com.draratro.nfc.NfcTag;
import com.draratro.nfc.NfcTagDetector;

public class BpMonitorUa772NfcDetector extends NfcTagDetector {

    @Override
    protected NfcTag detect(NfcTag tag) {
        BpMonitorUa772Nfc monitor = new BpMonitorUa772Nfc(tag);
        callTagDetected(monitor);
        return monitor;
    }

    @Override
    protected Class getTagClass() {
        return BpMonitorUa772Nfc.class;
    }
}
