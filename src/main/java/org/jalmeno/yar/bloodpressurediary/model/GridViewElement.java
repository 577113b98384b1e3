/*
 * Holds one week-day entry for a list: its display name and whether it is checked, both changeable
 * through setters.
 */
package org.jalmeno.yar.bloodpressurediary.model;

/**
 * The element of the RecyclerView.
 */
public class GridViewElement {

    /**
     * The day of week.
     * @see Reminder#dayOfWeek
     */
    private String dayOfWeek = "";

    /**
     * @see Reminder#dayOfWeek
     */
    private boolean isChecked = false;

    /**
     * Starts with an empty name and unchecked state, so getDayOfWeek returns a non-null value
     * until a setter is given null.
     */
    public GridViewElement() {

    }

    public GridViewElement(String day, boolean checked) {
        dayOfWeek = day;
        isChecked = checked;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setDayOfWeek(String day) {
        dayOfWeek = day;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
