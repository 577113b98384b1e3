/*
 * Lets the user create a new blood-pressure reminder or edit a stored one: a time of day and a set
 * of weekdays, which are then written through the reminders DAO. onActivityCreated builds the
 * weekday grid, loads or creates currentReminder from the arguments, and wires the action bar,
 * time control, grid and buttons. onViewStateRestored runs next and fills the screen, either from
 * a saved bundle or from the reminder or defaults. The chosen time lives in the hour and minute
 * fields, which the inline picker, the time dialog result and state restore all write. Saving
 * copies those fields and the checked days into the reminder, creates or updates it, signals the
 * alarm receiver and the reminders URI, and returns to the reminders list.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TreeSet;
import java.util.LinkedHashMap;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.adapter.GridViewElementAdapter;
import org.jalmeno.yar.bloodpressurediary.dialog.TimePickerDialogFragment;
import org.jalmeno.yar.bloodpressurediary.model.GridViewElement;
import org.jalmeno.yar.bloodpressurediary.model.GridViewElementsList;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDiaryContentProvider;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.joda.time.DateTime;

public class RemindersEditFragment extends AdvertisingFragment {

    /**
     * Argument key holding the id of a stored reminder. When present, the screen is in edit mode:
     * the title changes, the reminder is loaded by id, and the view shows that reminder's values.
     */
    public static final String EXTRA_REMINDER_ID = "reminder_id";
    /**
     * Request code set on the time dialog through setTargetFragment, and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_TIME = 0;

    /**
     * Used both as saved-state bundle keys and as the extras read from the time dialog's result
     * intent.
     */
    private static final String HOUR_VALUE_KEY = "hour";
    private static final String MINUTE_VALUE_KEY = "minute";
    /**
     * Prefix for the per-position checked flags: the grid item at position 2 is saved under
     * "isChecked2".
     */
    private static final String IS_CHECKED = "isChecked";

    private TimePicker reminderTimePicker;
    private Button reminderTimeButton;
    private GridViewElementAdapter adapter;
    /**
     * Built by the same factory that RemindersFragment uses, so both screens reach reminders
     * through the same DAO setup.
     */
    private final RemindersDao remindersDao = RemindersFragment.createRemindersDao();

    protected Reminder currentReminder;
    /**
     * Keyed by the day values stored in Reminder.getDaysOfWeek, in insertion order. The grid
     * adapter holds the same element objects, so a check set through this map is the state read on
     * save.
     */
    protected LinkedHashMap<Integer, GridViewElement> gridViewElements;

    /**
     * The currently chosen time. It is written by the picker listener, the dialog result and
     * restore, and read by state saving, the dialog and commit.
     */
    private int hour;
    private int minute;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reminders_edit_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A fresh element set is built on every activity creation, so checked days from a previous
        // instance come back only through onRestoreInstanceState.
        gridViewElements = new GridViewElementsList().getElements();
        reminderTimeButton = (Button) getView().findViewById(R.id.reminderTimeButton);

        // This must run here, because onViewStateRestored runs after onActivityCreated and reads
        // currentReminder in initViewValues.
        initCurrentReminder();
        initActionBar();
        initTimePicker();
        // The adapter has to exist before the save and restore methods, which reach the elements
        // through gridView.getAdapter().
        initGridView();
        setupListenersForButtons();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A saved bundle takes priority over stored values, so unsaved edits survive recreation.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        } else {
            initViewValues();
            // For a new reminder this time was just set to the current time by
            // restoreDefaultValues. For an edited one it is the stored time.
            updateCurrentTime(currentReminder.getTime().getHourOfDay(), currentReminder.getTime().getMinuteOfHour());
            updateTimePickerView(hour, minute);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The count comes from the GridView, so one flag is written for each element the adapter
        // holds.
        GridView gridView = (GridView) getView().findViewById(R.id.daysGridView);
        for (int i = 0; i < gridView.getCount(); i++) {
            outState.putBoolean(IS_CHECKED + i, ((GridViewElement) gridView.getAdapter().getItem(i)).isChecked());
        }

        outState.putInt(HOUR_VALUE_KEY, hour);
        outState.putInt(MINUTE_VALUE_KEY, minute);

        super.onSaveInstanceState(outState);
    }

    public void initActionBar() {
        // Standard navigation replaces the list navigation mode that
        // RemindersFragment.initActionBar sets.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        if (getArguments() != null && getArguments().containsKey(EXTRA_REMINDER_ID)) {
            actionBar.setTitle(R.string.edit_reminder);
        } else {
            actionBar.setTitle(R.string.new_reminder);
        }
    }

    /**
     * The flags are set on the adapter's items, which are the gridViewElements objects, so
     * commitCurrentReminder sees the restored days.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        GridView gridView = (GridView) getView().findViewById(R.id.daysGridView);
        for (int i = 0; i < gridView.getCount(); i++) {
            ((GridViewElement) gridView.getAdapter().getItem(i)).setChecked(savedInstanceState.getBoolean(IS_CHECKED + i));
        }

        // getInt returns 0 when a key is absent, which gives 00:00.
        updateCurrentTime(savedInstanceState.getInt(HOUR_VALUE_KEY) , savedInstanceState.getInt(MINUTE_VALUE_KEY));
        updateTimePickerView(savedInstanceState.getInt(HOUR_VALUE_KEY),
                savedInstanceState.getInt(MINUTE_VALUE_KEY));
    }

    private void setupListenersForButtons() {
        // A layout may offer a time button instead of an inline picker. The button path edits the
        // time through a dialog.
        if (reminderTimeButton != null) {
            reminderTimeButton.setOnClickListener(editTimeButtonClickListener());
        }
        getView().findViewById(R.id.selectAllButton).setOnClickListener(selectAllClickListener());
        getView().findViewById(R.id.saveButton).setOnClickListener(saveButtonClickListener());
        getView().findViewById(R.id.cancelButton).setOnClickListener(cancelButtonClickListener());
    }

    private void initTimePicker() {
        reminderTimePicker = (TimePicker) getView().findViewById(R.id.reminderTime);
        if (reminderTimePicker != null) {
            // Follows the device's 12/24-hour setting.
            reminderTimePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
            reminderTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minutes) {
                    // Only the fields change here. The reminder receives the time when it is
                    // saved.
                    updateCurrentTime(hourOfDay, minutes);
                }
            });
        }
    }

    private void initViewValues() {
        // No arguments means a new reminder, which gets defaults. An id argument shows the stored
        // reminder's values.
        if (getArguments() == null) {
            restoreDefaultValues();
        } else if (getArguments().containsKey(EXTRA_REMINDER_ID)) {
            setViewValuesBasedOnReminder(currentReminder);
        }
    }

    private void initCurrentReminder() {
        // A new reminder starts with the BLOOD_PRESSURE class. With an id argument, the reminder
        // is loaded from the DAO.
        if (getArguments() == null) {
            currentReminder = new Reminder(ReminderClassEnum.BLOOD_PRESSURE);
        } else if (getArguments().containsKey(EXTRA_REMINDER_ID)) {
            int reminderId = getArguments().getInt(EXTRA_REMINDER_ID);
            currentReminder = remindersDao.retrieveReminderById(reminderId);
        }
    }

    private void initGridView() {
        GridView gridView = (GridView) getView().findViewById(R.id.daysGridView);
        // The adapter receives a new list, but it contains the same element objects as the map.
        adapter = new GridViewElementAdapter(getActivity(),
                new ArrayList<GridViewElement>(gridViewElements.values()));
        gridView.setAdapter(adapter);
    }

    private void updateCurrentTime(int hours, int minutes) {
        hour = hours;
        minute = minutes;
    }

    protected void restoreDefaultValues() {
        // The last reminder returned for the current user supplies only the checked days. Its time
        // is overwritten just below.
        List<Reminder> reminders = remindersDao.retrieveRemindersByClassAndUserId(
                ReminderClassEnum.BLOOD_PRESSURE, Preferences.getInstance().getCurrentUser());
        Reminder reminderForCurrentUser = reminders.isEmpty() ? null : reminders.get(reminders.size() - 1);
        if (reminderForCurrentUser != null) {
            setViewValuesBasedOnReminder(reminderForCurrentUser);
        }

        // The current wall-clock hour and minute, with seconds zeroed: at 14:37:52 the reminder
        // time becomes 14:37:00.
        currentReminder.setTime(new DateTime().withTime(GregorianCalendar.getInstance().getTime().getHours(),
                GregorianCalendar.getInstance().getTime().getMinutes(), 0, 0));
        updateCurrentTime(currentReminder.getTime().getHourOfDay(), currentReminder.getTime().getMinuteOfHour());
        updateTimePickerView(currentReminder.getTime().getHourOfDay(), currentReminder.getTime().getMinuteOfHour());
    }

    protected void setViewValuesBasedOnReminder(Reminder reminder) {
        updateCurrentTime(reminder.getTime().getHourOfDay(), reminder.getTime().getMinuteOfHour());
        checkedElementsInGridView(reminder);
    }

    private void checkedElementsInGridView(Reminder reminder) {
        // This only turns checks on; days missing from the reminder keep whatever state their
        // element already has.
        for (Integer day : reminder.getDaysOfWeek()) {
            gridViewElements.get(day).setChecked(true);
        }
    }

    private void updateTimePickerView(int reminderHour, int reminderMinute) {
        if (reminderTimePicker != null) {
            reminderTimePicker.setCurrentHour(reminderHour);
            reminderTimePicker.setCurrentMinute(reminderMinute);
        } else {
            // Button path: today's date with the given hour and minute, formatted in the device
            // time format, e.g. 18:05 or 6:05 PM.
            Calendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, reminderHour);
            calendar.set(Calendar.MINUTE, reminderMinute);
            java.text.DateFormat formatterTime = DateFormat.getTimeFormat(BloodPressureDiary.getAppContext());
            reminderTimeButton.setText(formatterTime.format(calendar.getTime()));
        }
    }

    public View.OnClickListener editTimeButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePickerDialog();
            }
        };
    }

    /**
     * Returns to the list without writing anything, so edits are discarded.
     */
    public View.OnClickListener cancelButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BloodPressureActivity) getActivity()).setCurrentFragment(RemindersFragment.class);
            }
        };
    }

    public View.OnClickListener saveButtonClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The write happens before the switch, so the list reads the new data when it
                // reloads in onResume.
                commitCurrentReminder();
                ((BloodPressureActivity) getActivity()).setCurrentFragment(RemindersFragment.class);
            }
        };
    }

    public View.OnClickListener selectAllClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After marking every element, a new list of the same objects is handed to the
                // adapter so the grid shows the checks.
                for (Integer key : gridViewElements.keySet()) {
                    gridViewElements.get(key).setChecked(true);
                }
                adapter.setGridViewElements(new ArrayList<GridViewElement>(gridViewElements.values()));
            }
        };
    }

    private void commitCurrentReminder() {
        updateReminderValues();
        // ID 0 marks a reminder that was never stored.
        if (currentReminder.getId() == 0) {
            remindersDao.create(currentReminder);
        } else {
            remindersDao.update(currentReminder);
        }
        // After each create or update, an explicit broadcast goes to AlarmBroadcastReceiver and
        // observers of the reminders URI are notified.
        getActivity().sendBroadcast(new Intent(getActivity(), AlarmBroadcastReceiver.class));
        getActivity().getContentResolver().notifyChange(BloodPressureDiaryContentProvider.getRemindersUri(), null);
    }

    private void updateReminderValues() {
        // Today's date with the chosen hour and minute and zeroed seconds.
        currentReminder.setTime(new DateTime().withTime(hour, minute, 0, 0));
        currentReminder.setDaysOfWeek(makeDaysSetFromGridViewToReminder(gridViewElements));
        currentReminder.setUserId(Preferences.getInstance().getCurrentUser());
        // Saving always turns the reminder on (no end), even if it was off in the list.
        currentReminder.setEndDate(null);
    }

    /**
     * The TreeSet keeps day keys ascending and unique: checked keys 5, 1 and 3 yield [1, 3, 5].
     */
    private static TreeSet<Integer> makeDaysSetFromGridViewToReminder(
            LinkedHashMap<Integer, GridViewElement> gridViewElements) {
        TreeSet<Integer> days = new TreeSet<Integer>();
        for (Integer key : gridViewElements.keySet()) {
            GridViewElement element = gridViewElements.get(key);
            if (element.isChecked()) {
                days.add(key);
            }
        }
        return days;
    }

    public void showTimePickerDialog() {
        // The dialog opens at the current hour and minute and uses the device's 24-hour setting.
        // Its answer arrives in onActivityResult through the target fragment.
        TimePickerDialogFragment timePickerDialogFragment = TimePickerDialogFragment.createTimePickerDialog
                (hour, minute, DateFormat.is24HourFormat(getActivity()));
        timePickerDialogFragment.setTargetFragment(this, REQUEST_TIME);
        timePickerDialogFragment.show(getActivity().getSupportFragmentManager(), TimePickerDialogFragment.class.getName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // A missing extra keeps the current value, because each getIntExtra falls back to the
        // field.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TIME) {
                hour = result.getIntExtra(HOUR_VALUE_KEY, hour);
                minute = result.getIntExtra(MINUTE_VALUE_KEY, minute);
                updateTimePickerView(hour, minute);
            }
        }
    }
}
