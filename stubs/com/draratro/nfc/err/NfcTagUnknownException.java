// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagUnknownException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagUnknownException extends NfcTagException {
    public NfcTagUnknownException() {
    }
}
