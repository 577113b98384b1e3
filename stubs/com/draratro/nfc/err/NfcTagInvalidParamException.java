// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagInvalidParamException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagInvalidParamException extends NfcTagException {
    public NfcTagInvalidParamException() {
    }
}
