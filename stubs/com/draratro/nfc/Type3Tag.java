// Stand-in for the NFC tag SDK's com.draratro.nfc.Type3Tag (SDK not served): an NFC Forum type 3 (FeliCa) tag.
package com.draratro.nfc;

public class Type3Tag extends NfcTag {

    private final byte[] mPmm;
    private final byte[] mSystemCode;

    public Type3Tag(NfcTag tag, byte[] pmm, byte[] systemCode) {
        super(tag);
        mPmm = pmm;
        mSystemCode = systemCode;
    }

    public byte[] getPmm() {
        return mPmm;
    }

    public byte[] getSystemCode() {
        return mSystemCode;
    }
}
