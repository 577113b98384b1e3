/*
 * Answers device and installation questions by querying Android system services and settings
 * through the context held by one injected singleton. Each query reads the current state on every
 * call, and nothing is cached. acquireAccountNames is static, and openLink uses the context passed
 * to it, not the one held here.
 */
package org.jalmeno.yar.mandala.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Questions about the device and the app's installation, asked through the application context.
 */
@Singleton
public class SystemUtils {
    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private final Context context;

    @Inject
    public SystemUtils(Context context) {
        this.context = context;
    }

    /**
     * @return The names of the Google accounts on the device; empty when there are none.
     */
    public static String[] acquireAccountNames(Context context) {
        // Only accounts of type "com.google" are returned; no such accounts gives an empty array.
        Account[] accounts = AccountManager.get(context).getAccountsByType(GOOGLE_ACCOUNT_TYPE);
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].name;
        }
        return names;
    }

    public boolean areGooglePlayServicesAvailable() {
        // Any status other than SUCCESS, such as a required update, counts as unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * @return The id of this installation on this device (the device's Android id).
     */
    public String getInstanceId() {
        // Read from the secure settings on every call.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or a missing service makes this do nothing; flag 0 asks for no special hide
        // behaviour.
        if (inputMethodManager != null && view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * @return true when the installed app was built debuggable.
     */
    public boolean isDebuggable() {
        // Tests the single FLAG_DEBUGGABLE bit of the application flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isExternalStorageAvailable() {
        // Only fully mounted storage counts, so a read-only or shared state returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isInternetConnectionActive() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null, and that gives false.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isNFCAvailable() {
        // A null adapter means no NFC hardware; an adapter that is present but switched off still
        // gives true.
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    public boolean isPackageInstalled(String packageName) {
        try {
            // Flag 0 asks for no extra package data; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the link in whatever app views it.
     */
    public void openLink(Context context, String url) {
        // The URL is parsed without validation and sent as an implicit view intent, so the system
        // chooses the app or asks the user.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
