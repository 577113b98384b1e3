// Stand-in for the NFC tag SDK's com.draratro.nfc.AndroidNfcTagManager (SDK not served): reads a tag that Android's NFC
// dispatch delivered. The stand-in runs the detectors on the tag and reports the result to the listener.
package com.draratro.nfc;

import android.app.Activity;
import android.nfc.Tag;

import com.draratro.nfc.err.NfcTagException;
import com.draratro.nfc.err.NfcTagNotSupportedException;
import com.draratro.nfc.err.NfcTagUnknownTagException;

public class AndroidNfcTagManager extends NfcTagManager {

    public AndroidNfcTagManager(Activity activity) throws NfcTagException {
    }

    /**
     * Reads the tag with the detectors: dataRead with the detected tag, or errorOccurred when no
     * detector knows it.
     */
    public void readTag(Tag tag, NfcTagDetector[] detectors, NfcTagListener listener) throws NfcTagException {
        mListener = listener;
        NfcTag nfcTag = new Type3Tag(new NfcTag(this, tag.getId()), null, null);
        NfcTag detected = detect(nfcTag, detectors);
        if (detected != null) {
            listener.dataRead(detected);
            detected.disconnect();
        } else {
            listener.errorOccurred(new NfcTagUnknownTagException());
        }
        mListener = null;
    }

    @Override
    public void startDetect(NfcTagDetector[] detectors, NfcTagListener listener) throws NfcTagException {
        throw new NfcTagNotSupportedException();
    }

    @Override
    public void stopDetect() throws NfcTagException {
        throw new NfcTagNotSupportedException();
    }
}
