/*
 * Logs in to a server running inside the test by driving the older version's settings screens
 * through Robolectric, then checks that a measurement stored before the login reaches the server.
 * startServer and stopServer bracket each test, so the server listens on DEFAULT_PORT only while a
 * test runs, and the spinner property is set for the same span. openOldSettings walks from
 * BootstrapActivity to the main activity's settings page, and clickPreference taps one preference
 * row by key. The test chains these steps, then waits through the TestSupport helpers for sync to
 * finish before reading what the server recorded.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.findFirst;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.registerOnServer;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.waitForSyncCompleted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.ListView;

import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.activity.BootstrapActivity;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.navigationdrawer.DrawerItem;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseHelper;
import org.jalmeno.yar.mandala.settings.module.CurrentUserSettingsModule;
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

/**
 * The older version's synchronization preferences, which run through the current synchronizer,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSyncTest {
    /**
     * Registered on the server before login and typed into the login dialog, so both uses must
     * match.
     */
    private static final String EMAIL = "old@example.com";
    private static final String PASSWORD = "secret123";

    private final Application app = RuntimeEnvironment.getApplication();
    private MDDStandInServer server;

    @Before
    public void startServer() throws Exception {
        // Set before any activity is built, so spinners report a selection after layout as on a
        // device; the old main activity selects the current user in its action bar spinner while
        // it is created.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // A fresh server for each test means getRecords sees only what this test sent.
        server = new MDDStandInServer(MDDStandInServer.DEFAULT_PORT);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so that later test classes get Robolectric's immediate spinner selection again.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void oldSettingsLogInSendsStoredMeasurements() throws Exception {
        CurrentUserSettingsModule module = new CurrentUserSettingsModule();
        // Stores one measurement through the current version's DAO, for the current user, before
        // any activity starts. A successful upload therefore shows that an old-version login sends
        // data that already exists.
        new DatabaseHelper(app).createBloodPressureDao(module.provideCurrentUser(module.provideSharedPreferenceProvider(app)))
                .create(new BloodPressure(128, 82, 66, new DateTime(2024, 5, 6, 7, 8)));
        // The account must already exist on the server, because the dialog only logs in.
        registerOnServer(EMAIL, PASSWORD);
        ListView settings = openOldSettings();

        PreferenceScreen accountSetup = (PreferenceScreen) clickPreference(settings, "accountSetup");
        // the agreement dialog comes on top of the account setup screen
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the agreement click so the account setup screen is ready before
        // its list is searched.
        ShadowLooper.idleMainLooper();
        // The nested PreferenceScreen shows its children in a dialog window of its own, so its
        // ListView is searched in that window's decor view, not in the activity's list.
        clickPreference(findFirst(accountSetup.getDialog().getWindow().getDecorView(), ListView.class), "mddAccountSetup");
        AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.mddLogin)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.mddPassword)).setText(PASSWORD);
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Blocks until the synchronizer reports completion; without it the server's records would
        // be read before the upload arrives.
        waitForSyncCompleted();
        // Exactly one "object" record is expected: the single measurement stored above, whose
        // systolic value of 128 is checked next.
        assertEquals(1, server.getRecords(EMAIL, "object").size());
        assertEquals(128, server.getRecords(EMAIL, "object").get(0).get("systolic").getAsInt());
        // The login dialog is dismissed once the login has gone through.
        assertTrue(!login.isShowing());
    }

    /**
     * Returns the old main activity's settings list, reached as a user would: bootstrap, then the
     * drawer entry whose fragment name is "PreferenceFragment".
     */
    private static ListView openOldSettings() {
        ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowActivity bootstrap =
                shadowOf(Robolectric.buildActivity(BootstrapActivity.class).setup().get());
        Intent main;
        // Bootstrap can start other activities (help among them) besides the main one, so started
        // intents are popped until the BloodPressureActivity intent turns up. If none does, main
        // becomes null and the loop fails with an exception.
        do {
            main = bootstrap.getNextStartedActivity();
        } while (!BloodPressureActivity.class.getName().equals(main.getComponent().getClassName()));
        // Built from the captured intent, so the main activity starts exactly as bootstrap asked.
        BloodPressureActivity activity = Robolectric.buildActivity(BloodPressureActivity.class, main).setup().get();
        ShadowLooper.idleMainLooper();
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Entries are matched by fragment name string, and every matching entry is clicked.
            if ("PreferenceFragment".equals(((DrawerItem) drawer.getAdapter().getItem(i)).getFragmentName())) {
                drawer.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        // android.R.id.list is the ListView that a PreferenceFragment fills; it is looked up after
        // the drawer click and the idle have swapped the content.
        return activity.findViewById(android.R.id.list);
    }

    /**
     * Clicks the first adapter item that is a Preference with the given key and idles the looper
     * so the click takes effect, then returns that preference. Items that are not Preferences are
     * skipped, and a missing key fails the test with an AssertionError.
     */
    private static Preference clickPreference(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return (Preference) item;
            }
        }
        throw new AssertionError("no preference " + key);
    }
}
