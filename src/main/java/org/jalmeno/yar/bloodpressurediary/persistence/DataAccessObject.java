/*
 * Base for the DAOs: gives them the content resolver from the application context and a helper
 * that reads a cursor column as a string by its name.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.ContentResolver;
import android.database.Cursor;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;

public abstract class DataAccessObject {
    protected ContentResolver getContentResolver() {
        return BloodPressureDiary.getAppContext().getContentResolver();
    }

    protected String getColumnValue(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndex(columnName));
    }
}
