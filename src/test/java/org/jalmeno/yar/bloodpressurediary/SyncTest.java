/*
 * Runs the app's synchronization against an in-process MDD server, and every step goes through the
 * app's own UI: the drawer, the profile, the sync setup screen, its dialogs and toasts. The server
 * starts before each test and stops after it. openSyncSettings builds a new MainActivity and
 * clicks through the agreement dialog, and logIn and fillAccountPopup fill the account dialog.
 * Each test then waits for the sync to finish and checks both the server's records and the local
 * database. Local records are written straight through DatabaseHelper with user 1, and the graph's
 * BloodPressureDao is used where a deletion must go through the app's own path.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.drawer;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.registerOnServer;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.waitFor;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.waitForSyncCompleted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.Medication;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseHelper;
import org.jalmeno.yar.bloodpressurediary.util.MedicationEventResultEnum;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.mandala.model.SynchronizableRecord;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.settings.view.ButtonSettingItemView;
import org.jalmeno.yar.mddserver.MDDStandInServer;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Synchronization with the MDD server, from the synchronization settings screen (drawer, profile,
 * "Set up synchronization") against the stand-in server on the port the app's
 * mdd_server_address names.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /** Entry point to the application's BloodPressureDao; its adapter is hand-written like the app's. */
    public static class DaoModule {
        /**
         * Declares BloodPressureDao as an injectable key for the Dagger 1 graph, so plus(new
         * DaoModule()).get(BloodPressureDao.class) can return it.
         */
        public static final class $ModuleAdapter extends dagger.internal.ModuleAdapter<DaoModule> {
            public $ModuleAdapter() {
                // Arguments in order: the module class and its injectable keys, then no static
                // injections, no overrides, no included modules, an incomplete module, and library
                // set to true.
                super(DaoModule.class, new String[] {"members/" + BloodPressureDao.class.getName()},
                        new Class<?>[0], false, new Class<?>[0], false, true);
            }
        }
    }

    private static final String EMAIL = "user@example.com";
    private static final String PASSWORD = "secret123";

    /**
     * A new server for each test, so accounts and records never carry over from one test to the
     * next.
     */
    private MDDStandInServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // The default port is the one the app's server address points to.
        server = new MDDStandInServer(MDDStandInServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        // Stopped after every test so that the next test's server can bind the same port.
        server.stop();
    }

    @Test
    public void registrationCreatesAccountAndLogsIn() {
        openSyncSettings();
        // Registration takes the password twice; the third field of the popup is the confirmation.
        activity.findViewById(R.id.mdd_registration).performClick();
        fillAccountPopup(EMAIL, PASSWORD, PASSWORD);
        waitForSyncCompleted();

        assertTrue(server.hasAccount(EMAIL));
        // The password-reset button is enabled only while logged in, so this shows that
        // registration also logged in.
        assertTrue(activity.findViewById(R.id.mdd_password_reset).isEnabled());
        // Back returns to the settings page, where the setup button's subtitle names the account.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        ButtonSettingItemView setup = activity.findViewById(R.id.synchronization_setup_button);
        assertEquals("Cloud service account (" + EMAIL + ")", ((TextView) setup.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void loginSendsLocalMeasurementsRemindersMedicationsAndProfile() throws Exception {
        // Creates the account on the server directly, without the UI, so that the login alone
        // carries the local records up.
        registerOnServer(EMAIL, PASSWORD);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Written through the raw DAO with user 1 and no server id, so the first sync must send
        // it.
        db.getRuntimeExceptionDao(BloodPressure.class).create(record(new BloodPressure(131, 82, 70, new DateTime(2024, 5, 1, 8, 0))));
        Reminder reminder = record(new Reminder(ReminderClassEnum.BLOOD_PRESSURE));
        reminder.setTitle("Morning");
        db.getRuntimeExceptionDao(Reminder.class).create(reminder);
        db.getRuntimeExceptionDao(Medication.class).create(record(new Medication("Aspirin", "", "r1",
                new DateTime(2024, 5, 1, 9, 0), new DateTime(2024, 5, 1, 9, 5), MedicationEventResultEnum.DONE)));

        openSyncSettings();
        logIn(EMAIL, PASSWORD);
        waitForSyncCompleted();

        // Readings and medications both go to the "object" collection, in no fixed order, so each
        // is picked out by its namespace.
        List<JsonObject> objects = server.getRecords(EMAIL, "object");
        assertEquals(2, objects.size());
        JsonObject bp = objects.get(0).get("namespace").getAsString().equals("bp") ? objects.get(0) : objects.get(1);
        JsonObject medication = bp == objects.get(0) ? objects.get(1) : objects.get(0);
        assertEquals(131, bp.get("systolic").getAsInt());
        assertEquals("Aspirin", medication.get("medication_name").getAsString());
        // Reminders go to the "schedule" collection.
        List<JsonObject> schedules = server.getRecords(EMAIL, "schedule");
        assertEquals(1, schedules.size());
        assertEquals("Morning", schedules.get(0).get("title").getAsString());
        // The profile's nickname comes from the local default user.
        assertEquals("Me", server.getProfile(EMAIL).get("nickname").getAsString());
    }

    @Test
    public void loginBringsRecordsFromServerIntoDiary() throws Exception {
        registerOnServer(EMAIL, PASSWORD);
        // Records as another device would have sent them, waiting on the server before this device
        // logs in.
        server.addRecord(EMAIL, "object", bp(152, 97, "2024-05-02T07:30:00+00:00"));
        server.addRecord(EMAIL, "schedule", JsonParser.parseString("{\"title\":\"Evening\",\"class\":\"bp\","
                + "\"method\":[\"app\"],\"start\":\"2024-05-01T19:30:00+00:00\",\"end\":\"\",\"day_of_week\":[1,3,5],"
                + "\"timestamp\":\"2024-05-01T10:00:00+00:00\"}").getAsJsonObject());

        openSyncSettings();
        logIn(EMAIL, PASSWORD);
        waitForSyncCompleted();

        // Two Backs leave the sync settings and the profile, back to the pages that show the new
        // reading.
        activity.onBackPressed();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        List<BloodPressure> diary = new DatabaseHelper(RuntimeEnvironment.getApplication())
                .getRuntimeExceptionDao(BloodPressure.class).queryForAll();
        assertEquals(1, diary.size());
        assertEquals(152, diary.get(0).getSystolic());
        assertTrue(texts(activity.findViewById(R.id.main_container)).contains("152/97"));
        List<Reminder> reminders = new DatabaseHelper(RuntimeEnvironment.getApplication())
                .getRuntimeExceptionDao(Reminder.class).queryForAll();
        assertEquals(1, reminders.size());
        assertEquals("Evening", reminders.get(0).getTitle());
        // The days of week from the server's array arrive unchanged on the local reminder.
        assertEquals("[1, 3, 5]", reminders.get(0).getDaysOfWeek().toString());
    }

    @Test
    public void manualSyncSendsLocalDeletionAndBringsDeletionFromServer() throws Exception {
        registerOnServer(EMAIL, PASSWORD);
        server.addRecord(EMAIL, "object", bp(152, 97, "2024-05-02T07:30:00+00:00"));
        // The returned id is kept so that this record can be deleted on the server later, as
        // another device would.
        String deletedElsewhere = server.addRecord(EMAIL, "object", bp(140, 90, "2024-05-03T07:30:00+00:00"));
        openSyncSettings();
        logIn(EMAIL, PASSWORD);
        waitForSyncCompleted();

        // this device deletes the first record, another device the second
        BloodPressureDao dao = ObjectGraphService.getObjectGraph(RuntimeEnvironment.getApplication())
                .plus(new DaoModule()).get(BloodPressureDao.class);
        dao.delete(new DatabaseHelper(RuntimeEnvironment.getApplication())
                .getRuntimeExceptionDao(BloodPressure.class).queryForEq("systolic", 152).get(0));
        server.deleteRecord(EMAIL, "object", deletedElsewhere);
        syncManuallyFromSettings();

        assertEquals("Synchronization finished", ShadowToast.getTextOfLatestToast());
        // Both sides end empty: this device's deletion reached the server, and the server's
        // deletion reached this device.
        assertTrue(server.getRecords(EMAIL, "object").isEmpty());
        assertTrue(new DatabaseHelper(RuntimeEnvironment.getApplication())
                .getRuntimeExceptionDao(BloodPressure.class).queryForAll().isEmpty());
    }

    /** A server error answer to a synchronization request ends the sync with the wrong server answer message. */
    @Test
    public void serverErrorAnswerEndsManualSyncWithWrongServerAnswer() throws Exception {
        registerOnServer(EMAIL, PASSWORD);
        openSyncSettings();
        logIn(EMAIL, PASSWORD);
        waitForSyncCompleted();

        // deleted here, with an id the server doesn't know: its delete request gets 404
        var measurements = new DatabaseHelper(RuntimeEnvironment.getApplication()).getRuntimeExceptionDao(BloodPressure.class);
        // Marked deleted before it is ever synced, so the next sync sends a delete for it.
        BloodPressure deleted = record(new BloodPressure(131, 82, 70, new DateTime(2024, 5, 1, 8, 0)));
        deleted.setDeleted(true);
        measurements.create(deleted);
        // The update hits every row, but the empty account leaves this record as the only local
        // one.
        measurements.updateRaw("UPDATE blood_pressure_measurement SET external_id = 'unknown-id'");
        syncManuallyFromSettings();

        // The 404 answer ends the sync with the wrong-answer toast instead of the finished one.
        assertEquals("Wrong answer from the server", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        registerOnServer(EMAIL, PASSWORD);
        openSyncSettings();
        AlertDialog popup = logIn(EMAIL, "wrong1234");
        // the toast comes first, then the progress dialog closes
        waitFor(() -> "No such user or wrong password".equals(ShadowToast.getTextOfLatestToast())
                && !ShadowDialog.getLatestDialog().isShowing());

        // A refused login keeps the account dialog open so the user can try again, and the reset
        // button stays disabled.
        assertTrue(popup.isShowing());
        assertFalse(activity.findViewById(R.id.mdd_password_reset).isEnabled());
    }

    @Test
    public void passwordResetSendsNewPasswordAndLogsOut() throws Exception {
        openSyncSettings();
        activity.findViewById(R.id.mdd_registration).performClick();
        fillAccountPopup(EMAIL, PASSWORD, PASSWORD);
        waitForSyncCompleted();

        activity.findViewById(R.id.mdd_password_reset).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server records the new password it sent, and the app logs out, which disables the
        // reset button again.
        waitFor(() -> server.getSentPassword(EMAIL) != null && !activity.findViewById(R.id.mdd_password_reset).isEnabled());

        // Clears the broadcasts recorded so far, so only those from the coming login remain.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        logIn(EMAIL, server.getSentPassword(EMAIL));
        waitForSyncCompleted();
        assertTrue(activity.findViewById(R.id.mdd_password_reset).isEnabled());
    }

    private void openSyncSettings() {
        // Each call builds a new activity and stores it in the field that the other helpers and
        // assertions use.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu drawer = drawer(activity);
        drawer.performIdentifierAction(R.id.profile_item, 0);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.synchronization_setup_button).performClick();
        ShadowLooper.idleMainLooper();
        // the agreement dialog comes first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog logIn(String email, String password) {
        activity.findViewById(R.id.mdd_authorization).performClick();
        // Login leaves the confirmation empty because the login dialog does not use it.
        return fillAccountPopup(email, password, "");
    }

    private AlertDialog fillAccountPopup(String email, String password, String confirmation) {
        // Runs the looper so that the dialog the last click opened is showing and is the latest
        // dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mddLogin)).setText(email);
        ((EditText) dialog.findViewById(R.id.mddPassword)).setText(password);
        ((EditText) dialog.findViewById(R.id.mddPasswordConfirmation)).setText(confirmation);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog is returned so that callers can check whether it is still showing after the
        // answer.
        return dialog;
    }

    /** A measurement as another device sends it. */
    private static JsonObject bp(int systolic, int diastolic, String timestamp) {
        JsonObject data = new JsonObject();
        data.addProperty("namespace", "bp");
        data.addProperty("systolic", systolic);
        data.addProperty("diastolic", diastolic);
        // Pulse is fixed at 64. Namespace "bp" is what marks the record as a blood pressure
        // reading.
        data.addProperty("pulse", 64);
        data.addProperty("timestamp", timestamp);
        return data;
    }

    /** A record of the default user, still to be sent. */
    private static <T extends SynchronizableRecord> T record(T record) {
        // User 1 is the default user the app creates, so the sync treats these records as the
        // local user's.
        record.setUserId(1);
        return record;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view can be both a TextView and a ViewGroup, so each check runs on its own. Children
        // are visited depth first, in order.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Goes back from the sync settings to the settings page and runs a manual synchronization to its end. */
    private void syncManuallyFromSettings() {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Clears the broadcasts recorded so far before the manual sync, as after the password
        // reset.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        activity.findViewById(R.id.manual_synchronization_button).performClick();
        waitForSyncCompleted();
    }
}
