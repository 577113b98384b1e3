// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagIllegalModeException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagIllegalModeException extends NfcTagException {
    public NfcTagIllegalModeException() {
    }
}
