// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.FelicaEventListener (not served): outcome of activating FeliCa.
package com.felicanetworks.mfc;

public interface FelicaEventListener {
    void errorOccurred(int type, String serviceInfo, AppInfo info);

    void finished();
}
