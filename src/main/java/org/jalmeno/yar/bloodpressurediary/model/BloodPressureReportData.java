/*
 * Gathers everything a report over one date interval needs. The constructor queries the DAO once
 * for the readings in the interval, then once per TimePeriodEnum value for that period's
 * statistics, so all database work happens at construction. The getters afterwards only look up
 * the cached StatisticsData for a period and return one of its values, which may be null.
 */
package org.jalmeno.yar.bloodpressurediary.model;

import java.util.HashMap;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.util.TimePeriodEnum;
import org.jalmeno.yar.mandala.model.ReportData;
import org.joda.time.DateTime;

/**
 * Contains data for report
 */
public class BloodPressureReportData implements ReportData {

    private final List<BloodPressure> bloodPressureRecords;
    /**
     * Holds one entry per TimePeriodEnum constant; a getter throws NullPointerException if the DAO
     * returned null for that period.
     */
    private final HashMap<TimePeriodEnum, StatisticsData> statisticsMap;

    public BloodPressureReportData(BloodPressureDao bloodPressureDao, DateTime startDate, DateTime endDate) {
        this.bloodPressureRecords = bloodPressureDao.retrieveBloodPressuresFromInterval(startDate, endDate);
        this.statisticsMap = new HashMap<>();

        // Compute statistics for every period
        for(TimePeriodEnum p : TimePeriodEnum.values()) {
            // Each call passes the same start and end dates; only the period differs.
            StatisticsData statisticsData = bloodPressureDao.retrieveStatisticsValues(p, startDate, endDate);
            statisticsMap.put(p, statisticsData);
        }
    }

    public Integer getAverageDiastolicPressure(TimePeriodEnum p) {
        return statisticsMap.get(p).getAverageDiastolic();
    }

    public Integer getAveragePulse(TimePeriodEnum p) {
        return statisticsMap.get(p).getAveragePulse();
    }

    public Integer getAverageSystolicPressure(TimePeriodEnum p) {
        return statisticsMap.get(p).getAverageSystolic();
    }

    /**
     * Returns the same list object the DAO produced in the constructor.
     */
    public List<BloodPressure> getBloodPressureRecords() {
        return bloodPressureRecords;
    }

    public Integer getMaxDiastolicPressure(TimePeriodEnum p) {
        return statisticsMap.get(p).getMaxDiastolic();
    }

    public Integer getMaxPulse(TimePeriodEnum p) {
        return statisticsMap.get(p).getMaxPulse();
    }

    public Integer getMaxSystolicPressure(TimePeriodEnum p) {
        return statisticsMap.get(p).getMaxSystolic();
    }

    public Integer getMinDiastolicPressure(TimePeriodEnum p) {
        return statisticsMap.get(p).getMinDiastolic();
    }

    public Integer getMinPulse(TimePeriodEnum p) {
        return statisticsMap.get(p).getMinPulse();
    }

    public Integer getMinSystolicPressure(TimePeriodEnum p) {
        return statisticsMap.get(p).getMinSystolic();
    }
}
