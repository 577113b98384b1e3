/*
 * Gives the whole app static access to one stored application context and to device, install and
 * purchase facts read through it. It also starts the back-screen service and synchronization, and
 * locks orientation on a given activity. The state is shared for the whole process: the context
 * and a flag for an info dialog already shown. setAppContext must run before any method that reads
 * appContext, or those methods throw NullPointerException. The orientation methods and
 * getDeviceLocale do not use the stored context.
 */
package org.jalmeno.yar.bloodpressurediary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.Locale;

import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.service.BackScreenDrawingService;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;

/**
 * Application-wide helpers of the older version: the application context, device and install
 * facts, screen orientation locking, the back screen of the Yota phone and synchronization
 * start. The context is handed over once by the application (see {@link #setAppContext}).
 */
public final class BloodPressureDiary {

    /**
     * Number of camera recognitions a lite build may use for free.
     */
    public static final int FREE_RECOGNITION_ATTEMPTS = 10;

    /**
     * Compared with the installer package that the package manager reports for this app.
     */
    private static final String SAMSUNG_APPS_INSTALLER = "com.sec.android.app.samsungapps";
    private static final String YOTA_MANUFACTURER = "yota";

    /**
     * Every getter that uses this field dereferences it, so it must be set before the first such
     * call.
     */
    private static Context appContext;
    /**
     * Whether an info dialog (companion app ad, translation invite) was shown in this process.
     */
    private static boolean infoDialogShownState = false;

    private BloodPressureDiary() {
    }

    public static void setAppContext(Context context) {
        // The application context, not the passed one, is kept, so the static field never holds an
        // activity and keeps it alive.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppName() {
        return appContext.getString(R.string.app_name);
    }

    public static Drawable getAppIcon() {
        return appContext.getApplicationInfo().loadIcon(appContext.getPackageManager());
    }

    /**
     * Ads are shown in the lite build until the features are bought.
     */
    public static boolean showAdvertising() {
        // Both must hold: a lite build, and the purchase not yet made. Any other build never shows
        // ads.
        return Build.getBuild(appContext) == Build.LITE && !Preferences.getInstance().isPurchased();
    }

    /**
     * Starts a synchronization with the MDD server once an account is set up.
     *
     * @param request the reason of the synchronization (3: local data changed)
     */
    public static void synchronize(int request) {
        // With no refresh token stored, nothing is sent and the call does nothing.
        if (Preferences.getInstance().getSynchronizationRefreshToken() != null) {
            ObjectGraphService.getObjectGraph(appContext).get(MDDSynchronizer.class)
                    .startSynchronization(null, request, MDDEntityEnum.OBJECT);
        }
    }

    public static boolean isDeviceYotaPhone() {
        // The null check guards the lower-casing. Locale.US avoids locale-specific case rules such
        // as the Turkish dotless i, so a manufacturer string like "YOTA" still matches "yota".
        return android.os.Build.MANUFACTURER != null
                && android.os.Build.MANUFACTURER.toLowerCase(Locale.US).contains(YOTA_MANUFACTURER);
    }

    public static void redrawBackScreen(boolean isAfterMeasurement) {
        // Each intent goes to the same service through startService. The service tells the
        // requests apart by which boolean extra is present: refresh here, stop below.
        Intent intent = new Intent(appContext, BackScreenDrawingService.class);
        intent.putExtra(BackScreenDrawingService.REFRESH_EXTRA_NAME, true);
        intent.putExtra(BackScreenDrawingService.IS_AFTER_MEASUREMENT_EXTRA_NAME, isAfterMeasurement);
        appContext.startService(intent);
    }

    public static void stopDrawingOnTheBackScreen() {
        Intent intent = new Intent(appContext, BackScreenDrawingService.class);
        intent.putExtra(BackScreenDrawingService.STOP_DRAWING_EXTRA_NAME, true);
        appContext.startService(intent);
    }

    /**
     * Keeps the current orientation until {@link #unlockScreenOrientation} is called.
     */
    public static void lockScreenOrientation(Activity activity) {
        // Only the current landscape or portrait configuration is kept. Anything that is not
        // landscape, including an undefined orientation, is locked to portrait, and a reversed
        // landscape becomes normal landscape.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void unlockScreenOrientation(Activity activity) {
        // UNSPECIFIED hands the choice of orientation back to the system, undoing either lock.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static boolean isMultitouch() {
        return appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }

    public static boolean hasCamera() {
        return appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean isInternetConnectionActive() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Either step may yield null, when the service is unavailable or there is no active
        // network. Both cases report no connection.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Language of the locale chosen in the system settings, e.g. "ru".
     */
    public static String getLocaleFromSystemPreferences() {
        return appContext.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Language of the device's default locale, e.g. "en".
     */
    public static String getDeviceLocale() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean getInfoDialogShownState() {
        return infoDialogShownState;
    }

    public static void setInfoDialogShownState(boolean state) {
        infoDialogShownState = state;
    }

    /**
     * Only the lite build counts recognitions; other builds always have attempts.
     */
    public static boolean areFreeRecognitionAttemptsAvailable() {
        // In a lite build, a stored count of 9 still allows one more recognition and a count of 10
        // allows none.
        return Build.getBuild(appContext) != Build.LITE
                || Preferences.getInstance().freeRecognitionCount() < FREE_RECOGNITION_ATTEMPTS;
    }

    public static boolean isPackageInstalled(String packageName) {
        try {
            // Flags 0 asks for basic package info only. The lookup is used just for its
            // NameNotFoundException.
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalledFromSamsungApps() {
        // The constant is on the left because the installer name can be null, for example for an
        // app installed outside a store. In that case the method gives false.
        return SAMSUNG_APPS_INSTALLER.equals(
                appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName()));
    }

    /**
     * Identifier of this device, used as the owner of the records it creates.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
