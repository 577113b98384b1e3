// Stand-in for the NFC tag SDK's com.draratro.nfc.err.NfcTagPermissionException (SDK not served).
package com.draratro.nfc.err;

public class NfcTagPermissionException extends NfcTagException {
    public NfcTagPermissionException() {
    }
}
