/*
 * Imports measurements into the database through the DAO, choosing a reader by format and skipping
 * records that look already stored. The constructor registers the readers and importFormats lists
 * their format strings. importMeasurementsFromInputStream hands the stream to the first matching
 * reader, then passes the result to importMeasurements and shows a Toast with the count. A record
 * counts as a duplicate when a stored one within one minute has the same note, pulse and
 * pressures.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.importer;

import android.content.Context;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;

public class BloodPressureImportStation {
    /**
     * Registration order decides which reader wins when more than one format matches, because the
     * import loop stops at the first match.
     */
    private final List<BloodPressureReader> bloodPressureReaders = new ArrayList<>();

    private final BloodPressureMeasurementDao bloodPressureMeasurementDao;

    private final Context context;

    public BloodPressureImportStation(Context context, BloodPressureMeasurementDao bloodPressureMeasurementDao) {
        this.context = context;
        this.bloodPressureMeasurementDao = bloodPressureMeasurementDao;
        addReaders();
    }

    private void addReaders() {
        bloodPressureReaders.add(new BloodPressureCsvReader());
    }

    /**
     * The returned array follows registration order, one entry per registered reader.
     */
    public String[] importFormats() {
        ArrayList<String> formatsList = new ArrayList<>();
        for (BloodPressureReader bpReader : bloodPressureReaders) {
            formatsList.add(bpReader.readerFormat());
        }
        String[] formats = new String[formatsList.size()];
        formats = formatsList.toArray(formats);
        return formats;
    }


    /**
     * The requested format is applied as a regular expression to each reader's format string. If
     * none matches, the stream is not read, no Toast appears and 0 is returned.
     */
    public int importMeasurementsFromInputStream(InputStream inputStream, String format) {
        int importNumber = 0;
        for(BloodPressureReader bloodPressureReader:bloodPressureReaders) {
            if (bloodPressureReader.readerFormat().matches(format)) {
                importNumber = importMeasurements(bloodPressureReader.readMeasurements(inputStream));
                Toast.makeText(context, context.getString(R.string.data_imported, importNumber),
                        Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return importNumber;
    }

    /**
     * Function for import measurements to DB.
     *
     * @param bloodPressureMeasurements - list contains BloodPressureMeasurements which need to
     *                                  import to DB
     * @return Number of successful imported measurements
     */
    public int importMeasurements(List<BloodPressureMeasurement> bloodPressureMeasurements) {
        // Each measurement is checked and inserted one at a time, and the count includes only
        // inserts, so a list of already stored records returns 0.
        int importNumber = 0;
        for (BloodPressureMeasurement measurement : bloodPressureMeasurements){
            if (!isMeasurementInDB(measurement)) {
                bloodPressureMeasurementDao.addBloodPressureMeasurement(measurement);
                importNumber++;
            }
        }
        return importNumber;
    }

    /**
     * Function for find identical measurement in DB.
     * Consider same measurements with minimal time difference to take confusion.
     *
     * @param measurement - measurement which need to find
     * @return true - if measurement find, false - not found
     */
    private boolean isMeasurementInDB(BloodPressureMeasurement measurement) {
        boolean findResult = false;
        // The search window is 60,000 ms on each side. For a datetime of 1,000,000 it spans
        // 940,000 to 1,060,000, so small clock or rounding differences still count as the same
        // reading.
        List<BloodPressureMeasurement> measurementsInDB = bloodPressureMeasurementDao.getBloodPressureMeasurementInTimePeriod(
                new Date(measurement.getDatetime() - 60 * 1000),
                new Date(measurement.getDatetime() + 60 * 1000)
        );
        for (BloodPressureMeasurement measurementDB:measurementsInDB) {
            // The exact datetime is not compared; being inside the window is enough. equals is
            // called on the stored note, so that note must not be null.
            if (measurementDB.getUserNote().equals(measurement.getUserNote()) &&
                    measurementDB.getPulse() == measurement.getPulse() &&
                    measurementDB.getDiastolic() == measurement.getDiastolic() &&
                    measurementDB.getSystolic() == measurement.getSystolic()) {
                findResult = true;
                break;
            }
        }
        return findResult;
    }
}
