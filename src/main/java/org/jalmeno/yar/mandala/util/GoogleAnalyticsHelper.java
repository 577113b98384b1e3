/*
 * Sends usage events, screen views and exceptions to Google Analytics through one Tracker, under
 * the category and action names defined as constants. The tracker is created, and a reporting
 * uncaught-exception handler installed, only when the build is not debuggable. Otherwise every
 * send method returns without sending. Events and views are also gated by the injected
 * usage-statistics preference, which is set after construction.
 */
package org.jalmeno.yar.mandala.util;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.HitBuilders.ExceptionBuilder;
import com.google.android.gms.analytics.Tracker;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.settings.qualifier.GoogleAnalyticsConfigResId;
import org.jalmeno.yar.mandala.settings.qualifier.SendUsageStatistics;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

public final class GoogleAnalyticsHelper {
    public final static String
            CATEGORY_REMINDER = "reminder",
            ACTION_EDIT_REMINDER = "edit reminder",
            ACTION_DELETE_REMINDER = "delete reminder";

    public final static String
            ACTION_REWARD_SUCCESS = "reward success";

    public final static String
            CATEGORY_RECORD = "record",
            ACTION_EDIT_RECORD = "edit record",
            ACTION_DELETE_RECORD = "delete record",
            ACTION_ADDED_MANUALLY = "added manually",
            ACTION_RECEIVED_FROM_MONITOR = "received from monitor";

    public final static String
            CATEGORY_USER = "user",
            ACTION_CREATE_USER = "create user",
            ACTION_CHANGE_USER = "change user",
            ACTION_CHANGE_USERS_COUNT = "users count is changed",
            ACTION_DELETE_USER = "delete user";

    public final static String
            CATEGORY_VOICE_RECOGNITION = "voice recognition",
            ACTION_RECOGNITION_SUCCESS = "recognition success",
            ACTION_RECOGNITION_FAILED = "recognition failed";

    public final static String
            CATEGORY_PREFERENCE = "preference",
            ACTION_CHANGED = "changed";

    public final static String
            CATEGORY_PLOT_TYPE = "plot type";

    public final static String
            CATEGORY_DEVICE_ORIENTATION = "device orientation";

    public final static String
            CATEGORY_FILTER = "filter",
            LABEL_STATISTICS_TIME_INTERVAL = "statistics time interval";

    public final static String
            CATEGORY_ACTION = "action",
            ACTION_OPEN_SIDE_MENU_ITEM = "open side menu item";

    public final static String
            ACTION_SAVE_REPORT = "save report",
            ACTION_SHARE_REPORT = "share report";

    public final static String
            CATEGORY_RECEIVING_SERVICE_STATE = "receiving service state";

    /**
     * Field-injected after the constructor runs, so it must not be read from the constructor.
     */
    @Inject
    @SendUsageStatistics
    BooleanLocalSetting sendUsageStatisticPreference;

    private final Context context;
    private Tracker tracker;

    @Inject
    public GoogleAnalyticsHelper(Context context, SystemUtils systemUtils, @GoogleAnalyticsConfigResId Integer googleAnalyticsConfigResId) {
        this.context = context;
        // In debuggable builds the tracker stays null and no exception handler is installed.
        if (!systemUtils.isDebuggable()) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(googleAnalyticsConfigResId);
            installExceptionParser();
        }
    }

    /**
     * The description joins the thread name with the full printed stack trace of the throwable.
     */
    private ExceptionParser createExceptionParser() {
        return new ExceptionParser() {

            @Override
            public String getDescription(String threadName, Throwable throwable) {
                java.io.StringWriter stringWriter = new StringWriter();
                throwable.printStackTrace(new PrintWriter(stringWriter));
                return "Thread: " + threadName + ", Exception: " + stringWriter;
            }
        };
    }

    private void installExceptionParser() {
        // The reporter receives the current default handler, then replaces it as the process-wide
        // default.
        ExceptionReporter reporter = new ExceptionReporter(tracker, Thread.getDefaultUncaughtExceptionHandler(), context);
        reporter.setExceptionParser(createExceptionParser());
        Thread.setDefaultUncaughtExceptionHandler(reporter);
    }

    /**
     * Opts out at the app-level Analytics instance. It does not depend on the tracker, so it also
     * acts in debuggable builds.
     */
    public void disableGoogleAnalytics() {
        GoogleAnalytics.getInstance(context).setAppOptOut(true);
    }

    public void sendCaughtException(Throwable throwable) {
        // Only the tracker is checked here. Caught exceptions are sent even when the
        // usage-statistics preference is off.
        if (tracker == null) {
            return;
        }
        ExceptionParser exceptionParser = createExceptionParser();
        // Sent as non-fatal, using the same description format as uncaught crashes.
        tracker.send(new ExceptionBuilder().
                setDescription(exceptionParser.getDescription(Thread.currentThread().getName(), throwable)).
                setFatal(false).
                build());
    }

    public void sendEvent(String category, String action, String label) {
        // An event is sent only when the preference is on and a tracker exists.
        if (sendUsageStatisticPreference.get() && tracker != null) {
            tracker.send(new EventBuilder().
                    setCategory(category).
                    setAction(action).
                    setLabel(label).
                    build());
        }
    }

    public void sendView(String screenName) {
        if ((!sendUsageStatisticPreference.get()) || tracker == null) {
            return;
        }

        String orientationAppendix;
        // " L" marks landscape. Every other orientation value gets " P", so "Settings" becomes
        // "Settings L" or "Settings P".
        int currentOrientation = context.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationAppendix = " L";
        } else {
            orientationAppendix = " P";
        }

        // The screen name stays on the tracker after this call, so the view hit sent next carries
        // it.
        tracker.setScreenName(screenName + orientationAppendix);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }
}
