// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagNotInitializedException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagNotInitializedException extends NfcTagException {
    public NfcTagNotInitializedException() {
    }
}
