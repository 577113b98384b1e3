// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagNotSupportedException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagNotSupportedException extends NfcTagException {
    public NfcTagNotSupportedException() {
    }
}
