/*
 * Imports blood pressure measurements from a CSV file into the measurement DAO, skipping any that
 * are already stored. The file is read in one pass through a CsvParser, whose first entry sets the
 * file format. The header entry is then dropped and the format is recorded. Each remaining
 * measurement is checked against stored ones within a minute of its time before it is added.
 * numberMeasurements and csvFileVersion hold the results of the last import and are read through
 * their getters afterwards.
 */
package org.jalmeno.yar.bloodpressurediary.importer;

import com.googlecode.jcsv.reader.CSVReader;
import com.googlecode.jcsv.reader.internal.CSVReaderBuilder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.util.Date;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;

public class BloodPressureImporter {
    private BloodPressureMeasurementDao measurementDao;
    /**
     * Count of rows actually added by the last import; duplicates are not counted.
     */
    private int numberMeasurements;
    /**
     * Format number reported by the parser for the last file read, -1 if its header was not
     * recognised.
     */
    private int csvFileVersion;

    /**
     * Reads every row at once. The format can only be taken from the parser after readAll, because
     * the parser decides it while handling the header row.
     */
    private List<BloodPressureMeasurement> readMeasurements(String filePath) throws IOException {
        Reader ireader = new InputStreamReader(new FileInputStream(filePath));
        CsvParser parser = new CsvParser();
        CSVReader<BloodPressureMeasurement> reader = new CSVReaderBuilder<BloodPressureMeasurement>(
                ireader).entryParser(parser).build();
        List<BloodPressureMeasurement> array = reader.readAll();
        // the first entry is the header row
        if (!array.isEmpty()) {
            array.remove(0);
        }
        // A new parser is created for each call, so this value always belongs to the file just
        // read.
        csvFileVersion = parser.getCurrentFileFormat();
        return array;
    }

    public BloodPressureImporter(BloodPressureMeasurementDao measurementDao) {
        this.measurementDao = measurementDao;
    }

    public void importMeasurementsFromInputStream(String filePath) throws IOException {
        List<BloodPressureMeasurement> lists;
        // Reset so the count covers only this call; for example, 10 data rows with 3 already
        // stored give 7.
        numberMeasurements = 0;

        lists = readMeasurements(filePath);
        for (BloodPressureMeasurement measurement : lists) {
            if (!isMeasurementInDB(measurement)) {
                measurementDao.addBloodPressureMeasurement(measurement);
                ++numberMeasurements;
            }
        }
    }

    public int getNumberMeasurements() {
        return numberMeasurements;
    }

    /**
     * A stored measurement counts as a duplicate when it lies within 60000 ms (one minute) either
     * side of the new one and has the same note, pulse, diastolic and systolic. For example, a row
     * at 12:00:30 is matched by an identical stored reading at 12:01:00 but not by one at
     * 12:02:00.
     */
    private boolean isMeasurementInDB(BloodPressureMeasurement newMeasurement) {
        List<BloodPressureMeasurement> lists = measurementDao
                .getBloodPressureMeasurementInTimePeriod(
                        new Date(newMeasurement.getDatetime() - 60000),
                        new Date(newMeasurement.getDatetime() + 60000));
        for (BloodPressureMeasurement measurement : lists) {
            if (measurement.getUserNote().equals(newMeasurement.getUserNote())
                    && measurement.getPulse() == newMeasurement.getPulse()
                    && measurement.getDiastolic() == newMeasurement.getDiastolic()
                    && measurement.getSystolic() == newMeasurement.getSystolic())
                return true;
        }
        return false;
    }

    /**
     * Peeks at the first three bytes through a three-byte pushback buffer. It returns the wrapped
     * stream, positioned after those bytes only when they form the BOM.
     */
    private InputStream cleanStreamFromBOMSymbol(InputStream inputStream) throws IOException {
        PushbackInputStream backupedStream = new PushbackInputStream(new BufferedInputStream(
                inputStream), 3);
        byte[] buffer = new byte[3];
        if (backupedStream.read(buffer) != -1) {
            // push the bytes back unless they are the UTF-8 BOM
            if ((buffer[0] != (byte) 0xEF) || (buffer[1] != (byte) 0xBB)
                    || (buffer[2] != (byte) 0xBF))
                backupedStream.unread(buffer);
        }
        return backupedStream;
    }

    /**
     * Copies the rest of the stream into memory in 256-byte chunks until read returns -1; the
     * input stream is not closed here.
     */
    private ByteArrayOutputStream createInputStreamBackup(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int bytedRead;
        byte[] buffer = new byte[0x100];

        do {
            if (-1 == (bytedRead = inputStream.read(buffer))) {
                break;
            }
            baos.write(buffer, 0, bytedRead);
        } while (true);
        return baos;
    }

    public int getCsvFileVersion() {
        return csvFileVersion;
    }
}
