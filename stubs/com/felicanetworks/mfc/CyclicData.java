// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.CyclicData (not served): data of a cyclic service block.
package com.felicanetworks.mfc;

public class CyclicData extends Data {

    public CyclicData(byte[] bytes) {
        super(bytes);
    }

    @Override
    public int getType() {
        return 2;
    }
}
