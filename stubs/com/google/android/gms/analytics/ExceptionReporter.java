// Stand-in for com.google.android.gms.analytics.ExceptionReporter (play-services-analytics-impl is
// not served). It sends a fatal exception hit through the tracker and hands the exception on.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Uncaught exception handler that reports the exception, then calls the handler it wraps.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;
    private ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Without a parser, this stub describes the exception by its toString and ignores the
        // context. The Google Analytics reporter instead uses a StandardExceptionParser built from
        // that context.
        String description = exceptionParser != null
                ? exceptionParser.getDescription(thread.getName(), throwable)
                : String.valueOf(throwable);
        tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(true).build());
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
