// Stand-in for the NFC tag SDK's com.draratro.nfc.MfcPermit (SDK not served): the FeliCa permits for one detector class.
package com.draratro.nfc;

public class MfcPermit {

    private final Class mDetectorClass;
    private final String[] mPermits;

    public MfcPermit(Class detectorClass, String[] permits) {
        mDetectorClass = detectorClass;
        mPermits = permits;
    }

    public Class getDetectorClass() {
        return mDetectorClass;
    }

    public String[] getPermits() {
        return mPermits;
    }
}
