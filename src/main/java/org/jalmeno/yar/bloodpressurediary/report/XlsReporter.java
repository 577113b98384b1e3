/*
 * Builds an Excel report with jxl by writing text cells row by row into one sheet. A running row
 * counter makes the sections follow one another, with blank rows only where the counter is skipped
 * on purpose. Titles and headers use a bold Arial format, and data rows use the default format.
 * jxl's WriteException is wrapped in IOException so createReport keeps the throws clause it
 * overrides.
 */
package org.jalmeno.yar.bloodpressurediary.report;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.inject.Inject;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.ReportData;
import org.jalmeno.yar.bloodpressurediary.util.TimePeriodEnum;
import org.jalmeno.yar.mandala.settings.qualifier.UserNickname;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;

/**
 * Writes the report as an Excel sheet through jxl: a title row with the current user's name, the
 * history table, a blank row, then for average, minimum and maximum a header, the subheaders and
 * one row per time period that has data.
 */
public class XlsReporter extends Reporter {

    @Inject
    @UserNickname
    LocalSetting<String> userNicknameSetting;

    /**
     * Created anew on each createReport call and shared by every title row of that report.
     */
    private WritableCellFormat titleFormat;

    @Inject
    public XlsReporter(Context context) {
        super(context);
    }

    @Override
    void createReport(ReportData reportData, File reportFile) throws IOException {
        WorkbookSettings settings = new WorkbookSettings();
        settings.setLocale(Locale.ENGLISH);
        WritableWorkbook workbook = Workbook.createWorkbook(reportFile, settings);
        WritableSheet sheet = workbook.createSheet(context.getString(R.string.blood_pressure_report), 0);
        try {
            titleFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD));
            // Row numbers trace as: title at 0, blank 1, history title 2, headers 3, records from
            // 4; with two records, blank 6, statistics title 7, first header 8, subheaders 9, and
            // period rows from 10.
            int row = 0;
            addRow(sheet, row++, titleFormat, context.getString(R.string.blood_pressure_report), userNicknameSetting.get());
            // Skipping an index leaves that row empty, which gives a blank separator.
            row++;
            addRow(sheet, row++, titleFormat, getHistoryTableTitle());
            addRow(sheet, row++, titleFormat, getHistoryTableHeaders());
            for (BloodPressure bloodPressure : reportData.getBloodPressureRecords()) {
                addRow(sheet, row++, null, determineHistoryRowByRecord(bloodPressure));
            }
            row++;
            addRow(sheet, row++, titleFormat, getStatisticsTableTitle());
            String[] headers = getStatisticsTableHeaders();
            for (int valuesType = 0; valuesType < headers.length; valuesType++) {
                addRow(sheet, row++, titleFormat, headers[valuesType]);
                addRow(sheet, row++, titleFormat, getStatisticsTableSubheaders());
                for (TimePeriodEnum timePeriod : TimePeriodEnum.values()) {
                    // An empty result means no data for that period, so no row is added and the
                    // counter does not move.
                    String[] cells = determineStatisticsByPressure(valuesType, reportData, timePeriod);
                    if (cells.length > 0) {
                        addRow(sheet, row++, null, cells);
                    }
                }
            }
            // write puts the cells into the file and must come before close, which finishes the
            // workbook.
            workbook.write();
            workbook.close();
        } catch (WriteException e) {
            throw new IOException(e);
        }
    }

    /**
     * Writes cells left to right from column 0 as text Labels, so numbers are stored as text; a
     * null format uses the default cell format.
     */
    private void addRow(WritableSheet sheet, int row, WritableCellFormat format, String... cells) throws WriteException {
        for (int column = 0; column < cells.length; column++) {
            sheet.addCell(format == null ? new Label(column, row, cells[column])
                    : new Label(column, row, cells[column], format));
        }
    }
}
