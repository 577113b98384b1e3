/*
 * Creates the version 1 tables: the measurement table, which is kept if it already exists, and
 * new_user_marker, which is always dropped and recreated, so any rows it held are lost.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.database.sqlite.SQLiteDatabase;

public class V1Migration implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        createBloodPressureMeasurementTable(db);
        createNewUserMarkerTable(db);
    }

    protected void createNewUserMarkerTable(SQLiteDatabase db) {
        // Dropping first lets the CREATE below succeed even when the table is already there.
        db.execSQL("DROP TABLE IF EXISTS new_user_marker");
        db.execSQL("CREATE TABLE new_user_marker (_id INTEGER PRIMARY KEY);");
    }

    protected void createBloodPressureMeasurementTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS blood_pressure_measurement (_id INTEGER PRIMARY KEY," +
                "systolic INTEGER," +
                "diastolic INTEGER," +
                "pulse INTEGER," +
                "datetime TEXT," +
                "user_note TEXT" +
                ");");
    }
}
