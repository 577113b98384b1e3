/*
 * Keeps one NumberFormat per thread, built on a thread's first get from the shared locale;
 * setLocale replaces only the caller's format, so other threads keep the format they already
 * built.
 */
package org.jalmeno.yar.mandala.util;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * A NumberFormat for each thread, in a locale that can be changed: after {@link #setLocale} the
 * calling thread, and every thread that asks for its first format later, get the new locale.
 */
public class ThreadLocalNumberFormat extends ThreadLocal<NumberFormat> {
    /**
     * Volatile, so a thread that builds its first format sees the latest locale.
     */
    private volatile Locale locale;

    public ThreadLocalNumberFormat(Locale locale) {
        this.locale = locale;
    }

    @Override
    protected NumberFormat initialValue() {
        return NumberFormat.getInstance(locale);
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        set(NumberFormat.getInstance(locale));
    }
}
