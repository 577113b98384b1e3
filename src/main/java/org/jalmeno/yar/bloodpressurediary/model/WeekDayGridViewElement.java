package org.jalmeno.yar.bloodpressurediary.model;

import java.util.LinkedHashMap;

import org.joda.time.DateTime;

/**
 * This model stores information about day of week and checked status. This model is used
 * in a grid view of week days.
 */
public final class WeekDayGridViewElement {

    private final int dayId;
    private boolean checked;

    private WeekDayGridViewElement(int day, boolean checked) {
        this.dayId = day;
        this.checked = checked;
    }

    /**
     * Generates elements in the order they are placed in the grid (days of week are
     * interleaved instead of going one after another)
     * @return map containing day ids and grid items for this ids
     */
    public static LinkedHashMap<Integer, WeekDayGridViewElement> createWeekDayGridElementMap() {
        int DAY_COUNT = 7;
        LinkedHashMap<Integer, WeekDayGridViewElement> elements = new LinkedHashMap<>();
        for(int i = 0; i < DAY_COUNT; i++) {
            // For i = 0..6 this gives 1,5,2,6,3,7,4, so the keys are 2,6,3,7,4,1,5 with each day
            // once. In a two-column grid filled row by row, the left column reads 2,3,4,5 and the
            // right 6,7,1.
            int index = i + 1 + i%2 * 3 - i/2;
            // The key is computed as the element's dayId, so it always equals getDayId().
            elements.put(index % DAY_COUNT + 1, createWeekDayGridViewElement(index));
        }
        return elements;
    }

    /**
     * Create grid element from day index
     * @param index index of the day
     * @return the grid element
     */
    private static WeekDayGridViewElement createWeekDayGridViewElement(int index) {
        int DAY_COUNT = 7;
        return new WeekDayGridViewElement(index%DAY_COUNT + 1, false);
    }

    /**
     * @return id of this day
     */
    public int getDayId() {
        return dayId;
    }

    /**
     * @return name of this day
     */
    public String getDayName() {
        DateTime dateTime = new DateTime();
        // dayId 1 maps to Joda's day 7 (Sunday) and the others to dayId - 1, e.g. 2 becomes 1,
        // Monday. The current date only supplies a day in some week. The name uses the default
        // locale.
        return dateTime.withDayOfWeek(this.dayId != 1 ? this.dayId - 1 : 7).dayOfWeek().getAsText();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
