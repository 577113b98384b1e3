// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.FelicaException (not served): an MFC error with its id and type.
package com.felicanetworks.mfc;

public class FelicaException extends Exception {

    private final int mId;
    private final int mType;

    public FelicaException(int id, int type) {
        mId = id;
        mType = type;
    }

    public int getID() {
        return mId;
    }

    public int getType() {
        return mType;
    }
}
