/*
 * Adds the context_data table, which holds at most one value per measurement and context type; its
 * _id refers to a measurement row and is declared to cascade when that row is deleted.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.database.sqlite.SQLiteDatabase;

public class V5Migration implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        createContextDataTable(db);
    }

    private void createContextDataTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS context_data (" +
                "_id INTEGER REFERENCES blood_pressure_measurement(_id) ON DELETE CASCADE, " +
                "type INTEGER, " +
                "value TEXT, " +
                "PRIMARY KEY (_id, type)" +
                ")");
    }
}
