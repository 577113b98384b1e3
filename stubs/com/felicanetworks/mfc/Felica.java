// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.Felica (not served): the MFC service that drives the phone's
// FeliCa chip. No FeliCa chip is present here: getMFCVersion answers null, and every chip call fails with a
// FelicaException.
package com.felicanetworks.mfc;

import android.content.Context;
import android.os.Binder;

public class Felica {

    private static final int NOT_AVAILABLE = 55;

    /**
     * Binder that the bound service hands out.
     */
    public class LocalBinder extends Binder {
        public Felica getInstance() {
            return Felica.this;
        }
    }

    public static String getMFCVersion(Context context) throws FelicaException {
        return null;
    }

    private static FelicaException notAvailable() {
        return new FelicaException(0, NOT_AVAILABLE);
    }

    public void activateFelica(String[] permits, FelicaEventListener listener) throws FelicaException {
        throw notAvailable();
    }

    public void inactivateFelica() throws FelicaException {
        throw notAvailable();
    }

    public boolean getRFSState() throws FelicaException {
        throw notAvailable();
    }

    public void open() throws FelicaException {
        throw notAvailable();
    }

    public void close() throws FelicaException {
        throw notAvailable();
    }

    public void setSelectTimeout(int timeout) throws FelicaException {
        throw notAvailable();
    }

    public void select(int mode, int systemCode) throws FelicaException {
        throw notAvailable();
    }

    public byte[] getIDm() throws FelicaException {
        throw notAvailable();
    }

    public void setRetryCount(int count) throws FelicaException {
        throw notAvailable();
    }

    public void setTimeout(int timeout) throws FelicaException {
        throw notAvailable();
    }

    public Data[] read(BlockList list) throws FelicaException {
        throw notAvailable();
    }

    public void write(BlockDataList list) throws FelicaException {
        throw notAvailable();
    }
}
