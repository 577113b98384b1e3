/*
 * Builds an Excel workbook with jxl that holds one sheet: a titled history table with one row per
 * measurement, an empty row, then a titled statistics table with maximum, minimum and mean rows.
 * exportToXls creates the workbook and sheet, createExcelSheet computes the row layout and calls
 * the writers, and write plus close persist the file. setUpSheet must run before any addNumber or
 * addLabel call because they read the writingStyle field it sets. jxl's WriteException is turned
 * into IOException to fit the exporter interface.
 */
package org.jalmeno.yar.bloodpressurediary.export;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.PressureMeasurementStatistic;

public class XlsExporter implements BloodPressureExporter {

    /**
     * Shared thin-bordered, wrapping Times 10 format for plain data cells; null until setUpSheet
     * runs.
     */
    private WritableCellFormat writingStyle;
    private static final String EXPORT_FORMAT = "xls";
    /**
     * Labels are read once when the class is loaded, in the language active then. Indexes 0 to 4
     * are the history columns, and indexes 1 to 3 also head the statistics table.
     */
    private static String[] header = {BloodPressureDiary.getAppContext().getString(R.string.date_time),
            BloodPressureDiary.getAppContext().getString(R.string.systolic),
            BloodPressureDiary.getAppContext().getString(R.string.diastolic),
            BloodPressureDiary.getAppContext().getString(R.string.pulse),
            BloodPressureDiary.getAppContext().getString(R.string.note)
    };

    @Override
    public String exportFormat() {
        return EXPORT_FORMAT;
    }

    @Override
    public void exportMeasurements(List<BloodPressureMeasurement> measurements, String fileName) throws IOException {
        exportToXls(fileName, measurements);
    }

    private void setUpSheet() throws WriteException {
        WritableFont font = new WritableFont(WritableFont.TIMES, 10);
        writingStyle = new WritableCellFormat(font);
        writingStyle.setWrap(true);
        writingStyle.setBorder(Border.ALL, BorderLineStyle.THIN);
        CellView cv = new CellView();
        cv.setFormat(writingStyle);
        cv.setAutosize(true);
    }

    private void exportToXls(String fileName, List<BloodPressureMeasurement> measurements) throws IOException {
        File exportFile = new File(fileName);
        WorkbookSettings ws = new WorkbookSettings();
        // An English workbook locale is used for the file regardless of the device locale; the
        // date cells still get a device-locale display pattern from createLocalizedDateTimeFormat.
        ws.setLocale(Locale.ENGLISH);
        WritableWorkbook workbook = Workbook.createWorkbook(exportFile, ws);
        workbook.createSheet(BloodPressureDiary.getAppContext().getString(R.string.blood_pressure_report), 0);
        // Fetches the sheet just created at index 0, which is the only sheet.
        WritableSheet excelSheet = workbook.getSheet(0);
        try {
            createExcelSheet(excelSheet, measurements);
            // Nothing reaches the file until write; close follows it, and a WriteException from
            // either is rethrown as IOException.
            workbook.write();
            workbook.close();
        } catch (WriteException e) {
            throw new IOException(e);
        }
    }

    private void createExcelSheet(WritableSheet sheet, List<BloodPressureMeasurement> measurements) throws WriteException {

        setUpSheet();
        int historyTitleRowIndex = 0;
        int headerHistoryRowIndex = historyTitleRowIndex + 1;
        int firstHistoryRowIndex = headerHistoryRowIndex + 1;
        // Layout example with 3 measurements: title row 0, header row 1, data rows 2 to 4, empty
        // row 5, statistics title row 6, its header row 7, and max, min and mean in rows 8, 9 and
        // 10.
        int historyRowOffset = measurements.size();
        // one empty row between the history and the statistics
        int statisticsTitleRowIndex = firstHistoryRowIndex + historyRowOffset + 1;
        int headerStatisticsRowIndex = statisticsTitleRowIndex + 1;
        int firstStatisticRowIndex = headerStatisticsRowIndex + 1;

        // The history title spans columns 0 to 4 and the statistics title spans columns 0 to 3,
        // matching the width of each table.
        writeTitleForTable(sheet, 4, historyTitleRowIndex,
                BloodPressureDiary.getAppContext().getString(R.string.history));
        writeTitleForTable(sheet, 3, statisticsTitleRowIndex,
                BloodPressureDiary.getAppContext().getString(R.string.statistic));
        writeHeaderForHistoryCells(sheet);
        writeMeasurements(sheet, measurements);
        writeHeaderForStatisticsCells(sheet, headerStatisticsRowIndex);
        PressureMeasurementStatistic statistic = new PressureMeasurementStatistic(measurements);
        writeMax(sheet, firstStatisticRowIndex, statistic);
        writeMin(sheet, firstStatisticRowIndex + 1, statistic);
        writeAverage(sheet, firstStatisticRowIndex + 2, statistic);
    }

    private void writeTitleForTable(WritableSheet sheet, int mergeWidth, int row, String title) throws WriteException {
        // mergeCells takes inclusive column bounds, so a width of 4 covers five columns.
        sheet.mergeCells(0, row, mergeWidth, row);
        Label headerLabel = new Label(0, row, title, createCellFormatForTitle());
        sheet.addCell(headerLabel);
    }

    private void writeHeaderForHistoryCells(WritableSheet sheet) throws WriteException {
        for (int i = 0; i < header.length; i++) {
            // Row 1 is fixed here and must stay equal to headerHistoryRowIndex in
            // createExcelSheet.
            addHeaderLabel(sheet, i, 1, header[i]);
        }
    }

    private void writeMeasurements(WritableSheet sheet, List<BloodPressureMeasurement> measurements)
            throws WriteException {
        int currentRowIndex;
        for (int i = 0; i < measurements.size(); i++) {
            // The offset 2 mirrors firstHistoryRowIndex; changing the layout means changing both.
            currentRowIndex = i + 2;
            addDateTime(sheet, 0, currentRowIndex, new Date(measurements.get(i).getDatetime()));
            addNumber(sheet, 1, currentRowIndex, measurements.get(i).getSystolic());
            addNumber(sheet, 2, currentRowIndex, measurements.get(i).getDiastolic());
            addNumber(sheet, 3, currentRowIndex, measurements.get(i).getPulse());
            // Column order here follows the header array: date-time, systolic, diastolic, pulse,
            // note.
            addLabel(sheet, 4, currentRowIndex, measurements.get(i).getUserNote());
        }
    }

    private void writeHeaderForStatisticsCells(WritableSheet sheet, int row) throws WriteException {
        // Column 0 gets an empty bordered cell above the Max/Min/Mean labels. The loop bound
        // header.length - 1 leaves out the note heading, giving systolic, diastolic and pulse.
        addLabel(sheet, 0, row, "");
        for (int i = 1; i < header.length - 1; i++) {
            addHeaderLabel(sheet, i, row, header[i]);
        }
    }

    private void writeAverage(WritableSheet sheet, int row, PressureMeasurementStatistic statistic)
            throws WriteException {
        addLabel(sheet, 0, row, BloodPressureDiary.getAppContext().getString(R.string.mean));
        addNumber(sheet, 1, row, statistic.getMeanSystolic());
        addNumber(sheet, 2, row, statistic.getMeanDiastolic());
        addNumber(sheet, 3, row, statistic.getMeanPulse());
    }

    private void writeMax(WritableSheet sheet, int row, PressureMeasurementStatistic statistic) throws WriteException {
        addLabel(sheet, 0, row, BloodPressureDiary.getAppContext().getString(R.string.max));
        addNumber(sheet, 1, row, statistic.getMaxSystolic());
        addNumber(sheet, 2, row, statistic.getMaxDiastolic());
        addNumber(sheet, 3, row, statistic.getMaxPulse());
    }

    private void writeMin(WritableSheet sheet, int row, PressureMeasurementStatistic statistic) throws WriteException {
        addLabel(sheet, 0, row, BloodPressureDiary.getAppContext().getString(R.string.min));
        addNumber(sheet, 1, row, statistic.getMinSystolic());
        addNumber(sheet, 2, row, statistic.getMinDiastolic());
        addNumber(sheet, 3, row, statistic.getMinPulse());
    }

    private void addNumber(WritableSheet sheet, int column, int row, Integer integer) throws WriteException {
        // Unboxing here means a null value throws NullPointerException.
        jxl.write.Number number = new jxl.write.Number(column, row, integer.intValue(), writingStyle);
        sheet.addCell(number);
    }

    private void addDateTime(WritableSheet sheet, int column, int row, Date date) throws WriteException {
        // A new cell format is built for every date cell, combining the device-locale pattern with
        // a thin border.
        WritableCellFormat timesdate = new WritableCellFormat(createLocalizedDateTimeFormat());
        timesdate.setBorder(Border.ALL, BorderLineStyle.THIN);
        DateTime number = new DateTime(column, row, date, timesdate);
        // Column 0's width is reset on each call to the byte length of the date cell's record, so
        // the last written row decides it.
        sheet.setColumnView(0, number.getBytes().length);
        sheet.addCell(number);
    }

    private DateFormat createLocalizedDateTimeFormat() {
        java.text.DateFormat localeDateTimeFormat =
                java.text.DateFormat.getDateTimeInstance(
                        java.text.DateFormat.SHORT,
                        java.text.DateFormat.SHORT,
                        Locale.getDefault());
        // The device locale's short date and short time pattern is taken as text and handed to
        // jxl, so the cell stores a real date shown in the local style.
        String pattern = ((SimpleDateFormat) localeDateTimeFormat).toPattern();
        return new DateFormat(pattern);
    }

    private void addLabel(WritableSheet sheet, int column, int row, String string) throws WriteException {
        Label label = new Label(column, row, string, writingStyle);
        sheet.addCell(label);
    }

    private void addHeaderLabel(WritableSheet sheet, int column, int row, String string) throws WriteException {
        Label label = new Label(column, row, string, createCellFormatForTitle());
        sheet.addCell(label);
    }

    private WritableCellFormat createCellFormatForTitle() throws WriteException {
        // A fresh default-font format per call, centred with a thin border, used for table titles
        // and column headings.
        WritableCellFormat cellFormat = new WritableCellFormat();
        cellFormat.setAlignment(Alignment.CENTRE);
        cellFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
        return cellFormat;
    }
}
