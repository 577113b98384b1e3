/*
 * Sends non-fatal exception reports and refresh-token events to Google Analytics through one
 * lazily created Tracker that all the static methods share. Each exception is described by the
 * nested parser as the current thread's name followed by the full printed stack trace.
 */
package org.jalmeno.yar.mddsynclib.util;

import android.content.Context;

import com.google.android.gms.analytics.ExceptionParser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.jalmeno.yar.mandala.R;

public final class GoogleAnalyticsHelper {

    /* Field(s) */

    private static Tracker tracker;


    /* Constructor(s) */

    private GoogleAnalyticsHelper() {
    }


    /* Public static consumer method(s) */

    @SuppressWarnings("deprecation")
    public static void sendCaughtException(final Context context, final Throwable e) {
        // The description names the thread that calls this method, which need not be the thread
        // that threw e; each report is marked non-fatal.
        getTracker(context)
                .send(new HitBuilders.ExceptionBuilder()
                        .setDescription(new GoogleAnalyticsHelper.MDDLibExceptionParser().getDescription(Thread.currentThread().getName(), e))
                        .setFatal(false)
                        .build());
    }

    /**
     * Reports a use of the refresh token ("get" or "save") with the masked token as the label.
     */
    public static void sendRefreshTokenEvent(final Context context, final String action, final String label) {
        getTracker(context)
                .send(new HitBuilders.EventBuilder()
                        .setCategory("refresh token")
                        .setAction(action)
                        .setLabel(label)
                        .build());
    }

    private static Tracker getTracker(final Context context) {
        // Locking on the class means only one Tracker is built even when two threads arrive
        // together; it is configured from the mdd_lib_analytics XML resource, and the context
        // matters only on that first call.
        synchronized (GoogleAnalyticsHelper.class) {
            if (tracker == null) {
                tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.mdd_lib_analytics);
            }
            return tracker;
        }
    }


    /* Static nested class(es) */

    static class MDDLibExceptionParser implements ExceptionParser {

        private static String getStackTrace(final Throwable e) {
            final StringWriter result = new StringWriter();
            // The autoflushing PrintWriter writes through to the StringWriter, whose buffer then
            // holds the whole trace, including any causes.
            final PrintWriter printWriter = new PrintWriter(result, true);
            e.printStackTrace(printWriter);
            return result.getBuffer().toString();
        }

        @Override
        public String getDescription(final String name, final Throwable exception) {
            return "Thread: " + name + ", Exception: " + getStackTrace(exception);
        }

    }

}
