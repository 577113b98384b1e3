/*
 * Reads and writes blood pressure measurements through the content resolver and the provider's
 * blood pressure URI, building SQL selections from column constants and turning cursor rows into
 * BloodPressureMeasurement objects. Most reads keep only rows whose del flag is 0, and
 * getUserCondition narrows most reads and bulk deletes to the current user when the build number
 * is 2. Deleting removes rows without an external_id outright and only sets del on the others, so
 * they vanish from filtered reads but stay in the table. All date formatting and parsing goes
 * through one shared SimpleDateFormat, each use holding a lock on it.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.Build;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.PressureMeasurementStatistic;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.joda.time.DateTime;

public class BloodPressureMeasurementDao extends DataAccessObject{

    public static final String KEY_ID = "_id";
    public static final String KEY_SYSTOLIC = "systolic";
    public static final String KEY_DIASTOLIC = "diastolic";
    public static final String KEY_PULSE = "pulse";
    public static final String KEY_DATETIME = "datetime";
    public static final String KEY_USER_NOTE = "user_note";
    public static final String KEY_USER_ID = "user_id";

    /**
     * The six columns makeBloodPressureMeasurementFromCursor reads; user_id, del, external_id and
     * timestamp are not fetched.
     */
    public static final String[] ALL_MEASUREMENT_PROPERTIES = new String[]{KEY_ID, KEY_SYSTOLIC,
            KEY_DIASTOLIC, KEY_PULSE, KEY_DATETIME, KEY_USER_NOTE};

    /**
     * Nine aggregate columns in fixed order, min, max and average for systolic, diastolic and
     * pulse, which extractPressureMeasurementStatisticFromCursor reads by index 0 to 8.
     */
    private static final String[] STATISTICS_QUERY = new String[] {"min("+KEY_SYSTOLIC+")", "max("+KEY_SYSTOLIC+")", "avg("+KEY_SYSTOLIC+")",
            "min("+KEY_DIASTOLIC+")", "max("+KEY_DIASTOLIC+")", "avg("+KEY_DIASTOLIC+")",
            "min("+KEY_PULSE+")", "max("+KEY_PULSE+")", "avg("+KEY_PULSE+")"};

    /**
     * Flag column: reads ask for 0, and deleteMeasurementsBySelection sets it to 1 for rows that
     * have an external_id.
     */
    private static final String DEL = "del";
    private static final String SQLITE_TRUE = "1";
    private static final String SQLITE_FALSE = "0";
    private static final String ID_DESC = KEY_ID+" DESC";
    private static final String AND = " AND ";
    /**
     * Both bounds are exclusive and compared as text, which orders correctly because both sides
     * begin with the same zero-padded date and time layout; a stored value whose first 19
     * characters equal the bound sorts after it because of its offset suffix.
     */
    private static final String DATE_INTERVAL_PARAMETERS = KEY_DATETIME+">? AND "+KEY_DATETIME+"<?";
    private static final String DATETIME_DESC = KEY_DATETIME+" DESC";
    /**
     * substr() takes the local HH:MM:SS part of the stored datetime, so this compares time of day
     * regardless of date. Both bounds are exclusive, and the argument strings come from generateTimeString.
     */
    private static final String TIME_INTERVAL_PARAMETERS = "substr("+KEY_DATETIME+",12,8)>? AND substr("+KEY_DATETIME+",12,8)<?";
    /**
     * Placeholder order is del, start time, end time, start datetime, end datetime; the argument
     * arrays below must follow it.
     */
    private static final String STRING_TO_GET_RECORD_IN_TIME_PERIOD = DEL+"=? AND "
            +TIME_INTERVAL_PARAMETERS+AND+DATE_INTERVAL_PARAMETERS;
    private static final String PARAMETER_PREFIX = "=?";

    /**
     * SimpleDateFormat is not thread-safe, so every format and parse on this shared instance runs
     * inside synchronized (ISO8601FORMAT). It formats in the default time zone and writes no
     * offset.
     */
    protected static final SimpleDateFormat ISO8601FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US);

    // Time in milliseconds in a day
    protected static long millisecondsInDay = 1000*60*60*24;

    /**
     * The URI returned by insert is discarded, so a failed insert goes unnoticed here.
     */
    public void addBloodPressureMeasurement(BloodPressureMeasurement bloodPressureMeasurement) {
        getContentResolver().insert(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                makeMeasurementContentValues(bloodPressureMeasurement));
    }

    /**
     * With current user 3, true gives " AND user_id=3" for appending after another term and false
     * gives "user_id=3" for use as the whole selection; any other build gives an empty string
     * either way.
     */
    protected String getUserCondition(boolean flag) {
        return Build.getBuild(BloodPressureDiary.getAppContext()) == 2 ?
                (flag ? AND : "") + KEY_USER_ID + "=" + Preferences.getInstance().getCurrentUser() : "";
    }

    /**
     * Matches on _id alone, with no del or user filter, so a row marked deleted is still returned;
     * null when no row matches or the first row fails to parse.
     */
    public BloodPressureMeasurement getBloodPressureMeasurementById(int id) {
        Cursor cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                ALL_MEASUREMENT_PROPERTIES, KEY_ID+PARAMETER_PREFIX, new String[]{String.valueOf(id)}, null);
        List<BloodPressureMeasurement> bloodPressureMeasurements =
                extractBloodPressureMeasurementsFromCursor(cursor);
        return !bloodPressureMeasurements.isEmpty() ? bloodPressureMeasurements.get(0) : null;
    }

    /**
     * Returns up to amount newest live measurements, newest first; amount goes to the provider as
     * the limit parameter, so 0 returns none.
     */
    public List<BloodPressureMeasurement> getBloodPressureMeasurementsBeforeDate(Date endDate, int amount) {
        assert amount>=0;

        Uri uri = BloodPressureDiaryContentProvider.getBloodPressureUri();
        uri = uri.buildUpon().appendQueryParameter(BloodPressureDiaryContentProvider.
                QUERY_PARAMETER_LIMIT, Integer.toString(amount)).build();

        Cursor cursor;
        // Without an end date only del and the user condition filter the rows.
        if (endDate==null)
            cursor = getContentResolver().
                    query(uri, ALL_MEASUREMENT_PROPERTIES, DEL+PARAMETER_PREFIX+getUserCondition(true),
                            new String[]{SQLITE_FALSE}, DATETIME_DESC);
        else
            synchronized (ISO8601FORMAT) {
                // datetime<? is a text comparison, so a record in the same second as endDate is
                // left out, its stored offset suffix making it sort after the bound.
                cursor = getContentResolver().
                        query(uri, ALL_MEASUREMENT_PROPERTIES, DEL+PARAMETER_PREFIX+AND+KEY_DATETIME+
                                        "<?"+getUserCondition(true), new String[]{SQLITE_FALSE,
                                        String.valueOf(ISO8601FORMAT.format(endDate))}, DATETIME_DESC);
            }
        return extractBloodPressureMeasurementsFromCursor(cursor);
    }

    public BloodPressureMeasurement getLastByDateBloodPressureMeasurement() {
        return getBloodPressureMeasurementBySortParameter(DATETIME_DESC);
    }

    /**
     * Picks the row with the highest _id whatever its datetime, whereas
     * getLastByDateBloodPressureMeasurement picks the latest datetime.
     */
    public BloodPressureMeasurement getLastByIdBloodPressureMeasurement() {
        return getBloodPressureMeasurementBySortParameter(ID_DESC);
    }

    /**
     * parameter is the ORDER BY text; with limit 1 only the first row is read. Returns null when
     * there is no live row or that row fails to parse.
     */
    private BloodPressureMeasurement getBloodPressureMeasurementBySortParameter(String parameter) {
        Uri uri = BloodPressureDiaryContentProvider.getBloodPressureUri();
        uri = uri.buildUpon().appendQueryParameter(BloodPressureDiaryContentProvider.
                QUERY_PARAMETER_LIMIT, "1").build();
        Cursor cursor = getContentResolver().query(uri, ALL_MEASUREMENT_PROPERTIES,
                DEL+PARAMETER_PREFIX+getUserCondition(true), new String[]{SQLITE_FALSE}, parameter);
        BloodPressureMeasurement lastBloodPressureMeasurement = null;
        if (cursor!=null && cursor.moveToFirst()) {
            try {
                lastBloodPressureMeasurement = makeBloodPressureMeasurementFromCursor(cursor);
            }
            catch (ParseException e) {
                // if error occurs, return null
                return null;
            }
            finally {
                // Runs even on the return inside catch, so once the cursor had a first row it is
                // closed on both paths.
                cursor.close();
            }
        }
        return lastBloodPressureMeasurement;
    }

    /**
     * All live rows of the current user, newest first, with no limit.
     */
    public ArrayList<BloodPressureMeasurement> getAllBloodPressureMeasurements() {
        Uri uri = BloodPressureDiaryContentProvider.getBloodPressureUri();
        Cursor cursor = getContentResolver().query(uri, ALL_MEASUREMENT_PROPERTIES,
                DEL+PARAMETER_PREFIX+getUserCondition(true), new String[]{SQLITE_FALSE}, DATETIME_DESC);
        return extractBloodPressureMeasurementsFromCursor(cursor);
    }

    /**
     * Keeps live rows whose time of day lies strictly between the two times on any date; the start
     * must be below the end for any row to match.
     */
    public ArrayList<BloodPressureMeasurement> getBloodPressureMeasurementInTimePeriod(int startHour,
                                                                                       int startMinute,
                                                                                       int endHour,
                                                                                       int endMinute) {
        Cursor cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                ALL_MEASUREMENT_PROPERTIES, DEL+PARAMETER_PREFIX+AND+TIME_INTERVAL_PARAMETERS+
                        getUserCondition(true), new String[]{SQLITE_FALSE,
                generateTimeString(startHour, startMinute), generateTimeString(endHour, endMinute)},
                DATETIME_DESC);
        return extractBloodPressureMeasurementsFromCursor(cursor);
    }

    /**
     * Filters on full date and time, both bounds exclusive, with no time-of-day condition.
     */
    public ArrayList<BloodPressureMeasurement> getBloodPressureMeasurementInTimePeriod(Date startDate,
                                                                                       Date endDate) {
        Cursor cursor;
        synchronized (ISO8601FORMAT) {
            cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                    ALL_MEASUREMENT_PROPERTIES, DEL + PARAMETER_PREFIX + AND + DATE_INTERVAL_PARAMETERS +
                            getUserCondition(true), new String[]{SQLITE_FALSE,
                    ISO8601FORMAT.format(startDate), ISO8601FORMAT.format(endDate)}, DATETIME_DESC);
        }
        return extractBloodPressureMeasurementsFromCursor(cursor);
    }

    /**
     * Combines both filters: the datetime lies strictly between the two dates and its time of day
     * strictly between the two times.
     */
    public ArrayList<BloodPressureMeasurement> getBloodPressureMeasurementInTimePeriod(Date startDate,
                                                                                       Date endDate,
                                                                                       int startHour,
                                                                                       int startMinute,
                                                                                       int endHour,
                                                                                       int endMinute) {
        Cursor cursor;
        synchronized (ISO8601FORMAT) {
            cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                    ALL_MEASUREMENT_PROPERTIES, STRING_TO_GET_RECORD_IN_TIME_PERIOD + getUserCondition(true),
                    new String[]{SQLITE_FALSE,
                            generateTimeString(startHour, startMinute), generateTimeString(endHour, endMinute),
                            ISO8601FORMAT.format(startDate), ISO8601FORMAT.format(endDate)}, DATETIME_DESC);
        }
        return extractBloodPressureMeasurementsFromCursor(cursor);
    }

    /**
     * Aggregates over live rows of the current user whose time of day lies strictly between
     * startHour:00:00 and endHour:00:00 on any date; returns null when nothing matches.
     */
    public PressureMeasurementStatistic getBloodPressureMeasurementStatisticInTimePeriod(int startHour,
                                                                                         int endHour) {
        Cursor cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                STATISTICS_QUERY, DEL+"=?"+AND+TIME_INTERVAL_PARAMETERS+getUserCondition(true),
                new String[]{SQLITE_FALSE, generateTimeString(startHour, 0), generateTimeString(endHour, 0)},
                DATETIME_DESC);
        PressureMeasurementStatistic statistic = extractPressureMeasurementStatisticFromCursor(cursor);
        cursor.close();
        return statistic;
    }

    /**
     * Same as the hour-only overload, further limited to datetimes strictly between the two dates.
     */
    public PressureMeasurementStatistic getBloodPressureMeasurementStatisticInTimePeriod(Date startDate,
                                                                                         Date endDate,
                                                                                         int startHour,
                                                                                         int endHour) {
        Cursor cursor;
        synchronized (ISO8601FORMAT) {
            cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                    STATISTICS_QUERY, STRING_TO_GET_RECORD_IN_TIME_PERIOD + getUserCondition(true),
                    new String[]{SQLITE_FALSE, generateTimeString(startHour, 0), generateTimeString(endHour, 0),
                            ISO8601FORMAT.format(startDate), ISO8601FORMAT.format(endDate)}, null);
        }
        PressureMeasurementStatistic statistic = extractPressureMeasurementStatisticFromCursor(cursor);
        cursor.close();
        return statistic;
    }

    /**
     * An aggregate query without GROUP BY returns one row even when nothing matches, holding
     * NULLs; the check on column 2, the systolic average, treats 0 there as that empty case and
     * leaves statistic null.
     */
    private PressureMeasurementStatistic extractPressureMeasurementStatisticFromCursor(Cursor cursor) {
        PressureMeasurementStatistic statistic = null;
        if (cursor!=null) {
            cursor.moveToFirst();
            if ((cursor.getColumnCount()==9) && (cursor.getInt(2)!=0)) { // Check that cursor is not empty
                // Arguments follow STATISTICS_QUERY order; the averages are read with getInt, so
                // they reach the statistic as whole numbers.
                statistic = new PressureMeasurementStatistic(cursor.getInt(0), cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
                        cursor.getInt(6), cursor.getInt(7), cursor.getInt(8));
            }
        }

        return statistic;
    }

    /**
     * Returns an empty list, never null, when the cursor is null or has no rows; measurements keep
     * the cursor's sort order.
     */
    protected ArrayList<BloodPressureMeasurement> extractBloodPressureMeasurementsFromCursor(Cursor cursor) {
        ArrayList<BloodPressureMeasurement> bloodPressureMeasurementList = new ArrayList<BloodPressureMeasurement>();
        if (cursor!=null) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        bloodPressureMeasurementList.add(makeBloodPressureMeasurementFromCursor(cursor));
                    }
                    catch (ParseException|CursorIndexOutOfBoundsException e) {
                        // Return the measurements read so far
                        return bloodPressureMeasurementList;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return bloodPressureMeasurementList;
    }

    // Generate string, that representing time in the way {HH:mm:ss} (for example, 14:45:00)
    private String generateTimeString(int hour, int minute) {
        String timeString = "", delimeter = ":", zero = "0";

        // Pads to two digits: hour 9 and minute 5 give 09:05:00.
        if (hour<10)
            timeString += zero;
        timeString += hour + delimeter;

        if (minute<10)
            timeString += zero;
        // Seconds are always 00, so as an exclusive bound this leaves out a record stamped at
        // exactly that minute's first second.
        timeString += minute + delimeter + "00";

        return timeString;
    }

    public boolean updateBloodPressureMeasurement(BloodPressureMeasurement bloodPressureMeasurement) {
        // Reuses the insert values, so under build 2 the row's user_id is set to the current user.
        ContentValues contentValues = makeMeasurementContentValues(bloodPressureMeasurement);
        // dosync is set to 1 on every edit, alongside the measurement fields.
        contentValues.put("dosync", SQLITE_TRUE);
        // Matches on the measurement's identifier alone, without a del or user filter; true only
        // when exactly one row changed.
        int numberOfUpdatedRecords = getContentResolver().update(BloodPressureDiaryContentProvider.
                getBloodPressureUri(), contentValues, KEY_ID+PARAMETER_PREFIX,
                new String[]{String.valueOf(bloodPressureMeasurement.getIdentifier())});
        return numberOfUpdatedRecords==1;
    }

    public boolean deleteBloodPressureMeasurement(BloodPressureMeasurement bloodPressureMeasurement) {
        return deleteBloodPressureMeasurementById(bloodPressureMeasurement.getIdentifier());
    }

    public boolean deleteBloodPressureMeasurementById(int id) {
        int numberOfDeletedRecords = deleteMeasurementsBySelection(KEY_ID+PARAMETER_PREFIX,
                new String[]{String.valueOf(id)});
        // The count adds removed and flagged rows, so true means exactly one row was removed or
        // flagged for that id.
        return numberOfDeletedRecords==1;
    }

    public boolean deleteAllBloodPressureMeasurements() {
        // false makes the user condition the whole selection with no leading AND; outside build 2
        // it is empty, so every row without an external_id is removed and all others are flagged.
        // True when any row was removed or flagged.
        int numberOfDeletedRecords = deleteMeasurementsBySelection(getUserCondition(false), null);
        return numberOfDeletedRecords>0;
    }

    public int deleteOldRecords(int days) {
        synchronized (ISO8601FORMAT) {
            // The cutoff is now minus the given number of whole days: 30 days subtracts
            // 2,592,000,000 ms. days times millisecondsInDay is computed as long, so large day
            // counts do not overflow int.
            return deleteMeasurementsBySelection(KEY_DATETIME + "<?" + getUserCondition(true),
                    new String[]{ISO8601FORMAT.format(new Date(new GregorianCalendar().getTimeInMillis() - days * millisecondsInDay))});
        }
    }

    private int deleteMeasurementsBySelection(String selection, String[] selectionArgs) {
        // A delete and then an update run over the same condition, so selectionArgs must fit the
        // placeholders of selection for both statements.
        int deletedCount=0;
        // An empty selection must not be followed by a dangling AND
        String condition = selection.isEmpty() ? "" : selection + " AND ";
        //Delete all measurements that did not come from remote service
        deletedCount += getContentResolver().delete(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                    condition + "external_id IS NULL", selectionArgs);

        //Mark as deleted all measurements from remote service
        ContentValues newValues = new ContentValues(1);
        // Filtered reads ask for del=0, so flagged rows stop showing up there while staying in the
        // table.
        newValues.put(DEL, SQLITE_TRUE);
        deletedCount += getContentResolver().update(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                newValues, condition + "external_id IS NOT NULL", selectionArgs);
        // Removed and flagged rows are counted together, so callers cannot tell them apart.
        return deletedCount;
    }

    /**
     * COUNT(*) over live rows of the current user; 0 when the cursor is null or has no row.
     */
    public int getMeasurementCount() {
        int count = 0;
        Uri uri = BloodPressureDiaryContentProvider.getBloodPressureUri();
        Cursor cursor = getContentResolver().
                query(uri, new String[]{"COUNT(*)"}, DEL + PARAMETER_PREFIX + getUserCondition(true),
                        new String[]{SQLITE_FALSE}, null);
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
            cursor.close();
        }

        return count;
    }

    /**
     * True when at least one live row of the current user exists.
     */
    public boolean isMeasurementsExist() {
        return getMeasurementCount()!=0;
    }

    /**
     * DateFormat.parse(String) stops after the pattern and ignores trailing text, so the stored
     * offset suffix is dropped and the time is read in the default time zone. A ParseException
     * propagates to the caller.
     */
    private BloodPressureMeasurement makeBloodPressureMeasurementFromCursor(Cursor cursor) throws ParseException {
        synchronized (ISO8601FORMAT) {
            return new BloodPressureMeasurement(Integer.parseInt(getColumnValue(cursor, KEY_ID)),
                    Integer.parseInt(getColumnValue(cursor, KEY_SYSTOLIC)),
                    Integer.parseInt(getColumnValue(cursor, KEY_DIASTOLIC)),
                    Integer.parseInt(getColumnValue(cursor, KEY_PULSE)),
                    ISO8601FORMAT.parse(getColumnValue(cursor, KEY_DATETIME)).getTime(),
                    getColumnValue(cursor, KEY_USER_NOTE));
        }
    }

    /**
     * Builds the column values shared by insert and update; _id is not included, so an insert gets
     * a new ID and an update keeps the old one.
     */
    protected ContentValues makeMeasurementContentValues(BloodPressureMeasurement bloodPressureMeasurement) {
        ContentValues contentValues = new ContentValues();
        synchronized (ISO8601FORMAT) {
            contentValues.put(KEY_SYSTOLIC, bloodPressureMeasurement.getSystolic());
            contentValues.put(KEY_DIASTOLIC, bloodPressureMeasurement.getDiastolic());
            contentValues.put(KEY_PULSE, bloodPressureMeasurement.getPulse());
            // The table keeps the datetime with its offset and a timestamp equal to it, as the
            // current version writes them (BloodPressure, migrate-to-v8.sql).
            String datetime = new DateTime(bloodPressureMeasurement.getDatetime()).toString("yyyy-MM-dd'T'HH:mm:ssZZ");
            contentValues.put(KEY_DATETIME, datetime);
            contentValues.put("timestamp", datetime);
            contentValues.put(KEY_USER_NOTE, bloodPressureMeasurement.getUserNote());

            // user_id is added only under build 2, taken from the current user in Preferences.
            if (Build.getBuild(BloodPressureDiary.getAppContext()) == 2)
                contentValues.put(BloodPressureMeasurementDao.KEY_USER_ID,
                        Preferences.getInstance().getCurrentUser());

            return contentValues;
        }
    }

    /**
     * Matches on systolic, diastolic, pulse and datetime only, ignoring the note and the del flag.
     * The datetime is formatted with its offset, as makeMeasurementContentValues stores it.
     */
    public boolean isContains (BloodPressureMeasurement measurement) {
        Cursor cursor;
        synchronized (ISO8601FORMAT) {
            cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                    ALL_MEASUREMENT_PROPERTIES, KEY_SYSTOLIC + "=?" + AND + KEY_DIASTOLIC + "=?" + AND +
                            KEY_PULSE + "=?" + AND + KEY_DATETIME + "=?"+getUserCondition(true),
                    new String[]{String.valueOf(measurement.getSystolic()),
                            String.valueOf(measurement.getDiastolic()),
                            String.valueOf(measurement.getPulse()),
                            new DateTime(measurement.getDatetime()).toString("yyyy-MM-dd'T'HH:mm:ssZZ")}, null);
        }
        // True when at least one row matches; the datetime strings must carry the same offset to
        // compare equal.
        return cursor.getCount()!=0;
    }

    /**
     * Inserts under the given userId, whatever the build or current user.
     */
    public void addBloodPressureMeasurementByUserId(BloodPressureMeasurement bloodPressureMeasurement,
                                                    int userId) {
        getContentResolver().insert(BloodPressureDiaryContentProvider.getBloodPressureUri(),
                makeMeasurementContentValues(bloodPressureMeasurement, userId));
    }

    private ContentValues makeMeasurementContentValues(BloodPressureMeasurement bloodPressureMeasurement,
                                                       int userId) {
        ContentValues cv = makeMeasurementContentValues(bloodPressureMeasurement);
        // Put after the base values, so it replaces any user_id that makeMeasurementContentValues
        // set under build 2.
        cv.put(KEY_USER_ID, userId);
        return cv;
    }

}
