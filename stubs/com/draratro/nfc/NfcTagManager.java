// Stand-in for the NFC tag SDK's com.draratro.nfc.NfcTagManager (SDK not served): base of the tag managers, with the
// settings and the listener that subclasses use. Type 3 access is left to subclasses.
package com.draratro.nfc;

import com.draratro.nfc.err.NfcTagException;
import com.draratro.nfc.err.NfcTagNotSupportedException;

public abstract class NfcTagManager {

    protected volatile NfcTagListener mListener;
    protected long mPollingInterval = 500;
    protected int mType3SelectTimeout = 1000;
    protected int mType3SelectRetryCount = 0;
    protected int mType3RetryCount = 0;
    protected int mType3Timeout = 1000;
    protected boolean mTagDetectedCalled;

    public abstract void startDetect(NfcTagDetector[] detectors, NfcTagListener listener) throws NfcTagException;

    public abstract void stopDetect() throws NfcTagException;

    /**
     * Runs the detectors on the tag in turn and returns the first tag of a detector's own class.
     */
    protected NfcTag detect(NfcTag tag, NfcTagDetector[] detectors) {
        mTagDetectedCalled = false;
        for (NfcTagDetector detector : detectors) {
            if (detector == null) {
                continue;
            }
            NfcTag newTag = detector.detect(tag);
            if (newTag != null) {
                if (newTag.getClass().equals(detector.getTagClass())) {
                    return newTag;
                }
                tag = newTag;
            }
        }
        return null;
    }

    void notifyTagDetected(NfcTag tag) {
        mTagDetectedCalled = true;
        NfcTagListener listener = mListener;
        if (listener != null) {
            listener.tagDetected(tag);
        }
    }

    protected Type3Tag selectType3(int systemCode, int requestCode, int maxSlot) throws NfcTagException {
        throw new NfcTagNotSupportedException();
    }

    protected void connectType3() throws NfcTagException {
        throw new NfcTagNotSupportedException();
    }

    protected void disconnectType3() throws NfcTagException {
        throw new NfcTagNotSupportedException();
    }

    protected byte[] transceiveType3(byte[] command) throws NfcTagException {
        throw new NfcTagNotSupportedException();
    }
}
