/*
 * ORMLite persister that keeps a sorted set of day numbers as one comma-separated string. Writing
 * strips the brackets and whitespace from the set's toString output. Reading splits that string on
 * commas and parses each non-empty piece back into a TreeSet. One shared instance is handed out by
 * getSingleton.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

import java.sql.SQLException;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Запрашивает информацию о днях недели напоминания из БД
 * и возвращает их для класса Reminder
 */
public final class ReminderDaysPersister extends StringType {
    public static ReminderDaysPersister getSingleton() {
        return INSTANCE;
    }

    private static final ReminderDaysPersister INSTANCE = new ReminderDaysPersister();

    private ReminderDaysPersister() {
        super(SqlType.STRING, new Class[]{String.class});
    }

    private String sortedSetToDaysOfWeekString(SortedSet<Integer> daysOfWeek) {
        // Regex character class that matches '[', ']' and any whitespace. For example, the set {1,
        // 3, 5} prints as "[1, 3, 5]" and is stored as "1,3,5", and an empty set is stored as "".
        final String brackets = "[\\[\\s\\]]";
        String daysOfWeekString =
                daysOfWeek.toString().replaceAll(brackets, "");

        return daysOfWeekString;
    }

    private SortedSet<Integer> daysOfWeekStringToSortedSet(String daysOfWeekString) {
        TreeSet<Integer> daysOfWeekTreeSet = new TreeSet<>();
        String[] daysOfWeekStringsArray = daysOfWeekString.split(",");

        for (String day : daysOfWeekStringsArray) {
            // Splitting an empty stored string yields a single "" piece, so skipping empty pieces
            // makes an empty column read back as an empty set. A piece that is not numeric throws
            // NumberFormatException.
            if (day.length() > 0) {
                daysOfWeekTreeSet.add(Integer.parseInt(day));
            }
        }

        return daysOfWeekTreeSet;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object obj) {
        return sortedSetToDaysOfWeekString((SortedSet<Integer>) obj);
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object obj, int columnPos) throws SQLException {
        return daysOfWeekStringToSortedSet((String) obj);
    }
}
