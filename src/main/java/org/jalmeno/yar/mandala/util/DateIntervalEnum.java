/*
 * Enumerates the time ranges a user can choose, each tied to a fixed integer from 0 to 5. fromInt
 * and toInt convert between that integer and the constant, createTimePeriodTitles gives localized
 * titles, and toString gives fixed English text.
 */
package org.jalmeno.yar.mandala.util;

import android.content.Context;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

public enum DateIntervalEnum {
    All_TIME(0),
    LAST_YEAR(1),
    LAST_QUARTER(2),
    LAST_MONTH(3),
    LAST_WEEK(4),
    CUSTOM(5);

    private final int value;

    DateIntervalEnum(int value) {
        this.value = value;
    }

    /**
     * Titles are listed in the same order as the integer values, so index i of the array is the
     * title for fromInt(i). A spinner position can therefore be passed straight to fromInt.
     */
    public static String[] createTimePeriodTitles(Context context) {
        String[] timePeriodTitles = {
                context.getString(R.string.all_time),
                context.getString(R.string.last_year),
                context.getString(R.string.last_quarter),
                context.getString(R.string.last_month),
                context.getString(R.string.last_week),
                context.getString(R.string.custom)};

        return timePeriodTitles;
    }

    /**
     * Only 0 to 5 are accepted. Any other value, such as -1 or 6, throws ShouldNotBeHereException
     * instead of returning null.
     */
    public static DateIntervalEnum fromInt(int value) {
        switch (value) {
            case 0:
                return All_TIME;
            case 1:
                return LAST_YEAR;
            case 2:
                return LAST_QUARTER;
            case 3:
                return LAST_MONTH;
            case 4:
                return LAST_WEEK;
            case 5:
                return CUSTOM;
            default:
                throw new ShouldNotBeHereException();
        }
    }

    public int toInt() {
        return value;
    }

    @Override
    public String toString() {
        // Returns lower-case English text that is not taken from resources, so it does not change
        // with the device language.
        switch (value) {
            case 0:
                return "all time";
            case 1:
                return "last year";
            case 2:
                return "last quarter";
            case 3:
                return "last month";
            case 4:
                return "last week";
            case 5:
                return "custom";
            default:
                throw new ShouldNotBeHereException();
        }
    }
}
