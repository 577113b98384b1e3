/*
 * Stores and reads per-measurement context values through the app's content provider, one row for
 * each measurement id and context type. addContextData and updateContextData walk every
 * ContextDataTypeEnum value, skip values equal to "0.0" or "0:0:0:0", and write the rest.
 * updateContextData first counts matching rows to choose between an insert and an update.
 * getAirPressureById reads back one type, and the delete methods remove rows by id or all at once.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.ContentValues;
import android.database.Cursor;

import org.jalmeno.yar.mddsynclib.model.ContextData;
import org.jalmeno.yar.mddsynclib.util.ContextDataTypeEnum;

public class ContextDataDao extends DataAccessObject {
    public static final String KEY_ID = "_id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_VALUE = "value";

    /**
     * A value equal to this string is never written by add or update.
     */
    private static final String INCORRECT_CELLID = "0:0:0:0";
    /**
     * Appended to a column name to build a placeholder condition, e.g. KEY_ID + QUERY_STRING gives
     * "_id=?".
     */
    private static final String QUERY_STRING = "=?";

    /**
     * Inserts one row per type whose value passes the filter, without checking for existing rows;
     * updateContextData is the path that chooses between insert and update for rows that may
     * already exist.
     */
    public void addContextData(ContextData contextData) {
        for(ContextDataTypeEnum type : ContextDataTypeEnum.values()) {
            String value = contextData.getContextDataByType(type);
            if(!"0.0".equals(value) && !INCORRECT_CELLID.equals(value)) {
                getContentResolver().insert(BloodPressureDiaryContentProvider.getContextDataUri(),
                        makeContextDataContentValues(contextData.getId(), type, value));
            }
        }
    }

    /**
     * The type is stored by its integer code, not its enum name, so queries must compare against
     * getIntValue().
     */
    private ContentValues makeContextDataContentValues(int id, ContextDataTypeEnum type, String value) {
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_TYPE, type.getIntValue());
        values.put(KEY_VALUE, value);
        return values;
    }

    /**
     * Returns -1.0f when no air-pressure row exists for the id; otherwise it returns the first
     * matching row's value read as a float.
     */
    public float getAirPressureById(int id) {
        float pressure = -1.0f;
        Cursor cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getContextDataUri(),
                new String[] {KEY_VALUE}, KEY_ID + QUERY_STRING + " AND " + KEY_TYPE + QUERY_STRING,
                new String[]{String.valueOf(id), String.valueOf(ContextDataTypeEnum.AIR_PRESSURE.getIntValue())}, null);

        if(cursor.getCount() != 0) {
            cursor.moveToFirst();
            pressure = cursor.getFloat(0);
        }

        cursor.close();
        return pressure;
    }

    /**
     * A type whose new value is filtered out leaves any stored row for that type untouched.
     */
    public void updateContextData(ContextData contextData) {
        for(ContextDataTypeEnum type : ContextDataTypeEnum.values()) {
            String value = contextData.getContextDataByType(type);
            if(!"0.0".equals(value) && !INCORRECT_CELLID.equals(value)) {
                String id = String.valueOf(contextData.getId());
                String intType = String.valueOf(type.getIntValue());
                // Counting rows for the (id, type) pair tells whether this type already has a row
                // for the measurement.
                Cursor cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getContextDataUri(),
                        new String[] {"COUNT(*)"}, KEY_ID + QUERY_STRING + " AND " + KEY_TYPE + QUERY_STRING,
                        new String[] {id, intType}, null);
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                cursor.close();
                if(count == 0) {
                    getContentResolver().insert(BloodPressureDiaryContentProvider.getContextDataUri(),
                            makeContextDataContentValues(contextData.getId(), type, value));
                } else {
                    updateExistingContextData(id, intType, value);
                }
            }
        }
    }

    /**
     * Only the value column changes; id and type stay as the row's key.
     */
    private void updateExistingContextData(String id, String intType, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_VALUE, value);
        getContentResolver().update(BloodPressureDiaryContentProvider.getContextDataUri(),
                contentValues, KEY_ID + QUERY_STRING + " AND " + KEY_TYPE + QUERY_STRING, new String[] {id, intType});
    }

    public void deleteContextDataById(int id) {
        getContentResolver().delete(BloodPressureDiaryContentProvider.getContextDataUri(), KEY_ID + QUERY_STRING,
                new String[] { String.valueOf(id) });
    }

    public void deleteAllContextData() {
        // A null selection applies the delete to every row at the URI.
        getContentResolver().delete(BloodPressureDiaryContentProvider.getContextDataUri(), null, null);
    }
}
