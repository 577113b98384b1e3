/*
 * Shows a form for creating a new blood pressure record or editing a stored one, and saves it
 * together with location and sensor context data. Lifecycle callbacks first pick the record from
 * the fragment arguments, then fill the systolic, diastolic and pulse fields, the note and the
 * date and time buttons from that record, from the latest stored record, from recognition
 * arguments or from saved state. The year, month, day, hour and minute fields hold the picker
 * state shared by the date and time dialogs, the button labels and the final timestamp. Voice
 * input fills the three numeric fields from the first speech result. Save validates, persists,
 * triggers synchronization and switches the activity back to the main fragment.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.Build;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.advertising.AdViewManager;
import org.jalmeno.yar.bloodpressurediary.dialog.DatePickerDialogFragment;
import org.jalmeno.yar.bloodpressurediary.dialog.TimePickerDialogFragment;
import org.jalmeno.yar.bloodpressurediary.listener.OnFocusChangedListener;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.persistence.ContextDataDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.bloodpressurediary.util.LocationUtils;
import org.jalmeno.yar.bloodpressurediary.util.SensorsUtils;
import org.jalmeno.yar.bloodpressurediary.view.MeasurementRelativeLayout;
import org.jalmeno.yar.bloodpressurediary.view.MeasurementRelativeLayoutFocusManager;
import org.jalmeno.yar.mddsynclib.model.ContextData;

import ru.adwow.sdk.AdWow;
import ru.adwow.sdk.Callback;
import ru.adwow.sdk.Unit;

/**
 * Fragment for editing existing measurement and adding new measurements.
 */
public class EditRecordFragment extends Fragment {
    /**
     * The record being edited, or a new one whose identifier is null until it is inserted; that
     * null identifier later decides between insert and update.
     */
    protected BloodPressureMeasurement curMeasurement;
    protected BloodPressureMeasurementDao measurementDao;
    /**
     * Whether the arguments contain this key decides edit mode versus new-record mode, both for
     * the action bar title and for loading the record.
     */
    public static final String EXTRA_MEASUREMENT_ID = "measurement_id";
    public static final String EDIT_RECORD_RESULT_OK = "edit_record_result_ok";
    public static final String IS_RECOGNIZED_USING_SPEECH = "isRecognizedUsingSpeech";
    private MeasurementRelativeLayout editSystolicLayout;
    private MeasurementRelativeLayout editDiastolicLayout;
    private MeasurementRelativeLayout editPulseLayout;
    private EditText note;
    private ContextDataDao contextDataDao;
    /**
     * Request codes set as target-fragment codes on the picker dialogs, so onActivityResult can
     * tell the two results apart.
     */
    private static final int REQUEST_DATE = 0;
    private static final int REQUEST_TIME = 1;

    /**
     * Picker state in the same form java.util.Calendar uses: month is zero-based and year is the
     * full year, so both Date-building methods subtract 1900 before use.
     */
    private int hour;
    private int minute;
    private int day;
    private int month;
    private int year;

    private static final String YEAR_VALUE_KEY = "year";
    private static final String MONTH_VALUE_KEY = "month";
    private static final String DAY_VALUE_KEY = "day";
    private static final String HOUR_VALUE_KEY = "hour";
    private static final String MINUTE_VALUE_KEY = "minute";

    private LocationUtils locationUtils;
    private SensorsUtils sensorsUtils;
    private static final String MEASUREMENT = "measurement";
    private static final String EMPTY_STRING = "";

    /**
     * Receives forwarded touch events so it can handle focus across the three measurement fields.
     */
    private MeasurementRelativeLayoutFocusManager editFieldsFocusManager;
    /**
     * Kept in a field so onDestroyView can detach the same instance it attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener adViewKeyboardLayoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would never be
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_record_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the DAOs must exist before initCurrentMeasuremnt reads from them, and the
        // note and layouts must be looked up before onViewStateRestored, which runs after this
        // method, fills them.
        initActionBar();
        measurementDao = new BloodPressureMeasurementDao();
        contextDataDao = new ContextDataDao();

        note = (EditText) getView().findViewById(R.id.edit_note);

        initCurrentMeasuremnt();
        initMeasurementRelativeLayouts();
        setupListenersForButtons();
        initListenersForMeasurementRelativeLayouts();

        // Created here so createCurrentContextData can read position, network and air pressure
        // values when the record is saved.
        locationUtils = new LocationUtils(getActivity());
        sensorsUtils = new SensorsUtils(getActivity());

        if (BloodPressureDiary.showAdvertising()) {
            setAdViewKeyboardVisibilityListener();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Fresh start: initViewValues sets curMeasurement's datetime, and updateCurrentTime then
        // copies it into the picker fields and button labels. After recreation the bundle already
        // holds the picker values, so the record's time is not reread.
        if (savedInstanceState == null) {
            initViewValues();
            updateCurrentTime(curMeasurement.getDatetime());
        } else {
            restoreViewValues(savedInstanceState);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.edit_measurement_menu, menu);
        // The first menu item is hidden while the navigation drawer is open or when the device has
        // no speech recognizer.
        if (((BloodPressureActivity)getActivity()).isNavigationOpened() || !SpeechRecognizer.isRecognitionAvailable(getActivity())) {
            menu.getItem(0).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        if (item.getItemId() == R.id.speech_recognition) {
            handleSpeechRecognitionMenuItemSelection();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void handleSpeechRecognitionMenuItemSelection() {
        // Without a connection only a short toast is shown and no recognizer activity is started.
        if (BloodPressureDiary.isInternetConnectionActive()) {
            Intent recognition = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            recognition.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognition.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.google_speech_recognition_dialog_hint));
            // Request code 5 is the one onActivityResult routes to
            // restoreRecognizedValuesFromIntent.
            startActivityForResult(recognition, 5);
        } else {
            Toast.makeText(getActivity(), R.string.speech_recognition_requires_internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (BloodPressureDiary.showAdvertising()) {
            AdViewManager.getInstance().manageAdConsideringOrientation(this);
        }
    }


    /**
     * Fills the form from arguments stored under the systolic, diastolic and pulse string
     * resources, the same keys onSaveInstanceState uses. The datetime is reset to now and the note
     * cleared. When IS_RECOGNIZED_USING_SPEECH is absent, the free recognition counter is bumped
     * and the hint visibility preference is switched off.
     */
    private void restoreViewValuesAfterRecognition() {
        editSystolicLayout.setValue(getArguments().getInt(getString(R.string.systolic)));
        editDiastolicLayout.setValue(getArguments().getInt(getString(R.string.diastolic)));
        editPulseLayout.setValue(getArguments().getInt(getString(R.string.pulse)));
        curMeasurement.setDatetime(GregorianCalendar.getInstance().getTimeInMillis());
        note.setText("");

        if (!getArguments().containsKey(IS_RECOGNIZED_USING_SPEECH)) {
            updateCountOfFreeRecognition();
            Preferences.getInstance().changeVisibilityOfRecognitionHint(false);
        }
    }

    private void updateCountOfFreeRecognition() {
        if (Build.getBuild(getActivity()) == 1) {
            // Increments the stored count, then shows how many of 10 remain: if the count becomes
            // 4, the toast reports 6.
            Preferences.getInstance().changeFreeRecognitionCount(Preferences.getInstance().freeRecognitionCount() + 1);

            Toast.makeText(getActivity(), getString(R.string.remaining_free_recognition_count, 10 - Preferences.getInstance().freeRecognitionCount()), Toast.LENGTH_LONG).show();
        }
    }

    private void initMeasurementRelativeLayouts() {
        editSystolicLayout = (MeasurementRelativeLayout) getView().findViewById(R.id.edit_systolic);
        editDiastolicLayout = (MeasurementRelativeLayout) getView().findViewById(R.id.edit_diastolic);
        editPulseLayout = (MeasurementRelativeLayout) getView().findViewById(R.id.edit_pulse);

        // Must run after the three layouts are assigned, since the manager is built from these
        // references.
        initFocusManagerForMeasurementRelativeLayouts();
    }

    public void initActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Arguments may be null when the fragment is opened without any, so this is checked before
        // the key lookup.
        if (getArguments() != null && getArguments().containsKey(EXTRA_MEASUREMENT_ID)) {
            actionBar.setTitle(R.string.edit_measurement);
        } else {
            actionBar.setTitle(R.string.new_record);
        }
    }

    private void initFocusManagerForMeasurementRelativeLayouts() {
        ArrayList<MeasurementRelativeLayout> controllers = new ArrayList<>();

        controllers.add(editSystolicLayout);
        controllers.add(editDiastolicLayout);
        controllers.add(editPulseLayout);

        editFieldsFocusManager = new MeasurementRelativeLayoutFocusManager(controllers);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Views are looked up again here instead of using the fields; the values are stored under
        // string resource names, and restoreViewValues reads them back with the same keys.
        MeasurementRelativeLayout editSystolicLayout = (MeasurementRelativeLayout) getView().findViewById(R.id.edit_systolic);
        outState.putInt(getString(R.string.systolic), editSystolicLayout.getValue());

        MeasurementRelativeLayout editDiastolicLayout = (MeasurementRelativeLayout) getView().findViewById(R.id.edit_diastolic);
        outState.putInt(getString(R.string.diastolic), editDiastolicLayout.getValue());

        MeasurementRelativeLayout editPulseLayout = (MeasurementRelativeLayout) getView().findViewById(R.id.edit_pulse);
        outState.putInt(getString(R.string.pulse), editPulseLayout.getValue());

        // The picker fields are saved as they are, so a date or time picked but not yet saved
        // survives recreation.
        outState.putInt(YEAR_VALUE_KEY, year);
        outState.putInt(MONTH_VALUE_KEY, month);
        outState.putInt(DAY_VALUE_KEY, day);
        outState.putInt(HOUR_VALUE_KEY, hour);
        outState.putInt(MINUTE_VALUE_KEY, minute);

        super.onSaveInstanceState(outState);
    }

    private void restoreViewValues(Bundle savedInstanceState) {
        MeasurementRelativeLayout editSystolicLayout = (MeasurementRelativeLayout) getView().findViewById(R.id.edit_systolic);
        editSystolicLayout.setValue(savedInstanceState.getInt(getString(R.string.systolic)));

        MeasurementRelativeLayout editDiastolicLayout = (MeasurementRelativeLayout) getView().findViewById(R.id.edit_diastolic);
        editDiastolicLayout.setValue(savedInstanceState.getInt(getString(R.string.diastolic)));

        MeasurementRelativeLayout editPulseLayout = (MeasurementRelativeLayout) getView().findViewById(R.id.edit_pulse);
        editPulseLayout.setValue(savedInstanceState.getInt(getString(R.string.pulse)));

        year = savedInstanceState.getInt(YEAR_VALUE_KEY);
        month = savedInstanceState.getInt(MONTH_VALUE_KEY);
        day = savedInstanceState.getInt(DAY_VALUE_KEY);
        hour = savedInstanceState.getInt(HOUR_VALUE_KEY);
        minute = savedInstanceState.getInt(MINUTE_VALUE_KEY);

        // Only the button labels are refreshed; curMeasurement itself is reloaded or recreated in
        // onActivityCreated and gets the picker values only when saved.
        updateDate();
        updateTime();
    }

    private void setupListenersForButtons() {
        getView().findViewById(R.id.edit_date).setOnClickListener(editDateButton());
        getView().findViewById(R.id.edit_time).setOnClickListener(editTimeButton());
        getView().findViewById(R.id.saveButton).setOnClickListener(saveButtonClick());
        getView().findViewById(R.id.cancelButton).setOnClickListener(cancelButtonClick());
    }

    /**
     * Filling fields based on fragment arguments and current date and time.
     */
    private void initViewValues() {
        // Three cases: no arguments means a new record prefilled from the latest one; an
        // identifier means editing that record; any other arguments come from recognition.
        if (getArguments() == null) {
            restoreDefaultValues();
        } else if (getArguments().containsKey(EXTRA_MEASUREMENT_ID)) {
            setViewValuesBasedOnMeasurement(curMeasurement);
        } else {
            restoreViewValuesAfterRecognition();
        }
    }


    private void initCurrentMeasuremnt() {
        if (getArguments() != null && getArguments().containsKey(EXTRA_MEASUREMENT_ID)) {
            // Loads the stored record by the identifier in the arguments; otherwise a blank record
            // with a null identifier is created, which makes commitCurrentMeasurement insert it.
            curMeasurement = measurementDao.getBloodPressureMeasurementById(
                    getArguments().getInt(EXTRA_MEASUREMENT_ID));
        } else {
            curMeasurement = new BloodPressureMeasurement();
        }
    }

    /**
     * Prefills the three values from the latest record by date, if one exists, but with an empty
     * note. The datetime is then set to now after the copy, so the picker fields and buttons end
     * up showing the current moment rather than the previous record's time.
     */
    protected void restoreDefaultValues() {
        BloodPressureMeasurement lastMeasurement = measurementDao.getLastByDateBloodPressureMeasurement();

        if (lastMeasurement != null) {
            // This changes only the loaded object in memory; nothing here writes it back.
            lastMeasurement.setUserNote(EMPTY_STRING); // User note shouldn't be copied from previous measurement
            setViewValuesBasedOnMeasurement(lastMeasurement);
        }

        curMeasurement.setDatetime(GregorianCalendar.getInstance().getTimeInMillis());
        updateCurrentTime(curMeasurement.getDatetime());
        updateDate();
        updateTime();
    }

    protected void setViewValuesBasedOnMeasurement(BloodPressureMeasurement measurement) {
        editSystolicLayout.setValue(measurement.getSystolic());
        editDiastolicLayout.setValue(measurement.getDiastolic());
        editPulseLayout.setValue(measurement.getPulse());
        note.setText(measurement.getUserNote());
        // Also copies the record's time into the picker fields and refreshes both buttons.
        updateCurrentTime(measurement.getDatetime());
    }

    /**
     * Chains focus: losing focus on systolic moves it to diastolic, diastolic moves it to pulse,
     * and leaving pulse hides the soft keyboard using the pulse layout's window token.
     */
    protected void initListenersForMeasurementRelativeLayouts() {
        editSystolicLayout.setOnFocusChangedListener(new OnFocusChangedListener() {
            @Override
            public void onFocusLost() {
                editDiastolicLayout.setFocusForEditText();
            }
        });

        editDiastolicLayout.setOnFocusChangedListener(new OnFocusChangedListener() {
            @Override
            public void onFocusLost() {
                editPulseLayout.setFocusForEditText();
            }
        });

        editPulseLayout.setOnFocusChangedListener(new OnFocusChangedListener() {
            @Override
            public void onFocusLost() {
                InputMethodManager imm = (InputMethodManager) BloodPressureDiary.getAppContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editPulseLayout.getWindowToken(), 0);
            }
        });
    }

    public void showTimePickerDialog() {
        // The dialog opens on the current picker values and follows the device's 12- or 24-hour
        // setting; its result comes back through onActivityResult with REQUEST_TIME.
        TimePickerDialogFragment dialog = TimePickerDialogFragment.createTimePickerDialog(hour, minute,
                DateFormat.is24HourFormat(getActivity()));
        dialog.setTargetFragment(this, REQUEST_TIME);
        dialog.show(getActivity().getSupportFragmentManager(), TimePickerDialogFragment.class.getName());
    }

    public void showDatePickerDialog() {
        // Opens on the current picker values; month is passed zero-based as stored, and the result
        // comes back with REQUEST_DATE.
        DatePickerDialogFragment dialog = DatePickerDialogFragment.createDatePickerDialog(year, month, day);
        dialog.setTargetFragment(this, REQUEST_DATE);
        dialog.show(getActivity().getSupportFragmentManager(), DatePickerDialogFragment.class.getName());
    }

    public View.OnClickListener cancelButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a synthetic back-key release to the activity, so Cancel goes through the
                // activity's back-key handling instead of navigating directly.
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        };
    }


    public View.OnClickListener saveButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is stored, synchronized or navigated when validation fails; the user
                // stays on the form after the toast.
                if (validateFields()) {
                    commitCurrentMeasurement();
                    BloodPressureDiary.synchronize(3);

                    // The ad step runs only on API level 11 or later.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        showAdwowAdIfNeeded();
                    }

                    Bundle args = new Bundle();
                    // Only the key is put; its value is null.
                    args.putString(EDIT_RECORD_RESULT_OK, null);
                    showMainFragment(args);
                }
            }
        };
    }

    /**
     * Counts saves across sessions in preferences. At the tenth save the counter is not written
     * and the ad moment is requested; for example, stored 9 plus 1 gives 10. The counter is reset
     * to 0 only when the ad unit is shown, so after a failure the stored value stays at 9 and the
     * next save tries again.
     */
    private void showAdwowAdIfNeeded() {
        int numberOfRecordsSinceLastAdwowShow = Preferences.getInstance().getNumberOfRecordsSinceLastAdwowAdShow() + 1;

        if (numberOfRecordsSinceLastAdwowShow >= 10) {
            saveAdwowMoment(getActivity());
        } else {
            Preferences.getInstance().saveNumberOfRecordsSinceLastAdwowAdShow(numberOfRecordsSinceLastAdwowShow);
        }
    }

    private void saveAdwowMoment(final Activity activity) {
        // The callback holds the activity captured before the call, so the unit is shown on that
        // activity even though the result arrives later.
        AdWow.getInstance().saveMoment(getString(R.string.adwow_moment_reward_message), new Callback() {
            @Override
            public void onFinished(AdWow adWow, Unit unit) {
                unit.show(activity);
                Preferences.getInstance().saveNumberOfRecordsSinceLastAdwowAdShow(0);

                GoogleAnalyticsHelper.sendEvent(BloodPressureDiary.getAppContext(), "AdWoW", "reward shown", EMPTY_STRING);
            }

            @Override
            public void onFailed(AdWow adWow, Exception exception) {
                GoogleAnalyticsHelper.sendCaughtException(BloodPressureDiary.getAppContext(), exception);
                GoogleAnalyticsHelper.sendEvent(BloodPressureDiary.getAppContext(), "AdWoW", "reward failed", EMPTY_STRING);
            }
        });
    }

    protected void showMainFragment(Bundle args) {
        ((BloodPressureActivity) getActivity()).setCurrentFragment(BloodPressureFragment.class, args);
    }

    public View.OnClickListener editTimeButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog();
            }
        };
    }

    public View.OnClickListener editDateButton() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        };
    }

    /**
     * Systolic must be strictly greater than diastolic: 120 over 80 passes, 80 over 80 or 70 over
     * 80 shows a toast and returns false. Pulse is not checked.
     */
    private boolean validateFields() {
        boolean result = false;
        int systolic = editSystolicLayout.getValue();
        int diastolic = editDiastolicLayout.getValue();

        if (systolic <= diastolic) {
            Toast.makeText(getActivity(), R.string.systolic_less_diastolic, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    private void commitCurrentMeasurement() {
        // Copies form values into curMeasurement first, so the insert or update below stores what
        // is on screen.
        updateMeasurementValues();

        if (curMeasurement.getIdentifier() == null) {
            measurementDao.addBloodPressureMeasurement(curMeasurement);
            // The context data is linked to the identifier returned by
            // getLastByIdBloodPressureMeasurement, read right after the insert.
            contextDataDao.addContextData(createCurrentContextData(measurementDao.getLastByIdBloodPressureMeasurement().getIdentifier()));
            GoogleAnalyticsHelper.sendEvent(BloodPressureDiary.getAppContext(), "measurement", "added manually", "");
        } else {
            measurementDao.updateBloodPressureMeasurement(curMeasurement);
            contextDataDao.updateContextData(createCurrentContextData(curMeasurement.getIdentifier()));
            GoogleAnalyticsHelper.sendEvent(BloodPressureDiary.getAppContext(), "measurement", "edit record", "");
        }
    }

    /**
     * Builds context data for the given record identifier. Coordinates are narrowed from double to
     * float, and the MAC address slot is always null.
     */
    private ContextData createCurrentContextData(final int id) {
        return new ContextData(
                id,
                (float)locationUtils.getLatitude(),
                (float)locationUtils.getLongitude(),
                locationUtils.getIpAddress(),
                null, // the MAC address is no longer readable by apps
                locationUtils.getCellId(),
                sensorsUtils.getAirPressure()
        );
    }

    private void updateMeasurementValues(){
        String userNote = note.getText().toString().trim();

        curMeasurement.setSystolic(editSystolicLayout.getValue());
        curMeasurement.setDiastolic(editDiastolicLayout.getValue());
        curMeasurement.setPulse(editPulseLayout.getValue());
        curMeasurement.setUserNote(userNote);

        int seconds;

        // The pickers only give minutes, so seconds come from the current clock for a new record
        // and are kept from the stored datetime for an existing one. For example, a record stored
        // at 10:15:42 and moved to 11:00 is saved as 11:00:42.
        if (curMeasurement.getIdentifier() == null) {
            seconds = Calendar.getInstance().getTime().getSeconds();
        } else {
            seconds = new Date(curMeasurement.getDatetime()).getSeconds();
        }

        // The deprecated Timestamp constructor takes years since 1900 and a zero-based month,
        // matching how the fields are stored; nanoseconds are 0, so the saved time has no
        // milliseconds.
        Timestamp timestamp = new Timestamp(year - 1900, month, day, hour, minute, seconds, 0);
        curMeasurement.setDatetime(timestamp.getTime());
    }

    /**
     * Splits a millisecond time into the picker fields using the default time zone: year, month
     * and day through Calendar, hour and minute through Timestamp's deprecated getters. It then
     * refreshes both button labels.
     */
    private void updateCurrentTime(long timeInMilliseconds) {
        Timestamp curTime = new Timestamp(timeInMilliseconds);

        Calendar cal = Calendar.getInstance();
        cal.setTime(curTime);

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = curTime.getHours();
        minute = curTime.getMinutes();

        updateDate();
        updateTime();
    }

    private void updateDate() {
        java.text.DateFormat dateFormat = DateFormat.getDateFormat(BloodPressureDiary.getAppContext());
        Button dateButton = (Button) getView().findViewById(R.id.edit_date);
        // Formatted with the device's short date format; the deprecated Date constructor again
        // needs the year minus 1900.
        dateButton.setText(dateFormat.format(new Date(year - 1900, month, day, hour, minute, 0)));
    }

    private void updateTime() {
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(BloodPressureDiary.getAppContext());
        Button timeButton = (Button) getView().findViewById(R.id.edit_time);
        timeButton.setText(timeFormat.format(new Date(year - 1900, month, day, hour, minute, 0)));
    }

    /**
     * Dispatch incoming touch events to edit fields focus manager.
     *
     * @param ev the touch screen event.
     * @return boolean Return true if this event was consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return editFieldsFocusManager.dispatchTouchEvent(ev);
    }

    private void setAdViewKeyboardVisibilityListener() {
        // Observes layout passes of the root view so the banner can be hidden when the layout
        // changes size.
        View rootView = getView().findViewById(R.id.root_view);
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        adViewKeyboardLayoutListener = adViewKeyboardListener();
        observer.addOnGlobalLayoutListener(adViewKeyboardLayoutListener);
    }

    @Override
    public void onDestroyView() {
        // Removal happens before super.onDestroyView while the view still exists; the isAlive
        // check is needed because calling a dead ViewTreeObserver throws IllegalStateException,
        // and nulling the field prevents a second removal.
        if (adViewKeyboardLayoutListener != null && getView() != null) {
            ViewTreeObserver observer = getView().findViewById(R.id.root_view).getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(adViewKeyboardLayoutListener);
            }
            adViewKeyboardLayoutListener = null;
        }
        super.onDestroyView();
    }

    private ViewTreeObserver.OnGlobalLayoutListener adViewKeyboardListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The view or the banner may be gone by the time a layout pass arrives, so both
                // are checked.
                if (getView() != null) {
                    AdView adView = (AdView) getView().findViewById(R.id.banner_adview);

                    if (adView != null) {
                        View rootView = getView().findViewById(R.id.root_view);
                        // The difference between the window's root view height and this fragment's
                        // root view height, in pixels.
                        final int HEIGHT_DIFF = rootView.getRootView().getHeight() - rootView.getHeight();

                        // When the fragment's root is more than 250 pixels shorter than the window
                        // root, the banner is set to GONE. Nothing in this listener makes it
                        // visible again.
                        if (HEIGHT_DIFF > 250) {
                            adView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Of the non-OK results, only request code 3 does anything: it returns to the main
        // fragment with no arguments. A cancelled picker or speech dialog leaves the form
        // unchanged.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == 3) {
                showMainFragment(null);
            }
        } else if (requestCode == REQUEST_DATE) {
            restoreDateFromIntent(data);
        } else if (requestCode == REQUEST_TIME) {
            restoreTimeFromIntent(data);
        } else if (requestCode == 3) {
            // The returned bundle is merged into the fragment arguments, so
            // restoreViewValuesAfterRecognition reads it like launch arguments.
            getArguments().putAll(data.getBundleExtra("measurementBundle"));
            restoreViewValuesAfterRecognition();
        } else if (requestCode == 5) {
            restoreRecognizedValuesFromIntent(data);
        }
    }

    private void restoreDateFromIntent(Intent data) {
        // The current values are the defaults, so a missing extra leaves that part of the date
        // unchanged.
        year = data.getIntExtra("year", year);
        month = data.getIntExtra("month", month);
        day = data.getIntExtra("day", day);
        updateDate();
    }

    private void restoreTimeFromIntent(Intent data) {
        // As with the date, a missing extra keeps the current hour or minute.
        hour = data.getIntExtra("hour", hour);
        minute = data.getIntExtra("minute", minute);
        updateTime();
    }

    private void restoreRecognizedValuesFromIntent(Intent data) {
        ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

        // Only the recognizer's first result is used; other alternatives are ignored.
        String firstRecognizedString = matches.get(0);

        // Leading non-digits are stripped first so split does not produce an empty first element;
        // trailing empty elements are dropped by String.split. For example, "pressure 120 over 80
        // pulse 70" becomes ["120", "80", "70"]. A phrase with no digits becomes an empty string,
        // which splits to one element and goes to the failure branch.
        String[] measurements = firstRecognizedString.replaceFirst("^\\D+", "").split("\\D+");

        // Exactly three numbers are required, taken in order as systolic, diastolic and pulse; two
        // or four numbers show the unrecognized phrase in a toast instead.
        if (measurements.length == 3) {
            editSystolicLayout.setValue(Integer.parseInt(measurements[0]));
            editDiastolicLayout.setValue(Integer.parseInt(measurements[1]));
            editPulseLayout.setValue(Integer.parseInt(measurements[2]));
            GoogleAnalyticsHelper.sendInfoAboutSpeechRecognition(true, firstRecognizedString);
        } else {
            Toast.makeText(getActivity(), getString(R.string.speech_recognition_is_not_success, firstRecognizedString), Toast.LENGTH_LONG).show();
            GoogleAnalyticsHelper.sendInfoAboutSpeechRecognition(false, firstRecognizedString);
        }
    }
}
