/*
 * Names five fixed time-of-day ranges and renders each as a short "start - end" string through
 * DateTimeFormatter. Each bound is a DateTime on the date the enum class was initialised, set to a
 * whole hour. Each end bound is one millisecond before the hour where the next range starts.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;

import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;

public enum TimePeriodEnum {
    /**
     * timeWithHours(0).minusMillis(1) gives 23:59:59.999 on the day before, so these end bounds
     * carry that time of day with the previous date.
     */
    ALL(timeWithHours(0), timeWithHours(0).minusMillis(1)),
    MORNING(timeWithHours(6), timeWithHours(12).minusMillis(1)),
    DAY(timeWithHours(12), timeWithHours(18).minusMillis(1)),
    EVENING(timeWithHours(18), timeWithHours(0).minusMillis(1)),
    NIGHT(timeWithHours(0), timeWithHours(6).minusMillis(1));

    private static DateTime timeWithHours(int hour) {
        return new DateTime().withTime(hour, 0, 0, 0);
    }

    private final DateTime startTime;
    private final DateTime endTime;

    TimePeriodEnum(DateTime startTime, DateTime endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String createPeriodString(Context context) {
        return DateTimeFormatter.shortTimeString(startTime, context)
                + " - "
                + DateTimeFormatter.shortTimeString(endTime, context);
    }

    public DateTime getEndTime() {
        return endTime;
    }

    public DateTime getStartTime() {
        return startTime;
    }
}
