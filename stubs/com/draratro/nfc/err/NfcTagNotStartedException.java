// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagNotStartedException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagNotStartedException extends NfcTagException {
    public NfcTagNotStartedException() {
    }
}
