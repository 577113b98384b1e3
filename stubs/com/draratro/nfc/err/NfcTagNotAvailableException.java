// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagNotAvailableException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagNotAvailableException extends NfcTagException {
    public NfcTagNotAvailableException() {
    }
}
