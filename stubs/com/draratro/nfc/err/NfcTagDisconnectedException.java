// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagDisconnectedException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagDisconnectedException extends NfcTagException {
    public NfcTagDisconnectedException() {
    }
}
