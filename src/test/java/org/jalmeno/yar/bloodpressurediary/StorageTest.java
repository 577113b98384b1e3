/*
 * Covers the storage layer: a measurement belongs to the current user, a version-1 database is
 * migrated to version 9, and the content provider answers both its current and its older URIs. The
 * DAOs come from the application's object graph by injecting into real classes and reading their
 * fields. The current-user setting is built as the graph's module builds it, so changing it
 * changes what the DAO sees. The morning-slice test runs the older measurement DAO in a zone other
 * than UTC.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.inTimeZone;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.readField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.monitor.AnDConnectionListener;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDiaryContentProvider;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseHelper;
import org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureProvider;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.settings.module.CurrentUserSettingsModule;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Storage: measurements per current user through the application's graph, the upgrade of an
 * older database by the migrations, and the content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Robolectric gives each test a fresh application, so each test starts with empty preferences
     * and its own database file.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void measurementIsKeptForTheCurrentUserOnly() {
        BloodPressureDao dao = bloodPressureDao();
        // The graph hands its UserDao to an AlarmBroadcastReceiver; reading it from there gives
        // the same instance the app uses.
        UserDao userDao = injected(new AlarmBroadcastReceiver(), "userDao");
        IntLocalSetting currentUser = currentUserSetting();
        User other = new User();
        other.setName("Other");
        userDao.create(other);

        // Stored for the current user, who is user 1 until the setting changes.
        dao.create(measurement(131, 85, 66));
        assertEquals(1, dao.numberOfRecords());
        // Switching to the newly added user hides the reading: both the count and the page are
        // empty.
        currentUser.set(userDao.retrieveLastAddedUser().getId());
        assertEquals(0, dao.numberOfRecords());
        assertTrue(dao.retrieveBloodPressuresWithOffsetAndLimit(0, 10).isEmpty());

        // Back to user 1, the reading is found again with all of its values.
        currentUser.set(1);
        List<BloodPressure> read = dao.retrieveBloodPressuresWithOffsetAndLimit(0, 10);
        assertEquals(1, read.size());
        assertEquals(131, read.get(0).getSystolic());
        assertEquals(85, read.get(0).getDiastolic());
        assertEquals(66, read.get(0).getPulse());
    }

    @Test
    public void databaseOfVersionOneIsUpgraded() {
        File file = app.getDatabasePath("bloodPressureDiary.db");
        // Removes any database left from an earlier run, so the helper is sure to find the
        // version-1 file built below.
        app.deleteDatabase(file.getName());
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The schema of version 1 (V1Migration) with one measurement of that time.
        old.execSQL("CREATE TABLE blood_pressure_measurement (_id INTEGER PRIMARY KEY, systolic INTEGER,"
                + " diastolic INTEGER, pulse INTEGER, datetime TEXT, user_note TEXT);");
        old.execSQL("CREATE TABLE new_user_marker (_id INTEGER PRIMARY KEY);");
        old.execSQL("INSERT INTO blood_pressure_measurement (systolic, diastolic, pulse, datetime, user_note)"
                + " VALUES (142, 91, 77, '2014-03-02T08:15:00', 'old');");
        // Setting version 1 makes DatabaseHelper apply every migration from 1 up to the current 9
        // on its next open.
        old.setVersion(1);
        old.close();

        DatabaseHelper helper = new DatabaseHelper(app);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            assertEquals(9, db.getVersion());
            BloodPressureDao dao = helper.createBloodPressureDao(currentUserSetting());
            List<BloodPressure> read = dao.retrieveBloodPressuresWithOffsetAndLimit(0, 10);
            assertEquals(1, read.size());
            assertEquals(142, read.get(0).getSystolic());
            assertEquals("old", read.get(0).getUserNote());
            // The datetime, stored as ISO text in version 1, is still read back as the right year
            // after migration.
            assertEquals(2014, read.get(0).getDatetime().getYear());
            // The default user made by V3Migration owns it; later tables exist.
            assertEquals(1, count(db, "SELECT COUNT(*) FROM users"));
            // Counting medications fails unless the table exists, so a count of 0 shows that the
            // later migrations created it.
            assertEquals(0, count(db, "SELECT COUNT(*) FROM medications"));
        } finally {
            helper.close();
        }
    }

    @Test
    public void providerAnswersCurrentAndOlderUris() {
        // The stored reading belongs to the default user, id 1, which the user_id column below
        // returns.
        bloodPressureDao().create(measurement(118, 76, 60));
        ContentResolver resolver = app.getContentResolver();

        Cursor cursor = resolver.query(BloodPressureProvider.BLOOD_PRESSURE_URI,
                new String[] {"systolic", "user_id"}, null, null, null);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(118, cursor.getInt(0));
            assertEquals(1, cursor.getInt(1));
        } finally {
            cursor.close();
        }

        // The older version's paths, under the same authority, as its DAOs build them.
        Uri older = BloodPressureDiaryContentProvider.getBloodPressureUri().buildUpon()
                .appendQueryParameter(BloodPressureDiaryContentProvider.QUERY_PARAMETER_LIMIT, "1").build();
        // The older URI carries a limit of 1, and the single row it returns is the same reading's
        // pulse.
        cursor = resolver.query(older, new String[] {"pulse"}, null, null, null);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(60, cursor.getInt(0));
        } finally {
            cursor.close();
        }
        cursor = resolver.query(BloodPressureDiaryContentProvider.getUsersUri(), new String[] {"name"},
                null, null, null);
        try {
            // The users URI returns the single default user.
            assertEquals(1, cursor.getCount());
        } finally {
            cursor.close();
        }
    }

    /** The older DAO's morning slice (06:00-12:00) holds a reading taken at 08:00 local time outside UTC. */
    @Test
    public void morningSliceHoldsAnEightOClockReadingInANonUtcZone() {
        // Moscow is UTC+3, so 08:00 there is 05:00 UTC. The reading falls in the 06:00-12:00 slice
        // only when the hours are compared in local time.
        inTimeZone("Europe/Moscow", () -> {
            BloodPressureMeasurementDao dao = new BloodPressureMeasurementDao();
            dao.addBloodPressureMeasurement(new BloodPressureMeasurement(null, 127, 82, 64,
                    new DateTime(2024, 5, 6, 8, 0).getMillis(), ""));
            List<BloodPressureMeasurement> morning = dao.getBloodPressureMeasurementInTimePeriod(6, 0, 12, 0);
            assertEquals(1, morning.size());
            assertEquals(127, morning.get(0).getSystolic());
        });
    }

    /** The DAO as the graph injects it into a class the program joins (a monitor's listener). */
    private BloodPressureDao bloodPressureDao() {
        // The connection listener is built only so that the graph has a target to fill; the null
        // argument is never used here.
        return injected(new AnDConnectionListener(app, null), "bloodPressureDao");
    }

    @SuppressWarnings("unchecked")
    private <T> T injected(Object target, String fieldName) {
        // Fills the target's injected fields from the application's graph, then reads one back. A
        // wrong type surfaces as a ClassCastException where the caller assigns it.
        ObjectGraphService.getObjectGraph(app).inject(target);
        return (T) readField(target, fieldName);
    }

    /** The current-user setting as the graph's module makes it. */
    private IntLocalSetting currentUserSetting() {
        // A fresh module reading the same shared preferences, so set() here changes the current
        // user the injected DAOs see.
        CurrentUserSettingsModule module = new CurrentUserSettingsModule();
        return module.provideCurrentUser(module.provideSharedPreferenceProvider(app));
    }

    private static BloodPressure measurement(int systolic, int diastolic, int pulse) {
        // A fixed morning time, so the readings sort and show the same way on every run.
        return new BloodPressure(systolic, diastolic, pulse, new DateTime(2024, 5, 6, 7, 8));
    }

    private static long count(SQLiteDatabase db, String sql) {
        // COUNT(*) always returns one row, so the first column of the first row is the count.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            cursor.close();
        }
    }
}
