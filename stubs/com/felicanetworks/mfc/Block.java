// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.Block (not served): one block of a service.
package com.felicanetworks.mfc;

public class Block {

    private final int mService;
    private final int mBlockNumber;

    public Block(int service, int blockNumber) {
        mService = service;
        mBlockNumber = blockNumber;
    }

    /**
     * 1 for a random service, 2 for a cyclic one, read from the service code's access bits.
     */
    public int getType() {
        int kind = (mService >> 2) & 0x0f;
        if (kind == 0x02) {
            return 1;
        }
        if (kind == 0x03) {
            return 2;
        }
        return 0;
    }
}
