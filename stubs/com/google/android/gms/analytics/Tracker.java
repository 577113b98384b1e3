// Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics-impl is not
// served). There is no analytics service: a hit is only written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Sends hits; here they go to the log under the tag "Analytics", unless the app opted out.
 */
public class Tracker {
    private static final String TAG = "Analytics";

    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        if (!analytics.getAppOptOut()) {
            Log.i(TAG, "screen=" + screenName + " " + hit);
        }
    }
}
