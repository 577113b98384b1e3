/*
 * Shows reminders as rows with the formatted time, a day string from RemindersAdapter.daysString,
 * and a toggle that reflects whether the reminder is still active. Click handling belongs to the
 * RemindersFragment: on each bind the fragment's toggle, delete and edit listeners are attached to
 * the row's buttons, and this adapter passes them no position. setRemindersList swaps the list and
 * refreshes.
 */
package org.jalmeno.yar.bloodpressurediary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.fragment.RemindersFragment;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.view.RemindersAdapter;

public class RemindersListAdapter extends BaseAdapter {
    private List<Reminder> reminders;
    private RemindersFragment remindersFragment;

    public RemindersListAdapter(List<Reminder> reminders, RemindersFragment remindersFragment) {
        this.reminders = reminders;
        this.remindersFragment = remindersFragment;
    }

    public List<Reminder> getRemindersList() {
        return reminders;
    }

    public void setRemindersList(List<Reminder> reminders) {
        this.reminders = reminders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return reminders.size();
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A position past the end returns the first reminder's id.
        return position < reminders.size() ? reminders.get(position).getId() : reminders.get(0).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View reminderView;
        if (convertView == null) {
            reminderView = View.inflate(parent.getContext(), R.layout.rowreminderslayout, null);
        } else {
            reminderView = convertView;
        }

        initReminderView(reminderView, position);
        // Listeners are set on every bind because recycled rows may come from any position.
        setupListenersForReminderView(reminderView);

        return reminderView;
    }

    /**
     * The toggle is checked when the reminder has no end time or its end time is still in the
     * future.
     */
    private void initReminderView(View reminderView, int position) {
        // A calendar for today at the reminder's hour and minute, used only to format the time.
        Calendar calendar = makeCalendarForReminder(
                reminders.get(position).getTime().getHourOfDay(), reminders.get(position).getTime().getMinuteOfHour());
        // Android's time format follows the user's 12- or 24-hour setting.
        DateFormat dateFormat = android.text.format.DateFormat.getTimeFormat(BloodPressureDiary.getAppContext());
        ((TextView) reminderView.findViewById(R.id.timeTextView)).setText(dateFormat.format(calendar.getTime()));

        ((TextView) reminderView.findViewById(R.id.daysTextView)).setText(RemindersAdapter.daysString(reminders.get(position)));

        ((ToggleButton) reminderView.findViewById(R.id.toggleButton)).setChecked(reminders.get(position).getEndDateTime() == null || reminders.get(position).getEndDateTime().isAfterNow());
    }

    private void setupListenersForReminderView(View reminderView) {
        reminderView.findViewById(R.id.toggleButton).
                setOnClickListener(remindersFragment.onToggleButtonClick());
        reminderView.findViewById(R.id.delButton).
                setOnClickListener(remindersFragment.onDeleteButtonClick());
        reminderView.findViewById(R.id.editButton).
                setOnClickListener(remindersFragment.onEditButtonClick());
    }

    private Calendar makeCalendarForReminder(int hours, int minutes) {
        Calendar calendar = new GregorianCalendar();
        // Seconds and milliseconds stay at the current time; they don't affect the hour and minute
        // output.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        return calendar;
    }
}
