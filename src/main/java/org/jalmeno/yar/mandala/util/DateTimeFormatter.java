/*
 * Static helpers that convert Joda DateTime and Period values to and from the text forms the app
 * uses. These are the server timestamp pattern, a birthdate pattern, an hours-as-time string on a
 * fixed date, and several display styles. Hours are also stored as float fractions of an hour.
 * periodToHours, minutesToPeriod and the MDD hour methods convert between hours, minutes and
 * Period values.
 */
package org.jalmeno.yar.mandala.util;

import static org.jalmeno.yar.mandala.util.NumberUtils.roundFloat;
import static org.joda.time.format.DateTimeFormat.forPattern;
import static org.joda.time.format.DateTimeFormat.forStyle;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Period;

public final class DateTimeFormatter {

    public static final String MDD_SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZ";
    /**
     * Only hour and minute vary; the date and offset are fixed, so the string carries a time of
     * day alone.
     */
    public static final String MDD_HOURS_DATE_FORMAT = "1900-01-01T%02d:%02d:00+00:00";
    public static final String BIRTHDATE_FORMAT = "yyyy-MM-dd";
    private static final String LONG_DATE_FORMAT = "L-";
    private static final int MINUTES_IN_HOUR = 60;
    /**
     * 3,600,000 milliseconds.
     */
    private static final int MILLIS_IN_HOUR = 1000 * 60 * 60;

    private DateTimeFormatter() {
        // empty
    }

    public static String birthdateToString(DateTime birthDate) {
        // Null in gives null out.
        if (birthDate == null) {
            return null;
        }
        org.joda.time.format.DateTimeFormatter formatter = forPattern(BIRTHDATE_FORMAT);
        return formatter.print(birthDate);
    }

    public static String dateTimeToMddString(DateTime dateTime) {
        org.joda.time.format.DateTimeFormatter formatter = forPattern(MDD_SERVER_DATE_FORMAT);
        return formatter.print(dateTime);
    }

    public static String floatToMddDateTimeString(float hours) {
        // The cast truncates: 1.75 hours gives 105 minutes, which is 1 h 45 min, or
        // "1900-01-01T01:45:00+00:00". 1.999 hours gives 119.94, which truncates to 119 minutes,
        // so 1:59.
        Period period = minutesToPeriod((int) (hours * MINUTES_IN_HOUR));
        return String.format(Locale.ENGLISH, MDD_HOURS_DATE_FORMAT, period.getHours(), period.getMinutes());
    }

    public static String fullDateString(DateTime dateTime) {
        // Long date with no time part, then the weekday name added after a comma.
        org.joda.time.format.DateTimeFormatter dateFormatter = forStyle(LONG_DATE_FORMAT);
        org.joda.time.format.DateTimeFormatter weekDayFormatter = forPattern("EEEE");
        return String.format("%s, %s", dateFormatter.print(dateTime), weekDayFormatter.print(dateTime));
    }

    public static String longDateString(DateTime dateTime) {
        org.joda.time.format.DateTimeFormatter formatter = forStyle("L-");
        return formatter.print(dateTime);
    }

    public static String longDateTimeString(DateTime dateTime) {
        org.joda.time.format.DateTimeFormatter formatter = forStyle("LS");
        return formatter.print(dateTime);
    }

    public static float mddDateTimeStringToFloat(String mddTime) {
        // For "1900-01-01T01:45:00+00:00" the part after T splits on ':' into "01" and "45",
        // giving 1 + 0.75 = 1.75. A string with no 'T' throws ArrayIndexOutOfBoundsException.
        String[] subsList = mddTime.split("T");
        String[] timeList = subsList[1].split(":");
        return periodToHours(new Period(Integer.parseInt(timeList[0]), Integer.parseInt(timeList[1]), 0, 0));
    }

    public static DateTime mddStringToDateTime(String mddDate) {
        org.joda.time.format.DateTimeFormatter formatter = forPattern(MDD_SERVER_DATE_FORMAT);
        return formatter.parseDateTime(mddDate);
    }

    public static Period minutesToPeriod(int minutes) {
        // 125 minutes gives 2 h 5 min. Java division truncates toward zero, so -30 gives 0 h and
        // -30 min.
        return new Period(minutes / MINUTES_IN_HOUR, minutes % MINUTES_IN_HOUR, 0, 0);
    }

    public static String minutesToPeriodString(int minutes) {
        Period period = minutesToPeriod(minutes);
        return periodString(period);
    }

    public static String periodString(Period period) {
        // Minutes are padded to two digits and hours are not, so 2 h 5 min prints "2:05".
        return String.format(Locale.ENGLISH, "%d:%02d", period.getHours(), period.getMinutes());
    }

    public static DateTime periodToDateTime(Period period) {
        int hours, minutes;
        // Hours are capped at 23 and minutes at 59 so that withTime accepts them. The result is
        // today's date, at that time, in the default zone.
        if (period.getHours() >= 24) {
            hours = 23;
        } else {
            hours = period.getHours();
        }
        if (period.getMinutes() >= 60) {
            minutes = 59;
        } else {
            minutes = period.getMinutes();
        }
        return new DateTime().withTime(hours, minutes, 0, 0);
    }

    public static float periodToHours(Period period) {
        // Minutes become a fraction of an hour rounded to two decimals, half up: 1 h 20 min gives
        // 1 + 0.33 = 1.33.
        return period.getHours() + roundFloat((float) period.getMinutes() / MINUTES_IN_HOUR, 2);
    }

    public static int periodToMinutes(Period period) {
        return period.getHours() * MINUTES_IN_HOUR + period.getMinutes();
    }

    public static String shortDateString(DateTime dateTime) {
        // "S-" is the short date style with no time part.
        org.joda.time.format.DateTimeFormatter formatter = forStyle("S-");
        return formatter.print(dateTime);
    }

    public static String shortDateStringWithoutYear(DateTime dateTime) {
        // Day and month only, for example "05.03".
        org.joda.time.format.DateTimeFormatter formatter = forPattern("dd.MM");
        return formatter.print(dateTime);
    }

    public static String shortTimeString(DateTime dateTime, Context context) {
        // Only the time is shown, formatted by the platform through the given Context.
        return DateUtils.formatDateTime(context, dateTime.getMillis(), DateUtils.FORMAT_SHOW_TIME);
    }

    public static DateTime stringToBirthdate(String strBirthdate) {
        if (strBirthdate == null) {
            return null;
        }
        org.joda.time.format.DateTimeFormatter formatter = forPattern(BIRTHDATE_FORMAT);
        // Normalised to the start of the day. An unparsable string throws IllegalArgumentException.
        return formatter.parseLocalDate(strBirthdate).toDateTimeAtStartOfDay();
    }

    public static String timeIn24HoursString(DateTime dateTime) {
        // Hour without a leading zero, for example "9:05" or "21:30".
        org.joda.time.format.DateTimeFormatter formatter = forPattern("H:mm");
        return formatter.print(dateTime);
    }

    public static boolean wasMoreThan12HoursAgo(long timeInMillis) {
        long timeDifferenceInMillis = new DateTime().getMillis() - timeInMillis;
        // The limit is strictly more than 43,200,000 ms. A time in the future gives a negative
        // difference and so false.
        return timeDifferenceInMillis > 12 * MILLIS_IN_HOUR;
    }


}
