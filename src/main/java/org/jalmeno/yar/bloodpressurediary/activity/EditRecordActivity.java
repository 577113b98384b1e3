/*
 * Screen for creating a blood pressure measurement or editing a stored one. On creation it either
 * loads the record whose id is in the intent extras, or builds a new one prefilled with the
 * numbers of a recent record and the current time. The date and time being edited live in the
 * year-to-minute fields. They are filled by updateCurrentTime and by the picker listeners, and
 * shown on two buttons. Save checks that systolic is above diastolic, copies the view values and
 * the chosen date and time into the measurement, then adds or updates it through the DAO. Instance
 * state keeps the three numbers and the combined date and time across recreation.
 */
package org.jalmeno.yar.bloodpressurediary.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.advertising.MobclixAdViewManager;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.view.NumberControler;

/**
 * Activity to create and edit existing measurements.
 */
public class EditRecordActivity extends Activity
{
    /**
     * Intent extra key for the id of the measurement to edit.
     */
    public static final String EXTRA_MEASUREMENT_ID = "measurement_id";

    /**
     * Formatters for the date and time button texts; the default locale is taken once, when the
     * class loads.
     */
    private static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private BloodPressureMeasurementDao measurementDao;
    /**
     * Either a stored record loaded for an edit or a new unsaved one; save writes the view values
     * into it.
     */
    private BloodPressureMeasurement curMeasurement;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editrecord);

        measurementDao = new BloodPressureMeasurementDao();
        // Sets curMeasurement, and for an edit also the number views, before the date and time are
        // shown from it.
        getCurrentMeasurement(getIntent());
        // Fills the year-to-minute fields from the measurement's datetime and refreshes both
        // buttons.
        updateCurrentTime(curMeasurement.getDatetime());

        MobclixAdViewManager.getInstance().manageAdConsideringOrientation(this);
        setAdViewKeyboardVisibilityListener();
    }

    // show adView only if keyboard closed
    private void setAdViewKeyboardVisibilityListener() {
        View rootView = findViewById(R.id.root_view);
        // The listener runs on each layout pass of the root view, which is when the keyboard
        // opening changes its height.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(adViewKeyboardListener);
    }

    // on runtime fetches measurement with given id if given, or
    // fill fields with default or previous values
    private void getCurrentMeasurement(Intent intent) {
        // Any extras at all make this an edit of the stored record with that id; without extras a
        // new measurement is built and prefilled.
        if (intent != null && intent.getExtras() != null) {
            Integer measurementId = intent.getExtras().getInt(EXTRA_MEASUREMENT_ID);
            if (measurementId != null) {
                curMeasurement = measurementDao.getBloodPressureMeasurementById(measurementId);
                setViewValuesBasedOnMeasurement(curMeasurement);
                setTitle(R.string.edit_measurement);
            }
        } else {
            // Must be set before restoreDefaultValues, which writes its datetime and reads its
            // identifier through setViewValuesBasedOnMeasurement.
            curMeasurement = new BloodPressureMeasurement();
            restoreDefaultValues();
        }
    }

    /**
     * Starts during clicking on Cancel button
     *
     * @param target calling element
     */
    public void onCancelButtonClick(final View target)
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Starts during clicking on Save button
     *
     * @param target calling element
     */
    public void onSaveButtonClick(final View target)
    {
        // When validation fails nothing is saved and the screen stays open; validateFields shows
        // the reason.
        if (validateFields()) {
            commitCurrentMeasurement();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Starts during clicking on Date edit button
     *
     * @param target calling element
     */
    public void onEditDateButton(final View target)
    {
        // showDialog calls onCreateDialog only the first time for each id and reuses that dialog
        // afterwards.
        showDialog(DATE_DIALOG_ID);
    }

    /**
     * Starts during clicking on time edit button
     *
     * @param target calling element
     */
    public void onEditTimeButton(final View target)
    {
        showDialog(TIME_DIALOG_ID);
    }

    private void updateTime(){
        final Button date = (Button) findViewById(R.id.edit_time);
        // The deprecated Date constructor takes years since 1900 and a zero-based month, so year
        // 2012 and month 0 give January 2012; only hour and minute are shown.
        date.setText(TIME_FORMATTER.format(new Date(year - 1900,month,day, hour, minute,0)));
    }

    private void updateDate()
    {
        final Button date = (Button) findViewById(R.id.edit_date);
        // Same conversion as updateTime, but only day, month and year are shown.
        date.setText(DATE_FORMATTER.format(new Date(year - 1900, month, day, hour, minute,0)));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        switch (id)
        {
        case DATE_DIALOG_ID:
            // Pickers start from the current year-to-minute fields; their listeners write the
            // chosen values back.
            dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
            break;
        case TIME_DIALOG_ID:
            dialog = new TimePickerDialog(this, timeSetListener, hour, minute, true);

        default:
            break;
        }
        return dialog;
    }

    private void restoreDefaultValues()
    {
        // Loads recent measurements with no upper date bound, up to the preferred number to view;
        // the first entry prefills the number views.
        List<BloodPressureMeasurement> meas = measurementDao.getBloodPressureMeasurementsBeforeDate(null,
                Preferences.getInstance().getMaxMeasurementsNumberToView(EditRecordActivity.this));
        if (!meas.isEmpty()) {
            BloodPressureMeasurement measurement = meas.get(0);
            setViewValuesBasedOnMeasurement(measurement);
        }
        // A new measurement always gets the current time, replacing any datetime taken from the
        // previous record.
        curMeasurement.setDatetime(GregorianCalendar.getInstance().getTimeInMillis());
        updateCurrentTime(curMeasurement.getDatetime());
        updateDate();
        updateTime();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        super.onRestoreInstanceState(state);
        // Runs after onCreate, so saved values replace those loaded from the intent or from the
        // previous record.
        restoreViewValues(state);
    }

    private void setViewValuesBasedOnMeasurement(BloodPressureMeasurement measurement)
    {
        ((NumberControler) findViewById(R.id.edit_systolic)).setValue(measurement.getSystolic());
        ((NumberControler) findViewById(R.id.edit_diastolic)).setValue(measurement.getDiastolic());
        ((NumberControler) findViewById(R.id.edit_pulse)).setValue(measurement.getPulse());
        // The note is copied only for an edit; when prefilling, curMeasurement is new with no
        // identifier, so the note field stays empty.
        if (curMeasurement.getIdentifier() != null) {
            ((EditText) findViewById(R.id.edit_note)).setText(measurement.getUserNote());
        }
        updateCurrentTime(measurement.getDatetime());
    }

    private void restoreViewValues(Bundle state)
    {
        NumberControler systolicController = (NumberControler) findViewById(R.id.edit_systolic);
        // Keys are localized strings and must match those written in onSaveInstanceState.
        systolicController.setValue(state.getInt(getString(R.string.systolic)));
        NumberControler diastolicController = (NumberControler) findViewById(R.id.edit_diastolic);
        diastolicController.setValue(state.getInt(getString(R.string.diastolic)));
        NumberControler pulseController = (NumberControler) findViewById(R.id.edit_pulse);
        pulseController.setValue(state.getInt(getString(R.string.pulse)));
        updateCurrentTime(state.getLong(getString(R.string.date)));
    }

    private void updateCurrentTime(long date)
    {
        // Splits epoch milliseconds into local year, zero-based month, day, hour and minute;
        // seconds are dropped.
        Timestamp stamp = new Timestamp(date);
        Calendar mydate = Calendar.getInstance();
        mydate.setTime(stamp);
        year = mydate.get(Calendar.YEAR);
        month = mydate.get(Calendar.MONTH);
        day = mydate.get(Calendar.DAY_OF_MONTH);
        hour = stamp.getHours();
        minute = stamp.getMinutes();
        updateDate();
        updateTime();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        NumberControler systolicController = (NumberControler) findViewById(R.id.edit_systolic);
        outState.putInt(getString(R.string.systolic), systolicController.getValue());
        NumberControler diastolicController = (NumberControler) findViewById(R.id.edit_diastolic);
        outState.putInt(getString(R.string.diastolic), diastolicController.getValue());
        NumberControler pulseController = (NumberControler) findViewById(R.id.edit_pulse);
        outState.putInt(getString(R.string.pulse), pulseController.getValue());
        // The year through minute fields are saved, so a date or time picked in the dialogs survives.
        outState.putLong(getString(R.string.date), new Timestamp(year - 1900, month, day, hour, minute, 0, 0).getTime());
        super.onSaveInstanceState(outState);
    }

    /**
     * Ids passed to showDialog and switched on in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 0;
    static final int TIME_DIALOG_ID = 1;

    /**
     * Date and time being edited, in local time with a zero-based month as in Calendar; buttons,
     * pickers, saved state and the stored datetime all read them.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    /**
     * Hides the ad view when the keyboard is shown (because it covers fields)
     */
    private ViewTreeObserver.OnGlobalLayoutListener adViewKeyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The banner may be absent from the layout, in which case nothing is done.
            MobclixMMABannerXLAdView adView = (MobclixMMABannerXLAdView) findViewById(R.id.banner_adview);
            if (adView != null) {
                final View rootView = findViewById(R.id.root_view);
                // The gap between the window's root height and this view's height grows when the
                // soft keyboard shrinks the layout.
                int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
                    adView.setVisibility(View.GONE);
                }
            }
        }
    };

    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
        {
            // The parameter shadows the field, so the outer instance is named explicitly.
            EditRecordActivity.this.year = year;
            EditRecordActivity.this.month = monthOfYear;
            EditRecordActivity.this.day = dayOfMonth;
            // Only the date button is refreshed, since the time is unchanged.
            updateDate();
        }
    };
    private final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener()
    {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            EditRecordActivity.this.hour = hourOfDay;
            EditRecordActivity.this.minute = minute;

            updateTime();
        }
    };

    private void commitCurrentMeasurement()
    {
        // View values are copied first, so the add or update stores what the user sees.
        updateMeasurementValues();
        // A null identifier marks a measurement not yet stored, as built for a new record in
        // getCurrentMeasurement.
        if (curMeasurement.getIdentifier() == null) {
            measurementDao.addBloodPressureMeasurement(curMeasurement);
        }
        else {
            measurementDao.updateBloodPressureMeasurement(curMeasurement);
        }
    }


    private boolean validateFields() {
        final int systolic = ((NumberControler) findViewById(R.id.edit_systolic)).getValue();
        final int diastolic = ((NumberControler) findViewById(R.id.edit_diastolic)).getValue();

        // Equal values fail too: 120 over 120 is rejected, while 121 over 120 passes; pulse is not
        // checked.
        if (systolic <= diastolic) {
            Toast.makeText(getApplicationContext(), R.string.systolic_less_diastolic,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void updateMeasurementValues()
    {
        curMeasurement.setSystolic(((NumberControler) findViewById(R.id.edit_systolic)).getValue());
        curMeasurement.setDiastolic(((NumberControler) findViewById(R.id.edit_diastolic)).getValue());
        curMeasurement.setPulse(((NumberControler) findViewById(R.id.edit_pulse)).getValue());
        // The note is saved for new records as well, even though prefilling leaves it empty.
        curMeasurement.setUserNote(((EditText) findViewById(R.id.edit_note)).getText().toString());
        // seconds are set to the middle of the minute selected in the date and time dialogs
        curMeasurement.setDatetime(new Timestamp(year - 1900, month, day, hour, minute, 30, 0).getTime());
    }
}
