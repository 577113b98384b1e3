// Stand-in for com.google.android.gms.analytics.ExceptionParser (play-services-analytics-impl is
// not served).
package com.google.android.gms.analytics;

/**
 * Turns an uncaught exception into the description sent with the hit.
 */
public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
