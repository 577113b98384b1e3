// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics-impl is
// not served). There is no analytics service: trackers only write their hits to the log.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Makes trackers and keeps the application's opt-out flag.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private boolean appOptOut;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * Ignores the configuration resource, from which Google Analytics reads the tracker's
     * settings.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    public void setAppOptOut(boolean appOptOut) {
        this.appOptOut = appOptOut;
    }

    boolean getAppOptOut() {
        return appOptOut;
    }
}
