// Stand-in for the NFC tag SDK's com.draratro.nfc.NfcTagListener (SDK not served): events of a tag manager.
package com.draratro.nfc;

import com.draratro.nfc.err.NfcTagException;

public interface NfcTagListener {
    void started();

    void stopped();

    void tagDetected(NfcTag nfcTag);

    void dataRead(NfcTag nfcTag);

    void errorOccurred(NfcTagException e);
}
