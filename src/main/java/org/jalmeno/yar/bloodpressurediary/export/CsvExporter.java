/*
 * Writes measurements as a CSV file: a byte order mark, a header row, then one row per measurement
 * in list order. Two jcsv writers share the same FileWriter: the header one uses the default
 * column joiner and the measurement one uses the newline-aware joiner. The file is closed once
 * both have written. BloodPressureConverter turns each measurement into six cells that line up
 * with the header, with the note last.
 */
package org.jalmeno.yar.bloodpressurediary.export;

import android.annotation.SuppressLint;

import com.googlecode.jcsv.writer.CSVEntryConverter;
import com.googlecode.jcsv.writer.CSVWriter;
import com.googlecode.jcsv.writer.internal.CSVWriterBuilder;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;

public class CsvExporter implements BloodPressureExporter {

    private static final String EXPORT_FORMAT = "csv";
    /**
     * Column order must match the array built in BloodPressureConverter, where diastolic also
     * comes before systolic.
     */
    private static String[] header = {"date", "time","diastolic", "systolic","pulse","userNote" };
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yy");
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    @Override
	public String exportFormat() {
		return EXPORT_FORMAT;
	}

    @Override
    public void exportMeasurements(List<BloodPressureMeasurement> measurements, String fileName) throws IOException {
        final Writer fileWriter = new FileWriter(fileName);
        // byte order mark
        fileWriter.append('\ufeff');
        writeHeader(fileWriter);
        writeMeasurements(measurements, fileWriter);
        // Closing the FileWriter flushes what both CSV writers appended; neither CSVWriter is
        // closed on its own.
        fileWriter.close();
    }

    private void writeHeader(Writer fileWriter) throws IOException {
        CSVWriter<String[]> headerWriter = new CSVWriterBuilder<String[]>(fileWriter).entryConverter(new HeaderConverter()).build();
        headerWriter.write(header);
    }

    private void writeMeasurements(List<BloodPressureMeasurement> measurements, Writer fileWriter) throws IOException {
        // The custom joiner quotes note cells that contain line breaks, so a multi-line note stays
        // in a single cell.
        CSVWriter<BloodPressureMeasurement> measurementWriter = new CSVWriterBuilder<BloodPressureMeasurement>(fileWriter)
                .columnJoiner(new CSVColumnJoinerImplConsideringNewlines())
                .entryConverter(new BloodPressureConverter())
                .build();
        measurementWriter.writeAll(measurements);
    }

    public class HeaderConverter implements CSVEntryConverter<String[]> {

        @Override
        public String[] convertEntry(String[] headerArray) {
            // Passes the header strings through unchanged, so each one becomes one cell.
            return headerArray;
        }
    }

    public class BloodPressureConverter implements CSVEntryConverter<BloodPressureMeasurement> {

        @Override
        public String[] convertEntry(BloodPressureMeasurement measurement) {
            // Date and time both come from the same epoch-millisecond value, split into a
            // day.month.two-digit-year cell and a 24-hour hours:minutes cell.
            return new String[]{DATE_FORMAT.format(new Date(measurement.getDatetime())),
                    TIME_FORMAT.format(new Date(measurement.getDatetime())),
                    String.valueOf(measurement.getDiastolic()),
                    String.valueOf(measurement.getSystolic()),
                    String.valueOf(measurement.getPulse()),
                    measurement.getUserNote()};
        }
    }
}
