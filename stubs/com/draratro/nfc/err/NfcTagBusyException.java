// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagBusyException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagBusyException extends NfcTagException {
    public NfcTagBusyException() {
    }
}
