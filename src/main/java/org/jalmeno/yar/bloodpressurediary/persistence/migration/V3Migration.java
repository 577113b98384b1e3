/*
 * Upgrades the schema to per-user data. It creates a users table holding one default user, copies
 * settings from the default SharedPreferences into a preferences table keyed by name and user,
 * creates a reminders table, and adds a user_id column to measurements. The steps run in a fixed
 * order because the default user must exist before preference rows and existing measurements refer
 * to its id 1.
 */
package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import org.jalmeno.yar.bloodpressurediary.R;

public class V3Migration implements Migration {

    /**
     * Before version 3 there were no users: everything belongs to the default user added here.
     */
    private static final int DEFAULT_USER_ID = 1;

    /**
     * Supplies the default user's name from resources and the SharedPreferences being copied.
     */
    private final Context context;

    public V3Migration(Context context) {
        this.context = context;
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        createUsersTable(db);
        createPreferencesTable(db);
        createRemindersTable(db);
        updateBloodPressureMeasurementTable(db);
    }

    private void createUsersTable(SQLiteDatabase db) {
        // On a newly created table, AUTOINCREMENT gives the first inserted row id 1, which
        // DEFAULT_USER_ID and the measurement column default both assume.
        db.execSQL("CREATE TABLE IF NOT EXISTS users (" +
                "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL" +
                ");");

        addDefaultUser(db);

        createDeleteLastUserTrigger(db);
    }

    private void addDefaultUser(SQLiteDatabase db) {
        db.execSQL("INSERT INTO users (name) VALUES (?);",
                new Object[] { context.getResources().getString(R.string.default_user) });
    }

    /**
     * Fires before each deleted row and aborts while fewer than two users remain. With one user
     * the count is 1, so the delete fails; with two users, deleting one passes, but deleting both
     * in one statement aborts at the second row and the whole statement is undone.
     */
    private void createDeleteLastUserTrigger(SQLiteDatabase db) {
        db.execSQL("CREATE TRIGGER prohibit_last_user_deleting BEFORE DELETE ON users " +
                "BEGIN SELECT RAISE(ABORT, 'deletion disabled')" +
                " WHERE (SELECT count(*) FROM users) < 2;" +
                " END;");
    }

    private void createPreferencesTable(SQLiteDatabase db) {
        // The composite key allows each setting name only once per user.
        db.execSQL("CREATE TABLE IF NOT EXISTS preferences (" +
                "name TEXT NOT NULL," +
                "value TEXT," +
                "user_id INTEGER NOT NULL REFERENCES users(_id) ON DELETE CASCADE," +
                "PRIMARY KEY (name, user_id)" +
                ");");

        migrateSharedPreferencesToDatabase(db);
    }

    /**
     * Each value is read with a default for an absent key and stored as text, e.g. a missing
     * systolicNorm becomes "120" and a boolean becomes "true" or "false".
     */
    private void migrateSharedPreferencesToDatabase(SQLiteDatabase db) {
        insertRowsWithSettings(db);
        insertRowsWithStatisticPreferences(db);
        insertRowsWithExportPreferences(db);
        insertRowsWithRecognitionPreferences(db);
        insertRowsWithNorms(db);
        insertRow(db, "first_time_plot_page",
                String.valueOf(sharedPreferences().getBoolean("first_time_plot_page", true)));
    }

    /**
     * Fetched again on every call.
     */
    private SharedPreferences sharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private void insertRowsWithSettings(SQLiteDatabase db) {
        insertRow(db, "isGroupRecords",
                String.valueOf(sharedPreferences().getBoolean("isGroupRecords", true)));

        insertRow(db, "isMeasurementReceivingEnabled",
                String.valueOf(sharedPreferences().getBoolean("isMeasurementReceivingEnabled", false)));

        // Read as a string, so it is copied unchanged, with "30" as the default.
        insertRow(db, "maxRecordAge",
                sharedPreferences().getString("maxRecordAge", "30"));

        insertRow(db, "isDeleteOldRecords",
                String.valueOf(sharedPreferences().getBoolean("isDeleteOldRecords", false)));

        insertRow(db, "isUsageCamera",
                String.valueOf(sharedPreferences().getBoolean("isUsageCamera", false)));
    }

    private void insertRowsWithStatisticPreferences(SQLiteDatabase db) {
        // Absent dates are copied as "0".
        insertRow(db, "statisticPeriodStartDate",
                String.valueOf(sharedPreferences().getLong("statisticPeriodStartDate", 0)));

        insertRow(db, "statisticPeriodEndDate",
                String.valueOf(sharedPreferences().getLong("statisticPeriodEndDate", 0)));

        insertRow(db, "statisticPeriodSpinner",
                String.valueOf(sharedPreferences().getInt("statisticPeriodSpinner", 0)));
    }

    private void insertRowsWithExportPreferences(SQLiteDatabase db) {
        insertRow(db, "exportPeriodSpinner",
                String.valueOf(sharedPreferences().getInt("exportPeriodSpinner", 0)));

        insertRow(db, "exportTypeSpinner",
                String.valueOf(sharedPreferences().getInt("exportTypeSpinner", 0)));
    }

    private void insertRowsWithRecognitionPreferences(SQLiteDatabase db) {
        insertRow(db, "freeRecognitionCount",
                String.valueOf(sharedPreferences().getInt("freeRecognitionCount", 0)));

        insertRow(db, "showRecognitionHint",
                String.valueOf(sharedPreferences().getBoolean("showRecognitionHint", true)));
    }

    private void insertRowsWithNorms(SQLiteDatabase db) {
        insertRow(db, "systolicNorm",
                String.valueOf(sharedPreferences().getInt("systolicNorm", 120)));

        insertRow(db, "diastolicNorm",
                String.valueOf(sharedPreferences().getInt("diastolicNorm", 80)));
    }

    /**
     * Every migrated row belongs to the default user.
     */
    private void insertRow(SQLiteDatabase db, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        values.put("user_id", DEFAULT_USER_ID);
        // SQLiteDatabase.insert returns -1 instead of throwing when a row breaks a constraint,
        // such as a second row with the same name for user 1, and that result is ignored here.
        db.insert("preferences", null, values);
    }

    private void createRemindersTable(SQLiteDatabase db) {
        StringBuilder command = new StringBuilder();
        command.append("CREATE TABLE IF NOT EXISTS reminders(");
        // The version 3 reminders columns; V7Migration copies _id, time, days and user_id on.
        command.append("_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        command.append("time" + " TEXT NOT NULL, ");
        command.append("days" + " TEXT NOT NULL,");
        command.append("user_id"
                + " INTEGER NOT NULL REFERENCES users(_id) ON DELETE CASCADE,");
        // No default is declared, so every insert must supply turned_on.
        command.append("turned_on" + " INTEGER NOT NULL");
        command.append(");");

        db.execSQL(command.toString());
    }

    private void updateBloodPressureMeasurementTable(SQLiteDatabase db) {
        // DEFAULT 1 assigns every existing measurement to the default user without a separate
        // UPDATE.
        db.execSQL("ALTER TABLE blood_pressure_measurement " +
                "ADD COLUMN user_id INTEGER DEFAULT 1 REFERENCES users(_id) ON DELETE CASCADE;");
    }
}
