// Stand-in for the NFC tag SDK's com.draratro.nfc.NfcTag (SDK not served): a tag reached through a manager, with its ID.
package com.draratro.nfc;

public class NfcTag {

    protected final NfcTagManager mManager;
    private final byte[] mId;

    public NfcTag(NfcTagManager manager, byte[] id) {
        mManager = manager;
        mId = id;
    }

    protected NfcTag(NfcTag tag) {
        this(tag.mManager, tag.mId);
    }

    public byte[] getId() {
        return mId;
    }

    public NfcTagManager getManager() {
        return mManager;
    }

    /**
     * Ends the exchange with the tag; the stand-in holds no connection.
     */
    public void disconnect() {
    }
}
