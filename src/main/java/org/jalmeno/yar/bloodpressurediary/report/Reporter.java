/*
 * Shared base for the report writers: a subclass implements createReport and builds its output
 * from the localized titles, header rows and string rows this class makes from a ReportData
 * snapshot. History rows come from single records; statistics rows come from one period's average,
 * minimum or maximum values, each labelled with the period and a pressure category from the
 * injected BloodPressureCategoryManager. That manager is set by field injection after
 * construction, so rows can only be built once injection has run.
 */
package org.jalmeno.yar.bloodpressurediary.report;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.ReportData;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager;
import org.jalmeno.yar.bloodpressurediary.util.TimePeriodEnum;
import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;

public abstract class Reporter {

    /**
     * Systolic over diastolic, e.g. 120 and 80 give 120/80.
     */
    private static final String BLOOD_PRESSURE_FORMAT = "%d/%d";

    @Inject
    BloodPressureCategoryManager bloodPressureCategoryManager;
    protected Context context;

    public Reporter(Context context) {
        this.context = context;
    }

    abstract void createReport(ReportData reportData, File reportFile) throws IOException;

    protected String getHistoryTableTitle() {
        return context.getString(R.string.history);
    }

    protected String getStatisticsTableTitle() {
        return context.getString(R.string.statistics);
    }

    /**
     * Column order must match the cells built by determineHistoryRowByRecord.
     */
    protected String[] getHistoryTableHeaders() {
        return new String[]{
                context.getString(R.string.record_time),
                context.getString(R.string.blood_pressure),
                context.getString(R.string.heart_rate),
                context.getString(R.string.pressure_category),
                context.getString(R.string.note)
        };
    }

    /**
     * The order average, minimal, maximal matches the valuesType codes 0, 1 and 2 of
     * determineStatisticsByPressure.
     */
    protected String[] getStatisticsTableHeaders() {
        return new String[]{
                context.getString(R.string.average),
                context.getString(R.string.minimal),
                context.getString(R.string.maximal)
        };
    }

    /**
     * These five columns line up with the cells returned by determineStatisticsByValues.
     */
    protected String[] getStatisticsTableSubheaders() {
        return new String[]{
                context.getString(R.string.time),
                context.getString(R.string.systolic),
                context.getString(R.string.diastolic),
                context.getString(R.string.heart_rate),
                context.getString(R.string.pressure_category)
        };
    }

    /**
     * The category depends on systolic and diastolic only and comes back as a string resource id,
     * which is resolved to text through the context.
     */
    protected String[] determineHistoryRowByRecord(BloodPressure bloodPressure) {
        return new String[]{
                timestampToString(bloodPressure.getDatetime()),
                String.format(Locale.getDefault(), BLOOD_PRESSURE_FORMAT, bloodPressure.getSystolic(), bloodPressure.getDiastolic()),
                String.valueOf(bloodPressure.getPulse()),
                context.getString(bloodPressureCategoryManager
                        .determineCategoryNameByPressure(bloodPressure.getSystolic(), bloodPressure.getDiastolic())),
                bloodPressure.getUserNote()
        };
    }

    /**
     * valuesType selects the statistic: 0 average, 1 minimum, 2 maximum; any other value throws,
     * so a caller looping over the statistics headers by index stays in range.
     */
    protected String[] determineStatisticsByPressure(int valuesType, ReportData reportData, TimePeriodEnum timePeriod) {
        switch (valuesType) {
            case 0:
                return determineStatisticsByAveragePressure(reportData, timePeriod);
            case 1:
                return determineStatisticsByMinPressure(reportData, timePeriod);
            case 2:
                return determineStatisticsByMaxPressure(reportData, timePeriod);
            default:
                throw new ShouldNotBeHereException();
        }
    }

    protected String[] determineStatisticsByAveragePressure(ReportData reportData, TimePeriodEnum timePeriod) {
        return determineStatisticsByValues(timePeriod, reportData.getAverageSystolicPressure(timePeriod),
                reportData.getAverageDiastolicPressure(timePeriod), reportData.getAveragePulse(timePeriod));
    }

    protected String[] determineStatisticsByMinPressure(ReportData reportData, TimePeriodEnum timePeriod) {
        return determineStatisticsByValues(timePeriod, reportData.getMinSystolicPressure(timePeriod),
                reportData.getMinDiastolicPressure(timePeriod), reportData.getMinPulse(timePeriod));
    }

    protected String[] determineStatisticsByMaxPressure(ReportData reportData, TimePeriodEnum timePeriod) {
        return determineStatisticsByValues(timePeriod, reportData.getMaxSystolicPressure(timePeriod),
                reportData.getMaxDiastolicPressure(timePeriod), reportData.getMaxPulse(timePeriod));
    }

    protected String[] determineStatisticsByValues(TimePeriodEnum timePeriod, Integer systolic, Integer diastolic,
                                                   Integer pulse) {
        // A null systolic value marks a period without statistics and yields an empty array
        // instead of a row of nulls; otherwise five cells are built, the first being overall for
        // ALL or the period's own label.
        return (systolic == null) ? new String[] {} :
                new String[]{
                        (timePeriod == TimePeriodEnum.ALL) ? context.getString(R.string.overall) : timePeriod.createPeriodString(context),
                        String.valueOf(systolic),
                        String.valueOf(diastolic),
                        String.valueOf(pulse),
                        context.getString(bloodPressureCategoryManager.determineCategoryNameByPressure(systolic, diastolic))
                };
    }

    private String timestampToString(DateTime timestamp) {
        // Short date and short time joined by a single space.
        return String.format(Locale.getDefault(), "%s %s", DateTimeFormatter.shortDateString(timestamp),
                DateTimeFormatter.shortTimeString(timestamp, context));
    }
}
