/*
 * Static Joda-Time helpers that print a DateTime as a locale short date, a locale short time or
 * 24-hour H:mm text. They also convert in both directions between DateTime and the MDD server text
 * format.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public final class DateTimeFormatter {

    /**
     * ZZ prints the zone offset with a colon, such as +01:00, and the T is quoted so it appears as
     * a literal.
     */
    public static final String MDD_SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZ";

    private DateTimeFormatter() {
    }

    public static String shortDateString(DateTime dateTime) {
        // Style "S-" means short date and no time; "-S" below means no date and short time.
        return DateTimeFormat.forStyle("S-").print(dateTime);
    }

    public static String shortTimeString(DateTime dateTime) {
        return DateTimeFormat.forStyle("-S").print(dateTime);
    }

    public static String timeIn24HoursString(DateTime dateTime) {
        // H has no zero padding, so a time of 08:05 prints as 8:05.
        return DateTimeFormat.forPattern("H:mm").print(dateTime);
    }

    public static String dateTimeToMddString(DateTime dateTime) {
        return DateTimeFormat.forPattern(MDD_SERVER_DATE_FORMAT).print(dateTime);
    }

    public static DateTime mddStringToDateTime(String mddString) {
        // Throws IllegalArgumentException when the text does not match the pattern. The result is
        // converted to the default time zone, not the offset that was parsed.
        return DateTimeFormat.forPattern(MDD_SERVER_DATE_FORMAT).parseDateTime(mddString);
    }
}
