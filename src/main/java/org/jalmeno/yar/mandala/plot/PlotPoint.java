package org.jalmeno.yar.mandala.plot;

import org.joda.time.DateTime;

/**
 * Класс плоской точки, состоящей из экземпляра класса DateTime и дробного значения.
 */
public class PlotPoint {
    private final DateTime dateTime;
    private final float value;

    /**
     * This is an immutable pair. DataRow uses only the value for min and max; the date is not
     * compared there.
     */
    public PlotPoint(DateTime dateTime, float value) {
        this.dateTime = dateTime;
        this.value = value;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public float getValue() {
        return value;
    }
}
