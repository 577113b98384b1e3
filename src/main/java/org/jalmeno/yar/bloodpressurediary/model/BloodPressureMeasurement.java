package org.jalmeno.yar.bloodpressurediary.model;

import java.text.DateFormat;
import java.util.Date;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;

/**
 * Class that used as model, contains user's information about his blood
 * pressure when he did the measurement
 */
public class BloodPressureMeasurement {

    /**
     * Measurement's identifier in the repository.
     */
    private Integer identifier;
    /**
     * Systolic value
     */
    private int systolic;
    /**
     * Diastolic value
     */
    private int diastolic;
    /**
     * Pulse value
     */
    private int pulse;
    /**
     * Time when the measurement was done
     */
    private Long datetime;



    /**
     * Every summed field is also compared in equals, so equal measurements hash equally. The note
     * adds only its length. Example: 120/80, pulse 70, identifier 5 adds 275 to datetime before
     * the cast truncates to int.
     */
    @Override
    public int hashCode() {

        long sumOfInts = diastolic + systolic + pulse + (identifier == null ? 0 : identifier);
        long sumOfLongs = datetime + sumOfInts;

        return (int) (sumOfLongs + (userNote == null ? 0 : userNote.length()));
    }

    /**
     * Comparison by all field values, including the identifier.
     * Two measurements are equal if all their values are pairwise equal.
     *
     * @param obj object with which the comparison is performed
     */
    @Override
    public boolean equals(Object obj) {

        // A null identifier equals only a null identifier. datetime is a Long, but getDatetime
        // returns long, so == compares values, not references.
        boolean result = false;
        if (obj != null && obj instanceof BloodPressureMeasurement) {
            BloodPressureMeasurement other = (BloodPressureMeasurement) obj;

            boolean flag = false;
            if (identifier == null) {
                if (other.getIdentifier() == null) {
                    flag = true;
                }
            } else {
                flag = identifier.equals(other.getIdentifier());
            }
            result = flag && systolic == other.getSystolic() && diastolic == other.getDiastolic()
                    && pulse == other.getPulse() && datetime == other.getDatetime()
                    && (userNote == null ? other.getUserNote() == null : userNote.equals(other.getUserNote()));
        }
        return result;
    }

    /**
     * Stamps the current time; the identifier stays null until setIdentifier assigns one.
     */
    public BloodPressureMeasurement() {

        this.datetime = System.currentTimeMillis();
    }

    public BloodPressureMeasurement(Integer identifier, int systolic,
                                    int diastolic, int pulse, long datetime, String userNote) {
        this.identifier = identifier;
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
        this.datetime = datetime;
        this.userNote = userNote;
    }

    /**
     * User's note to the measurement
     */
    private String userNote;

    public Integer getIdentifier() {
        return identifier;
    }

    /**
     * Package-private, so only classes in the model package can assign the identifier.
     */
    void setIdentifier(Integer identifier) {
        this.identifier = identifier;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String note) {
        this.userNote = note;
    }

    @Override
    public String toString() {
        // Uses the default Date format and leaves out identifier and note.
        return new Date(datetime).toString() + ":"
                + systolic + "/" + diastolic + ", P=" + pulse;
    }

    /**
     * Allows to get date and time of the measurement in formatted string.
     * @return date and time in string format
     */
    public String getFormattedDatetime() {
        // Uses the date and time formats of the user's locale settings from the application
        // context.
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(BloodPressureDiary.getAppContext());
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(BloodPressureDiary.getAppContext());
        return dateFormat.format(new Date(datetime))
                + " " + timeFormat.format(new Date(datetime));
    }
}
