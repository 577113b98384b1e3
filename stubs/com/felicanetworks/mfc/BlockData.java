// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.BlockData (not served): a block with the data to write to it.
package com.felicanetworks.mfc;

public class BlockData {

    private final Block mBlock;
    private final Data mData;

    public BlockData(Block block, Data data) {
        mBlock = block;
        mData = data;
    }
}
