// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagNoResourcesException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagNoResourcesException extends NfcTagException {
    public NfcTagNoResourcesException() {
    }
}
