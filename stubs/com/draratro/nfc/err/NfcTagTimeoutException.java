// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagTimeoutException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagTimeoutException extends NfcTagException {
    public NfcTagTimeoutException() {
    }
}
