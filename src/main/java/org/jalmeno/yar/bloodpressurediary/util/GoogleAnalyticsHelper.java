/*
 * Sends screen views, events and exceptions to Google Analytics through a single tracker that is
 * created lazily and shared by every method. sendView and sendEvent send only when the statistics
 * preference is enabled. sendCaughtException and the uncaught-exception reporter send regardless
 * of it. Exception descriptions come from BPDExceptionParser, both for caught exceptions and for
 * crashes once installExceptionParser has replaced the default handler.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

public final class GoogleAnalyticsHelper {

    /**
     * Configured from R.xml.analitycs when first needed. Only the Context of that first call is
     * used to build it.
     */
    private static Tracker tracker;

    private GoogleAnalyticsHelper() {
        //stub for exclude initialization of this class
    }

    private static Tracker getTracker(Context context) {
        // The class lock ensures concurrent first calls create only one tracker.
        synchronized (GoogleAnalyticsHelper.class) {
            if (tracker == null)
                tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analitycs);
            return tracker;
        }
    }


    public static void sendView(Context context, String nameView) {
        if (Preferences.getInstance().isStatisticSendingEnabled()) {
            // Orientation is read from the application context, not the passed one. In landscape,
            // "History" is sent as "History L"; in any other orientation it becomes "History P".
            if (BloodPressureDiary.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                nameView += " L";
            } else {
                nameView += " P";
            }
            Tracker tracker = getTracker(context);

            tracker.setScreenName(nameView);
            tracker.send(new HitBuilders.AppViewBuilder().build());

        }
    }

    public static void sendEvent(Context context, String category, String action, String label){
        if (Preferences.getInstance().isStatisticSendingEnabled()) {
            Tracker tracker = getTracker(context);
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    /**
     * Always marked non-fatal. The thread named is the calling thread.
     */
    public static void sendCaughtException(Context context, Throwable throwable) {
        Tracker tracker = getTracker(context);
        tracker.send(new HitBuilders.ExceptionBuilder().setDescription(new BPDExceptionParser().getDescription(Thread.currentThread().getName(), throwable)).setFatal(false).build());
    }

    /**
     * The current default handler is handed to the reporter so it still runs after reporting. Each
     * call wraps whatever handler is installed at that moment.
     */
    public static void installExceptionParser(Context context) {
        ExceptionReporter reporter = new ExceptionReporter(
                getTracker(context),
                Thread.getDefaultUncaughtExceptionHandler(),
                context);
        reporter.setExceptionParser(new BPDExceptionParser());
        Thread.setDefaultUncaughtExceptionHandler(reporter);
    }

    /**
     * Opts out at the SDK level, separately from the preference checks above.
     */
    public static void disableGoogleAnalytics(Context context) {
        GoogleAnalytics.getInstance(context).setAppOptOut(true);
    }

    /**
     * Builds the action "successfully completed from phrase" or "unsuccessfully completed from
     * phrase", with the phrase as the label. It goes through sendEvent, so the preference gate
     * applies.
     */
    public static void sendInfoAboutSpeechRecognition(boolean isSuccessful, String stringPhrase){
        String unsuccessful = "";
        if(!isSuccessful){
            unsuccessful = "un";
        }

        GoogleAnalyticsHelper.sendEvent(BloodPressureDiary.getAppContext(),"speech recognition",unsuccessful + "successfully completed from phrase",stringPhrase);
    }

    /**
     * Produces "Thread: <name>, Exception: <full stack trace>".
     */
    static class BPDExceptionParser implements ExceptionParser {
        @Override
        public String getDescription(String thread, Throwable throwable) {
            return "Thread: " + thread
                    + ", Exception: "
                    + ExceptionUtils.getStackTrace(throwable);
        }
    }
}
