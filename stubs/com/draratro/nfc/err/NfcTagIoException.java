// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagIoException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagIoException extends NfcTagException {
    public NfcTagIoException() {
    }
}
