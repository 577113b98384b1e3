// Stand-in for the NFC tag SDK's com.draratro.nfc.NfcTagDetectorUtil (SDK not served): builds the detector list.
package com.draratro.nfc;

public final class NfcTagDetectorUtil {

    private NfcTagDetectorUtil() {
    }

    /**
     * The SDK's own detectors (none in the stand-in) followed by the given ones.
     */
    public static NfcTagDetector[] append(NfcTagDetector[] detectors) {
        NfcTagDetector[] all = new NfcTagDetector[detectors.length];
        System.arraycopy(detectors, 0, all, 0, detectors.length);
        return all;
    }
}
