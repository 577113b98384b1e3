package org.jalmeno.yar.bloodpressurediary.model;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The list of elements of the RecyclerView.
 */
public class GridViewElementsList {

    /**
     * HashMap<String, Integer> dayOfWeekNamesToInt <br>
     * Used for the sake of elements sorting (in {@link #elements}).
     * In the chart the index of each element corresponds to the index
     * of elements in the {@link #intToDayOfWeek} names. That lets us
     * display each element in the view at right place and at the right time(during the
     * setup of the view, obviously).
     */
    private HashMap<String, Integer> dayOfWeekNamesToInt = new HashMap<String, Integer>(){{
        // Maps each localized long day name back to its Calendar day number, from SUNDAY as 1 to
        // SATURDAY as 7, the keys used in elements.
        put(intToDayOfWeek(1, Calendar.LONG), 1);
        put(intToDayOfWeek(2, Calendar.LONG), 2);
        put(intToDayOfWeek(3, Calendar.LONG), 3);
        put(intToDayOfWeek(4, Calendar.LONG), 4);
        put(intToDayOfWeek(5, Calendar.LONG), 5);
        put(intToDayOfWeek(6, Calendar.LONG), 6);
        put(intToDayOfWeek(7, Calendar.LONG), 7);
    }};

    /**
     * Day of week strings.
     */
    private String[] daysStrings;

    /**
     * The LinkedHashMap of elements.
     */
    private final LinkedHashMap<Integer, GridViewElement> elements = new LinkedHashMap<>();

    /**
     * daysStrings must be filled before initList reads it.
     */
    public GridViewElementsList() {
        initDaysStrings();
        initList();
    }
    /**
     * Initializes the {@link #elements} which represent days of week.
     */
    private void initList() {
       // Insertion order becomes the iteration order of elements, Monday, Friday, Tuesday and so
       // on, keyed by day number, e.g. Monday as 2. Every day starts unchecked.
       for (String day : daysStrings) {
           elements.put(dayOfWeekNamesToInt.get(day), new GridViewElement(day, false));
       }
    }

    /**
     * Initializes the {@link #daysStrings} which contains days of week
     * in the required order.
     */
    private void initDaysStrings() {
        // Filled row by row into two columns, this order puts Monday to Thursday in the first
        // column and Friday to Sunday in the second.
        daysStrings = new String[] {
                intToDayOfWeek(Calendar.MONDAY, Calendar.LONG),
                intToDayOfWeek(Calendar.FRIDAY, Calendar.LONG),
                intToDayOfWeek(Calendar.TUESDAY, Calendar.LONG),
                intToDayOfWeek(Calendar.SATURDAY, Calendar.LONG),
                intToDayOfWeek(Calendar.WEDNESDAY, Calendar.LONG),
                intToDayOfWeek(Calendar.SUNDAY, Calendar.LONG),
                intToDayOfWeek(Calendar.THURSDAY, Calendar.LONG)
        };
    }

    /**
     * Long name of a Calendar day number (SUNDAY = 1 ... SATURDAY = 7), as the week day grid
     * of the current screens names it.
     */
    private static String intToDayOfWeek(int day, int style) {
        return WeekDayGridViewElement.createWeekDayGridElementMap().get(day).getDayName();
    }

    /**
     * Returns the live map, so changes to an element's checked state are kept in this list.
     */
    public LinkedHashMap<Integer, GridViewElement> getElements() {
        return elements;
    }

}
