/*
 * Wraps a positional array of nine statistics together with its date range and period. Indices 0
 * to 2 hold average systolic, diastolic and pulse, 3 to 5 the minimums and 6 to 8 the maximums, in
 * the same order. The getters just index into that array.
 */
package org.jalmeno.yar.bloodpressurediary.model;

import org.jalmeno.yar.bloodpressurediary.util.TimePeriodEnum;
import org.joda.time.DateTime;

/**
 * This class stores statistics values: average pressure (systolic and diastolic),
 * average pulse, maximum pressure, minimum pressure etc.
 */
public class StatisticsData {

    private final DateTime startDate;
    private final DateTime endDate;
    private final TimePeriodEnum timePeriod;
    private final Integer[] statisticsValues;

    public StatisticsData(Integer[] statisticsValues, DateTime startDate, DateTime endDate, TimePeriodEnum timePeriod) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.timePeriod = timePeriod;
        // The array reference is stored, not copied, so later changes by the caller show through
        // the getters; it needs at least nine elements or the max getters throw.
        this.statisticsValues = statisticsValues;
    }

    public Integer getAverageDiastolic() {
        return statisticsValues[1];
    }

    public Integer getAveragePulse() {
        return statisticsValues[2];
    }

    public Integer getAverageSystolic() {
        return statisticsValues[0];
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public Integer getMaxDiastolic() {
        return statisticsValues[7];
    }

    public Integer getMaxPulse() {
        return statisticsValues[8];
    }

    public Integer getMaxSystolic() {
        return statisticsValues[6];
    }

    public Integer getMinDiastolic() {
        return statisticsValues[4];
    }

    public Integer getMinPulse() {
        return statisticsValues[5];
    }

    public Integer getMinSystolic() {
        return statisticsValues[3];
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public TimePeriodEnum getTimePeriod() {
        return timePeriod;
    }

    public boolean isEmpty() {
        // Only index 0 is checked; the other slots are not inspected.
        return statisticsValues[0] == null;
    }
}
