/*
 * A single blood pressure reading (systolic, diastolic, pulse, when it was taken and a free-text
 * note) mapped by ORMLite to the blood_pressure_measurement table. Every constructor or setter
 * that changes datetime also copies it into timestamp, so the two start out equal and stay equal
 * through those calls. The pressure, pulse and note setters leave timestamp untouched. setDate and
 * setTime edit the existing datetime, so it must already be set before either is called.
 */
package org.jalmeno.yar.bloodpressurediary.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.jalmeno.yar.mandala.model.SynchronizableRecord;
import org.jalmeno.yar.mandala.persistance.JodaTimePersister;
import org.joda.time.DateTime;

/**
 * Represents blood pressure measurement
 */
@DatabaseTable(tableName = "blood_pressure_measurement")
public class BloodPressure extends SynchronizableRecord {

    @DatabaseField(canBeNull = false)
    private int systolic;

    @DatabaseField(canBeNull = false)
    private int diastolic;

    @DatabaseField(canBeNull = false)
    private int pulse;

    @DatabaseField(canBeNull = false, format = "yyyy-MM-dd'T'HH:mm:ssZZ", persisterClass = JodaTimePersister.class)
    private DateTime datetime;

    @DatabaseField(canBeNull = false, format = "yyyy-MM-dd'T'HH:mm:ssZZ", persisterClass = JodaTimePersister.class)
    private DateTime timestamp;

    @DatabaseField(columnName = "user_note", canBeNull = false, dataType = DataType.LONG_STRING)
    private String userNote;

    /**
     * Used when ORMLite builds objects from rows; all fields keep their defaults, so datetime is
     * null and setDate or setTime would throw until setDatetime is called.
     */
    public BloodPressure() {}

    public BloodPressure(int systolic, int diastolic, int pulse, DateTime datetime) {
        // Passes an empty note so the non-null user_note column always gets a value through this
        // constructor.
        this(systolic, diastolic, pulse, datetime, "");
    }

    public BloodPressure(int systolic, int diastolic, int pulse, DateTime datetime, String userNote) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.datetime = datetime;
        this.timestamp = datetime;
        this.userNote = userNote;
    }

    public DateTime getDatetime() {
        return datetime;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public int getSystolic() {
        return systolic;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public String getUserNote() {
        return userNote;
    }

    /**
     * Changes a date of record
     * @param date new date
     */
    public void setDate(DateTime date) {
        // Keeps the time of day and replaces only year, month and day: a reading at 08:30 moved to
        // another day stays at 08:30.
        this.datetime = datetime.withDate(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        timestamp = this.datetime;
    }

    public void setDatetime(DateTime datetime) {
        this.datetime = datetime;
        this.timestamp = this.datetime;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    /**
     * Changes a time of record (hours and minutes are changed)
     * @param time new time
     */
    public void setTime(DateTime time) {
        // Seconds and milliseconds are cleared, so a time of 14:05:37 gives 14:05:00 on the same
        // day.
        this.datetime = datetime.withTime(time.getHourOfDay(), time.getMinuteOfHour(), 0, 0);
        this.timestamp = this.datetime;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }
}
