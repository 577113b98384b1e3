/*
 * Immutable value holder returned by the date interval popup. The interval kind and the start and
 * end dates are set once in the constructor and never change. Nothing here checks that start
 * precedes end or that the fields are non-null.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

import org.jalmeno.yar.mandala.util.DateIntervalEnum;
import org.joda.time.DateTime;

/**
 * The result of the date interval popup: the chosen interval type with its start and end dates.
 */
public class DateInterval {
    private final DateIntervalEnum dateInterval;
    private final DateTime startDate;
    private final DateTime endDate;

    public DateInterval(DateIntervalEnum dateInterval, DateTime startDate, DateTime endDate) {
        this.dateInterval = dateInterval;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public DateIntervalEnum getDateInterval() {
        return dateInterval;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }
}
