package org.jalmeno.yar.bloodpressurediary.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.SortedSet;
import java.util.TreeSet;

import org.jalmeno.yar.bloodpressurediary.persistence.ReminderClassPersister;
import org.jalmeno.yar.bloodpressurediary.persistence.ReminderDaysPersister;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.mandala.model.SynchronizableRecord;
import org.jalmeno.yar.mandala.persistance.JodaTimePersister;
import org.joda.time.DateTime;

/**
 * Represents remind about taking a blood pressure measurement
 */
@DatabaseTable(tableName = "reminders")
public class Reminder extends SynchronizableRecord {

    @DatabaseField
    private String title;

    @DatabaseField(columnName = "info")
    private String description;

    @DatabaseField(canBeNull = false, format = "HH:mm", persisterClass = JodaTimePersister.class)
    private DateTime time;

    @DatabaseField(canBeNull = false, columnName = "days", persisterClass = ReminderDaysPersister.class)
    private SortedSet<Integer> daysOfWeek;

    @DatabaseField(canBeNull = false, columnName = "start", format = "yyyy-MM-dd'T'HH:mm:ssZZ", persisterClass = JodaTimePersister.class)
    private DateTime startDateTime;

    @DatabaseField(columnName = "end", format = "yyyy-MM-dd'T'HH:mm:ssZZ", persisterClass = JodaTimePersister.class)
    private DateTime endDateTime;

    @DatabaseField
    private String method;

    @DatabaseField(columnName = "owner_id")
    private String ownerId;

    @DatabaseField(canBeNull = false, columnName = "class", persisterClass = ReminderClassPersister.class)
    private ReminderClassEnum reminderClass;

    @DatabaseField(canBeNull = false, format = "yyyy-MM-dd'T'HH:mm:ssZZ", persisterClass = JodaTimePersister.class)
    private DateTime timestamp;

    /**
     * No-arg constructor for ORMLite; NOT NULL fields stay null until loaded or set.
     */
    public Reminder() {}

    public Reminder(ReminderClassEnum reminderClass) {
        time = new DateTime();
        // All seven days (1..7) are selected by default. The TreeSet keeps them in ascending
        // order, as the SortedSet field requires.
        daysOfWeek = new TreeSet<>();

        for (int i = 1; i <= 7; i++) {
            daysOfWeek.add(i);
        }

        this.reminderClass = reminderClass;
        method = "app";
        // The start is truncated to the whole minute, while time keeps the current seconds.
        startDateTime = new DateTime().withSecondOfMinute(0).withMillisOfSecond(0);
        timestamp = new DateTime();
    }

    /**
     * Method and end stay null here, unlike in the single-argument constructor.
     */
    public Reminder(DateTime time, SortedSet<Integer> daysOfWeek, String title, DateTime date, ReminderClassEnum reminderClass) {
        this.time = time;
        this.daysOfWeek = daysOfWeek;
        this.title = title;
        this.startDateTime = date;
        this.reminderClass = reminderClass;
        timestamp = new DateTime();
    }

    /**
     * @return set of days number at which notifications must be send
     */
    public SortedSet<Integer> getDaysOfWeek() {
        return daysOfWeek;
    }

    /**
     * @return description of this reminder
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return end date of the reminder
     */
    public DateTime getEndDateTime() {
        return endDateTime;
    }

    /**
     * How to show reminder
     * @return method name
     */
    public String getMethod() {
        return method;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * @return class of this reminder
     */
    public ReminderClassEnum getReminderClass() {
        return reminderClass;
    }

    /**
     * @return start date of the reminder
     */
    public DateTime getStartDate() {
        return startDateTime;
    }

    /**
     * Returns the same field as getStartDate.
     */
    public DateTime getStartDateTime() {
        return startDateTime;
    }

    /**
     * @return time when the reminder should be fired
     */
    public DateTime getTime() {
        return time;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    /**
     * @return title of this reminder
     */
    public String getTitle() {
        return title;
    }

    /**
     * The set is stored by reference, so later changes by the caller are seen by this reminder.
     */
    public void setDaysOfWeek(SortedSet<Integer> mDaysOfWeek) {
        this.daysOfWeek = mDaysOfWeek;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Changes end date of this reminder. If there is no end date yet or the given date is null,
     * the given value is stored as is.
     * @param date new end date (without time)
     */
    public void setEndDate(DateTime date) {
        // With an existing end, only its date changes and its time of day is kept. Otherwise the
        // argument, including its time, is stored as is, and null clears the end.
        if (date != null && endDateTime != null) {
            DateTime newEndDate = endDateTime.withDate(
                    date.getYear(),
                    date.getMonthOfYear(),
                    date.getDayOfMonth());
            this.endDateTime = newEndDate;
        } else {
            this.endDateTime = date;
        }
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setReminderClass(ReminderClassEnum reminderClass) {
        this.reminderClass = reminderClass;
    }

    /**
     * Changes start date of this reminder
     * @param date new start date (without time)
     */
    public void setStartDate(DateTime date) {
        // The time of day of the current start is kept. startDateTime must be non-null, so the
        // no-arg constructor alone is not enough before calling this.
        DateTime newStartDate = startDateTime.withDate(
                date.getYear(),
                date.getMonthOfYear(),
                date.getDayOfMonth());
        this.startDateTime = newStartDate;
        // Timestamp is set to the new start, not to the current instant.
        timestamp = this.startDateTime;
    }

    /**
     * Changes time of this reminder. When set time, only hours and minutes will be changed.
     * @param time new time (date section of time variable will be ignore)
     */
    public void setTime(DateTime time) {
        // The full argument is kept here, including its date and seconds, while start and end
        // below take only its hour and minute.
        this.time = time;

        // Only the time of day changes. Seconds and millis are zeroed, e.g. start 09:10:30 with
        // time 07:45 becomes 07:45:00.000 on the same date. startDateTime must not be null.
        DateTime newStartDate = startDateTime.withTime(
                time.getHourOfDay(),
                time.getMinuteOfHour(),
                0,
                0);

        this.startDateTime = newStartDate;

        // The end is optional (nullable column), so it is only adjusted when present.
        if(endDateTime != null) {
            DateTime newEndDate = endDateTime.withTime(
                    time.getHourOfDay(),
                    time.getMinuteOfHour(),
                    0,
                    0);
            this.endDateTime = newEndDate;
        }

        // Timestamp follows the new start instead of the current instant.
        timestamp = this.startDateTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
