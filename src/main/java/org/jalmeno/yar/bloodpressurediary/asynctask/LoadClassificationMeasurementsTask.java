/*
 * Loads the measurements shown by ClassificationFragment off the UI thread and hands them to the
 * fragment when done. getMeasurements turns the statistic-period preference into a start and an
 * end date, then queries the DAO with hour bounds 0 and 24 and minute bounds 0.
 */
package org.jalmeno.yar.bloodpressurediary.asynctask;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jalmeno.yar.bloodpressurediary.fragment.ClassificationFragment;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.DateUtil;

public class LoadClassificationMeasurementsTask extends AsyncTask<Void, Void, ArrayList<BloodPressureMeasurement>> {

    private ClassificationFragment fragment;

    public LoadClassificationMeasurementsTask(ClassificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList<BloodPressureMeasurement> doInBackground(Void... voids) {
        return getMeasurements(0,
                24);
    }

    @Override
    protected void onPostExecute(ArrayList<BloodPressureMeasurement> measurements) {
        // The fragment may have been detached while the query ran, and in that case the result is
        // dropped.
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        // The inner view is built only if the fragment's main view is in the activity, but the
        // empty-label visibility is updated either way.
        if (fragment.getActivity().findViewById(fragment.getMainViewId()) != null) {
            fragment.setUpInnerView(measurements);
        }
        fragment.updateEmptyViewLabelVisibility();
    }

    ArrayList<BloodPressureMeasurement> getMeasurements(int startingHour, int endingHour) {
        Date currentDate = GregorianCalendar.getInstance().getTime();

        Date startingDate = new Date(currentDate.getTime());
        // Values outside 0 to 4 match no case and leave startingDate equal to the current time.
        switch (Preferences.getInstance().getStatisticPeriodSpinnerSelection()) {
            case 0: // all time
                // All time skips the date bounds and initPeriodDates entirely.
                return new BloodPressureMeasurementDao().getBloodPressureMeasurementInTimePeriod(
                        startingHour, 0, endingHour, 0);
            case 1: // week
                // The product is 604,800,000 ms, which still fits in int before it is widened to
                // long.
                startingDate.setTime(currentDate.getTime() - 1000 * 60 * 60 * 24 * 7); // a week ago
                break;
            case 2: // month
                // by default is used current day, however there are some fails for 30 and 31 days
                if (currentDate.getDate() == 31 || currentDate.getDate() == 30) {
                    startingDate.setDate(28);
                }
                startingDate.setMonth(currentDate.getMonth() - 1);
                break;
            case 3: // year
                startingDate.setYear(currentDate.getYear() - 1);
                break;
            case 4: // user-defined period
                // For a custom range, both bounds come from stored millisecond preferences, and
                // the stored end replaces the current time.
                currentDate = new Date(Preferences.getInstance().getStatisticPeriodEndDate());
                startingDate = new Date(Preferences.getInstance().getStatisticPeriodStartDate());
                break;
        }

        // Applied to both bounds for every period except all time.
        DateUtil.initPeriodDates(startingDate, currentDate);
        return new BloodPressureMeasurementDao().getBloodPressureMeasurementInTimePeriod(
                startingDate, currentDate, startingHour, 0, endingHour, 0);
    }
}
