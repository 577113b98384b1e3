package org.jalmeno.yar.bloodpressurediary.persistence.migration;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;

/**
 * Users must exist before preferences and reminders, which reference users(_id). The measurement
 * table is altered last, once the default user exists.
 */
public class V3Migration implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        createUsersTable(db);
        createPreferencesTable(db);
        createRemindersTable(db);
        updateBloodPressureMeasurementTable(db);
    }

    private void createUsersTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users (" +
                "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL" +
                ");");

        // On a freshly created users table, AUTOINCREMENT gives this first user _id 1. That id
        // matches the DEFAULT 1 given to old measurements in updateBloodPressureMeasurementTable.
        addDefaultUser(db);

        createDeleteLastUserTrigger(db);
    }

    private void addDefaultUser(SQLiteDatabase db) {
        db.execSQL("INSERT INTO users (name) VALUES (?);",
                new Object[] { BloodPressureDiary.getAppContext().getResources().getString(R.string.default_user) });
    }

    private void createDeleteLastUserTrigger(SQLiteDatabase db) {
        // Fires before each row delete. With one user, count(*) is 1 < 2, so the delete is aborted
        // and the last user always remains.
        db.execSQL("CREATE TRIGGER prohibit_last_user_deleting BEFORE DELETE ON users " +
                "BEGIN SELECT RAISE(ABORT, 'deletion disabled')" +
                " WHERE (SELECT count(*) FROM users) < 2;" +
                " END;");
    }

    private void createPreferencesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS preferences (" +
                "name TEXT NOT NULL," +
                "value TEXT," +
                "user_id INTEGER NOT NULL REFERENCES users(_id) ON DELETE CASCADE," +
                "PRIMARY KEY (name, user_id)" +
                ");");

        migrateSharedPreferencesToDatabase(db);
    }

    /**
     * Copies the SharedPreferences values into rows. When a key is absent, the default given at
     * each call is stored instead. Booleans and numbers are stored as text, for example "true" or
     * "120".
     */
    private void migrateSharedPreferencesToDatabase(SQLiteDatabase db) {
        insertRowsWithSettings(db);
        insertRowsWithStatisticPreferences(db);
        insertRowsWithExportPreferences(db);
        insertRowsWithRecognitionPreferences(db);
        insertRowsWithNorms(db);
        insertRow(db, "first_time_plot_page",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getBoolean("first_time_plot_page", true)));
    }

    private void insertRowsWithSettings(SQLiteDatabase db) {
        insertRow(db, "isGroupRecords",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getBoolean("isGroupRecords", true)));

        insertRow(db, "isMeasurementReceivingEnabled",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getBoolean("isMeasurementReceivingEnabled", false)));

        // maxRecordAge is already a string in SharedPreferences, so it is stored as is.
        insertRow(db, "maxRecordAge",
                Preferences.getInstance().getSharedPreferences().getString("maxRecordAge", "30"));

        insertRow(db, "isDeleteOldRecords",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getBoolean("isDeleteOldRecords", false)));

        insertRow(db, "isUsageCamera",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getBoolean("isUsageCamera", false)));
    }

    private void insertRowsWithStatisticPreferences(SQLiteDatabase db) {
        insertRow(db, "statisticPeriodStartDate",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getLong("statisticPeriodStartDate", 0)));

        insertRow(db, "statisticPeriodEndDate",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getLong("statisticPeriodEndDate", 0)));

        insertRow(db, "statisticPeriodSpinner",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getInt("statisticPeriodSpinner", 0)));
    }

    private void insertRowsWithExportPreferences(SQLiteDatabase db) {
        insertRow(db, "exportPeriodSpinner",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getInt("exportPeriodSpinner", 0)));

        insertRow(db, "exportTypeSpinner",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getInt("exportTypeSpinner", 0)));
    }

    private void insertRowsWithRecognitionPreferences(SQLiteDatabase db) {
        insertRow(db, "freeRecognitionCount",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getInt("freeRecognitionCount", 0)));

        insertRow(db, "showRecognitionHint",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getBoolean("showRecognitionHint", true)));
    }

    private void insertRowsWithNorms(SQLiteDatabase db) {
        insertRow(db, "systolicNorm",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getInt("systolicNorm", 120)));

        insertRow(db, "diastolicNorm",
                String.valueOf(Preferences.getInstance().getSharedPreferences().getInt("diastolicNorm", 80)));
    }

    /**
     * Every migrated row belongs to the user returned by getCurrentUser at migration time.
     */
    private void insertRow(SQLiteDatabase db, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        values.put("user_id", Preferences.getInstance().getCurrentUser());
        // SQLiteDatabase.insert returns -1 instead of throwing, so a duplicate (name, user_id) is
        // skipped silently.
        db.insert("preferences", null, values);
    }

    private void createRemindersTable(SQLiteDatabase db) {
        StringBuilder command = new StringBuilder();
        command.append("CREATE TABLE IF NOT EXISTS reminders(");
        // Column names come from RemindersDao, so the schema matches that DAO's queries.
        command.append(RemindersDao.getInstance().KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,");
        command.append(RemindersDao.getInstance().KEY_TIME + " TEXT NOT NULL, ");
        command.append(RemindersDao.getInstance().KEY_DAYS + " TEXT NOT NULL,");
        command.append(RemindersDao.getInstance().KEY_USER_ID
                + " INTEGER NOT NULL REFERENCES users(_id) ON DELETE CASCADE,");
        command.append(RemindersDao.getInstance().KEY_TURNED_ON + " INTEGER NOT NULL");
        command.append(");");

        db.execSQL(command.toString());
    }

    private void updateBloodPressureMeasurementTable(SQLiteDatabase db) {
        // Existing measurements get user_id 1 through the DEFAULT, assigning them to the default
        // user.
        db.execSQL("ALTER TABLE blood_pressure_measurement " +
                "ADD COLUMN user_id INTEGER DEFAULT 1 REFERENCES users(_id) ON DELETE CASCADE;");
    }
}
