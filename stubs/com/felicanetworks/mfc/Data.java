// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.Data (not served): the 16 bytes of one block.
package com.felicanetworks.mfc;

public abstract class Data {

    private final byte[] mBytes;

    protected Data(byte[] bytes) {
        mBytes = bytes;
    }

    /**
     * 1 for random, 2 for cyclic service data.
     */
    public abstract int getType();

    public byte[] getBytes() {
        return mBytes;
    }
}
