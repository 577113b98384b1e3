/*
 * Turns a CSV stream into measurement objects, validating the header and each row with the shared
 * parser before converting that row. IOException, FileNotFoundException and ParseException are
 * shown as a short Toast rather than thrown. The list built so far is still returned, so rows
 * before a bad row are kept and rows after it are dropped.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.importer;

import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.export.BloodPressureCsvExporter;

public class BloodPressureCsvReader implements BloodPressureReader {

    /**
     * The string that importFormats reports and that the import station matches requested formats
     * against.
     */
    private static final String IMPORT_FORMAT = "csv";

    private BloodPressureCsvParser csvParser = new BloodPressureCsvParser();

    @Override
    public String readerFormat() {
        return IMPORT_FORMAT;
    }

    @Override
    public List<BloodPressureMeasurement> readMeasurements(InputStream inputStream) {
        ArrayList<BloodPressureMeasurement> measurements = new ArrayList<>();
        // The FileNotFoundException handler must come before the IOException one, because it is a
        // subclass and would otherwise be unreachable.
        try {
            CSVReader csvReader = new CSVReader(new InputStreamReader(inputStream));
            String[] rowCSVelements;
            csvParser.parseCSVTitles(csvReader.readNext());
            while ((rowCSVelements = csvReader.readNext()) != null) {
                // Validation runs before conversion, so parseInt in addRecordInList only sees
                // pulse and pressure text that the parser's checks accepted.
                csvParser.parseCSVLine(rowCSVelements);
                addRecordInList(measurements, rowCSVelements);
            }
        } catch (FileNotFoundException exception) {
            Toast.makeText(BloodPressureDiary.getAppContext(),
                    BloodPressureDiary.getAppContext().getString(R.string.file_not_found),
                    Toast.LENGTH_SHORT).show();
        } catch (IOException exception) {
            Toast.makeText(BloodPressureDiary.getAppContext(),
                    exception.getLocalizedMessage(),
                    Toast.LENGTH_SHORT).show();
        } catch (ParseException exception) {
            Toast.makeText(BloodPressureDiary.getAppContext(),
                    exception.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        return measurements;
    }

    /**
     * Maps the columns by position: 0 note, 1 pulse, 2 datetime, 3 diastolic, 4 systolic. The
     * resulting order matches the header that parseCSVTitles enforces.
     */
    private void addRecordInList(ArrayList<BloodPressureMeasurement> measurements, String[] recordData) {
        BloodPressureMeasurement measurement = new BloodPressureMeasurement();
        measurement.setUserNote(recordData[0]);
        measurement.setPulse(Integer.parseInt(recordData[1]));
        try {
            // Mirrors checkDatetime: the exporter's format is tried first, and Date.parse is used
            // when that format rejects the text.
            measurement.setDatetime(BloodPressureCsvExporter.DATE_FORMAT.parse(recordData[2]).getTime());
        } catch (ParseException exception) {
            exception.printStackTrace();
            Date d = new Date();
            long dateTime = Date.parse(recordData[2]);
            measurement.setDatetime(dateTime);
        }
        measurement.setDiastolic(Integer.parseInt(recordData[3]));
        measurement.setSystolic(Integer.parseInt(recordData[4]));
        measurements.add(measurement);
    }
}
