// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagException (SDK not served): base of the SDK's errors.
package com.draratro.nfc.err;

public class NfcTagException extends Exception {
    public NfcTagException() {
    }
}
