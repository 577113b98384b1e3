// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagRfBusyException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagRfBusyException extends NfcTagException {
    public NfcTagRfBusyException() {
    }
}
