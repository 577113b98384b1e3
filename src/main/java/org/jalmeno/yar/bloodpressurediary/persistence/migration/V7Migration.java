/*
 * Upgrades the schema by rebuilding the reminders table with new columns through a rename, create,
 * copy and drop sequence, then adding a medications table. Existing reminder rows are kept and
 * filled with fixed values for the new required columns.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.database.sqlite.SQLiteDatabase;

import org.jalmeno.yar.bloodpressurediary.util.DateTimeFormatter;
import org.joda.time.DateTime;

public class V7Migration implements Migration {
    /**
     * Renaming must come first: while a reminders table exists, CREATE TABLE IF NOT EXISTS does
     * nothing, and the copy would read from and write into the old table.
     */
    @Override
    public void migrate(SQLiteDatabase db) {
        //save reminders table
        renameRemindersTableToTempTable(db);

        createRemindersTable(db);

        moveDataFromTempTableToRemindersTable(db);

        dropTempTable(db);

        //add medication table
        createMedicationsTable(db);
    }

    private void renameRemindersTableToTempTable(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE reminders RENAME TO temp_table;");
    }

    private void createRemindersTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS reminders(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "time TEXT NOT NULL," +
                "days TEXT NOT NULL," +
                "user_id INTEGER NOT NULL REFERENCES users(_id) ON DELETE CASCADE," +
                "timestamp TEXT NOT NULL," +
                "title TEXT," +
                "info TEXT," +
                "class TEXT NOT NULL," +
                "method TEXT," +
                "owner_id TEXT," +
                "start TEXT NOT NULL," +
                "end TEXT," +
                "external_id TEXT," +
                "dosync INTEGER NOT NULL DEFAULT 1," +
                "del INTEGER NOT NULL DEFAULT 0" +
                ");");
    }

    private void moveDataFromTempTableToRemindersTable(SQLiteDatabase db) {
        // Every copied row gets the migration time as both timestamp and start, class "bp" and
        // method "app". title, info, owner_id, end and external_id stay null, and dosync and del
        // take their defaults 1 and 0. The two times come from separate new DateTime() calls, so
        // they can differ slightly.
        db.execSQL("INSERT INTO reminders(_id, time, days, user_id, timestamp, class, method, start) " +
                "SELECT _id, time, days, user_id, \"" +
                DateTimeFormatter.dateTimeToMddString(new DateTime()) + "\", " +
                "\"bp\", " +
                "\"app\", " +
                "\"" + DateTimeFormatter.dateTimeToMddString(new DateTime()) + "\" " +
                "FROM temp_table;");
    }

    private void dropTempTable(SQLiteDatabase db) {
        // Dropped only after the copy, because it holds the only remaining copy of the old
        // reminder rows.
        db.execSQL("DROP TABLE temp_table;");
    }


    private void createMedicationsTable(SQLiteDatabase db) {
        // Each medication row must name a user, and deleting that user deletes its medication rows
        // through the cascade, just as in reminders.
        db.execSQL("CREATE TABLE IF NOT EXISTS medications(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "medication_name TEXT NOT NULL," +
                "medication_id TEXT," +
                "medication_count REAL," +
                "medication_dsc TEXT," +
                "dose REAL," +
                "event_id TEXT," +
                "event_at TEXT," +
                "event_time TEXT NOT NULL," +
                "event_result TEXT," +
                "user_id INTEGER NOT NULL REFERENCES users(_id) ON DELETE CASCADE," +
                "timestamp TEXT NOT NULL," +
                "external_id TEXT," +
                "dosync INTEGER NOT NULL DEFAULT 1," +
                "del INTEGER NOT NULL DEFAULT 0" +
                ");");
    }
}
