// Stand-in for the NFC tag SDK's com.draratro.nfc.util.NfcLog (SDK not served): logging through android.util.Log.
package com.draratro.nfc.util;

import android.util.Log;

public final class NfcLog {

    private NfcLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Upper-case hex digits, two per byte, e.g. {0x01, (byte) 0xAB} gives "01AB".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
