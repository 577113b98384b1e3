// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.RandomData (not served): data of a random service block.
package com.felicanetworks.mfc;

public class RandomData extends Data {

    public RandomData(byte[] bytes) {
        super(bytes);
    }

    @Override
    public int getType() {
        return 1;
    }
}
