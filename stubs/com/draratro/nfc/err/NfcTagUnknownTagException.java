// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagUnknownTagException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagUnknownTagException extends NfcTagException {
    public NfcTagUnknownTagException() {
    }
}
