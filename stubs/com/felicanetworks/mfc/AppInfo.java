// Stand-in for the FeliCa networks MFC library's com.felicanetworks.mfc.AppInfo (not served): information on the application that holds the FeliCa chip.
package com.felicanetworks.mfc;

public class AppInfo {
}
