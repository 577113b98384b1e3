// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagInvalidDataException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagInvalidDataException extends NfcTagException {
    public NfcTagInvalidDataException() {
    }
}
