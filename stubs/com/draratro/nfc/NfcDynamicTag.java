// Stand-in for the NFC tag SDK's com.draratro.nfc.NfcDynamicTag (SDK not served): a type 3 tag read and written in
// 16-byte blocks. The stand-in reaches no hardware: read and write fail with NfcTagIoException.
package com.draratro.nfc;

import android.os.Parcel;

import com.draratro.nfc.err.NfcTagException;
import com.draratro.nfc.err.NfcTagIoException;

public class NfcDynamicTag extends Type3Tag {

    protected NfcDynamicTag(Parcel in) {
        super(new NfcTag(null, in.createByteArray()), null, null);
    }

    protected NfcDynamicTag(NfcDynamicTag tag) {
        super(tag, tag.getPmm(), tag.getSystemCode());
    }

    public NfcDynamicTag(Type3Tag tag) {
        super(tag, tag.getPmm(), tag.getSystemCode());
    }

    protected byte[] read(int blocks) throws NfcTagException {
        throw new NfcTagIoException();
    }

    protected void write(byte[] data) throws NfcTagException {
        throw new NfcTagIoException();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(getId());
    }
}
