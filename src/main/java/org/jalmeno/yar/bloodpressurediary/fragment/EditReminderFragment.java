/*
 * Base screen for creating or editing one reminder: it picks days of the week in a grid and a time
 * of day, and leaves the reminder class and the layout to subclasses. onActivityCreated sets up
 * the action bar, loads or creates currentReminder, and builds the grid and time controls.
 * onViewStateRestored then fills those controls either from the reminder or from saved state. On
 * Save, commitReminderChanges copies the checked days and the user into currentReminder, which is
 * then inserted or updated through RemindersDao and followed by a sync when online.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.adapter.GridViewElementAdapter;
import org.jalmeno.yar.bloodpressurediary.dialog.TimePickerDialogFragment;
import org.jalmeno.yar.bloodpressurediary.model.GridViewElement;
import org.jalmeno.yar.bloodpressurediary.model.GridViewElementsList;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.DateTimeFormatter;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.joda.time.DateTime;

public abstract class EditReminderFragment extends Fragment {

    /**
     * Argument key holding the id of a stored reminder; its presence switches both the action bar
     * title and the reminder lookup to edit mode.
     */
    public static final String EXTRA_REMINDER_ID = "reminder_id";
    private static final int REQUEST_TIME = 0;

    private static final String KEY_HOUR = "hour";
    private static final String KEY_MINUTE = "minute";
    /**
     * Prefix for the per-position checkbox keys, so the first grid cell is saved as "isChecked0".
     */
    private static final String IS_CHECKED = "isChecked";

    private GridViewElementAdapter adapter;
    /**
     * Grid elements keyed by day number. The adapter's list holds the same element objects, so
     * checking an element here also shows in the grid.
     */
    private LinkedHashMap<Integer, GridViewElement> gridViewElements;

    private TimePicker timePicker;
    private Button timeButton;
    private final RemindersDao remindersDao = RemindersFragment.createRemindersDao();

    /**
     * The reminder being edited. Subclasses read and change it, and this class writes it to
     * storage only in saveReminder.
     */
    protected Reminder currentReminder;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar();

        // The reminder is loaded before the views are set up, because the listeners and later
        // steps read it.
        initCurrentReminder();
        initGridView();
        initTimePicker();
        initTimeButton();

        setupButtonListeners();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A null bundle means a fresh screen, so the values come from the reminder; otherwise the
        // user's unsaved choices are restored.
        if (savedInstanceState == null) {
            setupDefaultView();
        } else {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // Cancelled results are ignored; request code 0 is the time picker, and a missing hour
            // or minute falls back to 0.
            if (requestCode == REQUEST_TIME) {
                setCurrentTime(intent.getIntExtra("hour", 0),
                        intent.getIntExtra("minute", 0));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        GridView gridView = (GridView) getView().findViewById(R.id.daysGridView);

        // Checked states are stored by grid position rather than by day key, so restoring depends
        // on the grid having the same order and count.
        for (int i = 0; i < gridView.getCount(); i++) {
            outState.putBoolean(IS_CHECKED + i, adapter.getItem(i).isChecked());
        }

        outState.putInt(KEY_HOUR, currentReminder.getTime().getHourOfDay());
        outState.putInt(KEY_MINUTE, currentReminder.getTime().getMinuteOfHour());
        super.onSaveInstanceState(outState);
    }

    /**
     * Used when there is no saved state; subclasses extend it to fill their own fields after
     * these.
     */
    protected void setupDefaultView() {
        setCurrentTime(currentReminder.getTime().getHourOfDay(), currentReminder.getTime().getMinuteOfHour());
        selectDaysInGridView(currentReminder.getDaysOfWeek());
    }

    /**
     * Missing keys read as false and 0, so a bundle without them gives no checked days and
     * midnight.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        GridView gridView = (GridView) getView().findViewById(R.id.daysGridView);

        for (int i = 0; i < gridView.getCount(); i++) {
            adapter.getItem(i).setChecked(savedInstanceState.getBoolean(IS_CHECKED + i));
        }
        setCurrentTime(savedInstanceState.getInt(KEY_HOUR), savedInstanceState.getInt(KEY_MINUTE));
    }

    private void setupActionBar() {

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Arguments that carry a reminder id mean an existing reminder is being edited; anything
        // else is treated as a new one.
        if (getArguments() != null && getArguments().containsKey(EXTRA_REMINDER_ID)) {
            actionBar.setTitle(R.string.edit_reminder);
        } else {
            actionBar.setTitle(R.string.new_reminder);
        }
    }

    private void initCurrentReminder() {

        // Without arguments, a new reminder of the subclass's class is made, and its time is
        // copied from the last reminder that the DAO returns for that class and user. With an id
        // argument, the stored reminder is loaded instead. In either case the owner id is then set
        // to this device's id.
        if (getArguments() == null) {
            currentReminder = new Reminder(reminderType());
            List<Reminder> reminders = remindersDao.retrieveRemindersByClassAndUserId(
                    reminderType(), Preferences.getInstance().getCurrentUser());
            Reminder lastReminder = reminders.isEmpty() ? null : reminders.get(reminders.size() - 1);
            if (lastReminder != null) {
                currentReminder.setTime(new DateTime().withTime(lastReminder.getTime().getHourOfDay(),
                        lastReminder.getTime().getMinuteOfHour(), 0, 0));
            }
        } else {
            if (getArguments().containsKey(EXTRA_REMINDER_ID)) {
                currentReminder = remindersDao.retrieveReminderById(
                        getArguments().getInt(EXTRA_REMINDER_ID));
            }
        }

        currentReminder.setOwnerId(BloodPressureDiary.getDeviceId());
    }

    /**
     * The adapter gets a list of the map's values in insertion order, which fixes the grid
     * positions that state saving uses.
     */
    private void initGridView() {
        gridViewElements = new GridViewElementsList().getElements();
        adapter = new GridViewElementAdapter(getActivity(), new ArrayList<>(gridViewElements.values()));
        ((GridView) getView().findViewById(R.id.daysGridView)).setAdapter(adapter);
    }

    private void initTimePicker() {
        // A layout may contain an inline TimePicker or a button that opens a dialog; each control
        // is wired only when it is present.
        timePicker = (TimePicker) getView().findViewById(R.id.reminderTime);
        if (timePicker != null) {
            timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    // Every change in the picker goes straight into currentReminder.
                    setCurrentTime(hourOfDay, minute);
                }
            });
        }
    }

    private void initTimeButton() {
        timeButton = (Button) getView().findViewById(R.id.reminderTimeButton);
        if (timeButton != null) {
            timeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTimePickerDialog();
                }
            });
        }
    }

    private void setupButtonListeners() {
        getView().findViewById(R.id.selectAllButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAllDays(true);
            }
        });

        getView().findViewById(R.id.clearAllButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAllDays(false);
            }
        });

        getView().findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveReminder();
            }
        });

        getView().findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling behaves like pressing the back key
                getActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });
    }

    private void showTimePickerDialog() {
        // The dialog opens at the reminder's current time, in 24-hour mode when the device uses
        // it; its result arrives in onActivityResult under request code 0.
        TimePickerDialogFragment timePickerFragment = TimePickerDialogFragment.createTimePickerDialog(
                currentReminder.getTime().getHourOfDay(), currentReminder.getTime().getMinuteOfHour(),
                DateFormat.is24HourFormat(getActivity()));
        timePickerFragment.setTargetFragment(this, REQUEST_TIME);
        timePickerFragment.show(getActivity().getSupportFragmentManager(), TimePickerDialogFragment.class.getName());
    }

    abstract protected ReminderClassEnum reminderType();

    private void saveReminder() {
        // The grid days and the user are copied into the reminder before validation, and
        // subclasses add their own fields there. A medication reminder with an empty title is not
        // saved, and the screen stays open with a short message.
        commitReminderChanges();
        if ((currentReminder.getReminderClass().equals(ReminderClassEnum.MEDICATION))
                && (currentReminder.getTitle().isEmpty())) {
            Toast.makeText(getActivity(), R.string.title_cannot_be_empty, Toast.LENGTH_SHORT).show();
        } else {
            // ID 0 means the reminder was never stored, so it is inserted; otherwise the
            // stored one is updated.
            if (currentReminder.getId() == 0) {
                remindersDao.create(currentReminder);
            } else {
                remindersDao.update(currentReminder);
            }

            // The local save happens either way; synchronization through the MDDSynchronizer from
            // the app's object graph starts only when a connection is active.
            if (BloodPressureDiary.isInternetConnectionActive()) {
                ObjectGraphService.getObjectGraph(BloodPressureDiary.getAppContext()).get(MDDSynchronizer.class)
                        .startSynchronization(getActivity(), 3, MDDEntityEnum.OBJECT);
            }

            showRemindersFragment();
        }
    }

    /**
     * Returns to the reminder pager through the host activity, which must be a
     * BloodPressureActivity.
     */
    private void showRemindersFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("reminderType", currentReminder.getReminderClass().ordinal());
        ((BloodPressureActivity) getActivity()).setCurrentFragment(
                RemindersPagerFragment.class);
    }

    /**
     * Each day in the set must be a key of gridViewElements; the element is checked in place, so
     * the adapter's shared objects change too.
     */
    private void selectDaysInGridView(SortedSet<Integer> days) {
        for (Integer integer : days) {
            gridViewElements.get(integer).setChecked(true);
        }
    }

    private void setCurrentTime(int hours, int minutes) {
        // The time is stored on today's date with seconds and milliseconds set to zero; only the
        // hour and minute are read elsewhere in this class.
        currentReminder.setTime(new DateTime().withTime(hours, minutes, 0, 0));
        updateTimePickerView();
    }

    protected void commitReminderChanges() {
        currentReminder.setDaysOfWeek(makeDaysSetFromGridViewToReminder(gridViewElements));
        currentReminder.setUserId(Preferences.getInstance().getCurrentUser());
    }

    /**
     * Collects the keys of checked elements into a sorted set, so checked days 5 and 2 give {2,
     * 5}; with nothing checked, the set is empty.
     */
    private static SortedSet<Integer> makeDaysSetFromGridViewToReminder(LinkedHashMap<Integer, GridViewElement> gridViewElements) {
        SortedSet<Integer> days = new TreeSet<>();
        for (Integer gridViewElementID : gridViewElements.keySet()) {
            GridViewElement gridViewElement = gridViewElements.get(gridViewElementID);
            if (gridViewElement.isChecked()) {
                days.add(gridViewElementID);
            }
        }
        return days;
    }

    protected void selectAllDays(boolean isChecked) {
        for (Integer gridViewElementID : gridViewElements.keySet()) {
            GridViewElement gridViewElement = gridViewElements.get(gridViewElementID);
            gridViewElement.setChecked(isChecked);
        }
        // The adapter is handed a fresh list of the same elements so that the grid redraws the new
        // states.
        adapter.setGridViewElements(new ArrayList<>(gridViewElements.values()));
    }

    private void updateTimePickerView() {
        // Without a TimePicker, the button label shows the formatted time; otherwise the picker is
        // moved to the reminder's hour and minute.
        if (timePicker == null) {
            timeButton.setText(DateTimeFormatter.shortTimeString(new DateTime()
                    .withTime(currentReminder.getTime().getHourOfDay(), currentReminder.getTime().getMinuteOfHour(), 0, 0)));
        } else {
            int hour = currentReminder.getTime().getHourOfDay();
            int minute = currentReminder.getTime().getMinuteOfHour();
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
    }

}
