package org.jalmeno.yar.mandala.callbacks;

/**
 * Callback is called when user changed any of date/time values of date interval.
 */
public interface DateIntervalInputCallback {
    /**
     * Carries no values; the callee has to read the changed interval itself.
     */
    void onInputChanged();
}
