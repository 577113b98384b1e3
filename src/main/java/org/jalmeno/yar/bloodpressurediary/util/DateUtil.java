/*
 * Static date helpers for day-bounded periods and time-of-day calendars. The private constructor
 * prevents instances.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtil {

    /**
     * 30*24*60*60*1000 = 2,592,000,000 exceeds the int maximum, so the first factor is cast to
     * long and the whole product is computed in long.
     */
    public static final long MONTH_IN_MILLISECONDS = (long)30*24*60*60*1000;
    public static final long THREE_HOURS = (long)3*60*60*1000;

    private DateUtil(){
        //stub for exclude instantiation of util class
    }

    /**
     * Mutates both arguments in place, setting start to 00:00:00 and end to 23:59:59 on their own
     * days. Milliseconds are left unchanged.
     */
    public static void initPeriodDates(Date startPeriodDate, Date endPeriodDate) {
        startPeriodDate.setHours(0);
        startPeriodDate.setMinutes(0);
        startPeriodDate.setSeconds(0);
        endPeriodDate.setHours(23);
        endPeriodDate.setMinutes(59);
        endPeriodDate.setSeconds(59);
    }

    /**
     * Starts from the current date and time, so the date, seconds and milliseconds keep their
     * current values.
     */
    public static Calendar createCalendarByTime(int hours, int minutes){
        Calendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY, hours);
        calendar.set(GregorianCalendar.MINUTE, minutes);
        return calendar;
    }
}
