// Stand-in for the NFC tag SDK's com.draratro.nfc.NfcDynamicTagDetector (SDK not served): detects dynamic type 3
// tags; subclasses match their product by IDm.
package com.draratro.nfc;

public class NfcDynamicTagDetector extends NfcTagDetector {

    /**
     * Compares the pattern with the IDm bytes from byte 2 on.
     */
    protected static boolean matchIdm(NfcDynamicTag tag, byte[] pattern) {
        byte[] idm = tag.getId();
        if (idm == null || idm.length < pattern.length + 2) {
            return false;
        }
        for (int i = 0; i < pattern.length; i++) {
            if (idm[i + 2] != pattern[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected NfcTag detect(NfcTag tag) {
        if (tag instanceof NfcDynamicTag) {
            return tag;
        }
        if (tag instanceof Type3Tag) {
            return new NfcDynamicTag((Type3Tag) tag);
        }
        return null;
    }

    @Override
    protected Class getTagClass() {
        return NfcDynamicTag.class;
    }
}
