// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagAlreadyStartedException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagAlreadyStartedException extends NfcTagException {
    public NfcTagAlreadyStartedException() {
    }
}
