/*
 * Loads, for one date interval, the raw blood pressure records and one set of statistics per time
 * period from the DAO, all inside the constructor, so the object is a fixed snapshot afterwards.
 * The getters only look up the statistics stored for the requested period and return a single
 * value from them, which lets the report writers read figures without querying the database again.
 */
package org.jalmeno.yar.bloodpressurediary.model;

import java.util.HashMap;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.util.TimePeriodEnum;
import org.joda.time.DateTime;

public class ReportData {
    private final List<BloodPressure> bloodPressureRecords;
    /**
     * Has an entry for every TimePeriodEnum value, because the constructor puts one statistics
     * object per period for the same interval.
     */
    private final HashMap<TimePeriodEnum, StatisticsData> statisticsMap;

    public ReportData(BloodPressureDao bloodPressureDao, DateTime startDate, DateTime endDate) {
        bloodPressureRecords = bloodPressureDao.retrieveBloodPressuresFromInterval(startDate, endDate);
        statisticsMap = new HashMap<>();
        // One statistics query runs per period, so building this object costs one DAO call per
        // enum value plus one for the records.
        for (TimePeriodEnum timePeriod : TimePeriodEnum.values()) {
            statisticsMap.put(timePeriod, bloodPressureDao.retrieveStatisticsValues(timePeriod, startDate,
                    endDate));
        }
    }

    public List<BloodPressure> getBloodPressureRecords() {
        return bloodPressureRecords;
    }

    /**
     * Returns Integer rather than int so an absent statistic can pass through as null; Reporter
     * treats a null systolic value as a period with no data.
     */
    public Integer getAverageSystolicPressure(TimePeriodEnum timePeriod) {
        return statisticsMap.get(timePeriod).getAverageSystolic();
    }

    public Integer getAverageDiastolicPressure(TimePeriodEnum timePeriod) {
        return statisticsMap.get(timePeriod).getAverageDiastolic();
    }

    public Integer getAveragePulse(TimePeriodEnum timePeriod) {
        return statisticsMap.get(timePeriod).getAveragePulse();
    }

    public Integer getMinSystolicPressure(TimePeriodEnum timePeriod) {
        return statisticsMap.get(timePeriod).getMinSystolic();
    }

    public Integer getMinDiastolicPressure(TimePeriodEnum timePeriod) {
        return statisticsMap.get(timePeriod).getMinDiastolic();
    }

    public Integer getMinPulse(TimePeriodEnum timePeriod) {
        return statisticsMap.get(timePeriod).getMinPulse();
    }

    public Integer getMaxSystolicPressure(TimePeriodEnum timePeriod) {
        return statisticsMap.get(timePeriod).getMaxSystolic();
    }

    public Integer getMaxDiastolicPressure(TimePeriodEnum timePeriod) {
        return statisticsMap.get(timePeriod).getMaxDiastolic();
    }

    public Integer getMaxPulse(TimePeriodEnum timePeriod) {
        return statisticsMap.get(timePeriod).getMaxPulse();
    }
}
