/*
 * Robolectric tests that drive MainActivity as a user would: each builds a fresh activity, moves
 * between screens through the drawer menu and the back key, and fills dialogs found with
 * ShadowDialog.getLatestDialog. After every click the main looper is idled, so that the work the
 * click posts, such as showing a dialog or switching screens, has run before the next lookup.
 * Where a setup step has no UI path in the test, reflection reaches into presenters instead. It is
 * used to store readings through the DAO, buy the pro feature, or load a profile JSON into the
 * synchronizer's converter.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.findFirst;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.inTimeZone;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.Arrays;

import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.view.HistoryView;
import org.jalmeno.yar.bloodpressurediary.view.PlotView;
import org.jalmeno.yar.bloodpressurediary.view.UsersView;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.plot.PlotModel;
import org.jalmeno.yar.mandala.plot.ScalePosition;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.jalmeno.yar.mandala.view.ProfileView;
import org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter;
import org.joda.time.DateTime;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Users, profile and settings, each job started from MainActivity through the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class UsersSettingsTest {
    /** Add a user, switch between users (each sees its own history), rename it, delete it. */
    @Test
    public void addSwitchRenameDeleteUser() {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // The reading stored through the history presenter's DAO belongs to the starting user,
        // named Me in the users list.
        Object history = field(findFirst(root, HistoryView.class), "presenter");
        ((BloodPressureDao) field(history, "bloodPressureDao")).create(new BloodPressure(130, 85, 70, new DateTime()));
        ((GooglePlayBillingManager) field(activity, "googlePlayBillingManager")).purchaseProFeature();

        drawer(activity, R.id.users_item);
        UsersView users = findFirst(root, UsersView.class);
        users.findViewById(R.id.add_user_button).performClick();
        // A user added through the prompt becomes the checked, current user at once.
        enterText("Anna");
        assertTrue(userRow(users, "Anna").isChecked());
        // Clicking a row switches the current user; only one row stays checked.
        userRow(users, "Me").performClick();
        idle();
        assertTrue(userRow(users, "Me").isChecked());
        assertFalse(userRow(users, "Anna").isChecked());
        userRow(users, "Anna").performClick();
        idle();
        back(activity);
        // The new user is current again, so the history is empty although a reading exists for Me.
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_history_layout).getVisibility());
        // the footer row only
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.history_recycler_view)).getAdapter().getItemCount());

        drawer(activity, R.id.profile_item);
        root.findViewById(R.id.user_nickname_button).performClick();
        // Renaming through the profile's nickname prompt changes the current user, who stays
        // checked in the list under the new name.
        enterText("Ann");
        back(activity);
        drawer(activity, R.id.users_item);
        assertTrue(userRow(findFirst(root, UsersView.class), "Ann").isChecked());

        drawer(activity, R.id.profile_item);
        // menuItem asserts the delete action is shown, which profileEditsAreKept proves it is not
        // while only the starting user exists.
        menuItem(activity, R.id.deleteRecord);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation, the current user falls back to Me and the deleted row is gone;
        // userRow gives null for a missing name.
        idle();
        drawer(activity, R.id.users_item);
        users = findFirst(root, UsersView.class);
        assertTrue(userRow(users, "Me").isChecked());
        assertNull(userRow(users, "Ann"));
    }

    /** An empty nickname is refused with a message and no user is added. */
    @Test
    public void emptyNicknameIsRefused() {
        MainActivity activity = start();
        ((GooglePlayBillingManager) field(activity, "googlePlayBillingManager")).purchaseProFeature();
        drawer(activity, R.id.users_item);
        UsersView users = findFirst(activity.getWindow().getDecorView(), UsersView.class);
        users.findViewById(R.id.add_user_button).performClick();
        // An empty nickname leaves the prompt showing with a toast, and the user list keeps its
        // single item.
        enterText("");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.nickname_should_not_be_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) users.findViewById(R.id.users_recycler_view)).getAdapter().getItemCount());
    }

    /** Sex, birth date and height set on the profile are shown again when it is reopened. */
    @Test
    public void profileEditsAreKept() {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        drawer(activity, R.id.profile_item);
        // With only the starting user, the profile's action bar offers no delete action.
        assertFalse(menuShown(activity, R.id.deleteRecord));

        root.findViewById(R.id.user_sex_button).performClick();
        idle();
        ListView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Item index 1 of the sex list is read back below as Female.
        shadowOf(sexes).performItemClick(1);
        idle();
        // DatePicker months count from 0, so 4 here matches Joda's 1-based month 5 in the expected
        // value.
        setBirthdate(root, 1980, 4, 17);
        setHeight(root, "178", null, null);

        // Leaving and reopening the profile makes the subtitles show what was stored, not what the
        // dialogs last held.
        back(activity);
        drawer(activity, R.id.profile_item);
        assertEquals("Female", subtitle(root, R.id.user_sex_button));
        assertEquals(DateTimeFormatter.shortDateString(new DateTime(1980, 5, 17, 0, 0)),
                subtitle(root, R.id.user_birthdate_button));
        assertEquals("178 cm", subtitle(root, R.id.user_height_button));
    }

    /** Units and norms from a synchronized profile are used by the profile's height and the plot's norm lines. */
    @Test
    public void syncedUnitsAndNormsAreUsed() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        drawer(activity, R.id.profile_item);
        setHeight(root, "178", null, null);
        // The profile presenter's synchronizer converter is loaded with a profile JSON: units usc,
        // height 178, systolic maximum 140 and diastolic minimum 90.
        Object synchronizer = field(field(findFirst(root, ProfileView.class), "presenter"), "synchronizer");
        ((UserProfileToJSONConverter) field(synchronizer, "userProfileToJSONConverter")).loadPreferencesFromJSON(new JSONObject(
                "{\"units\":\"usc\",\"height\":178,\"ranges\":{\"bp\":{\"systolic\":{\"max\":140},\"diastolic\":{\"min\":90}}},"
                        + "\"timestamp\":\"2024-05-06T07:08:09+00:00\"}"));
        back(activity);

        drawer(activity, R.id.profile_item);
        // In units usc, 178 cm is 178 / 2.54 = 70.08 inches, which shows as 5 feet 10 inches.
        assertEquals("5'10\"", subtitle(root, R.id.user_height_button));
        // With usc units the height dialog takes feet and inches instead of centimetres.
        setHeight(root, null, "6", "0");
        assertEquals("6'0\"", subtitle(root, R.id.user_height_button));
        back(activity);

        Object history = field(findFirst(root, HistoryView.class), "presenter");
        ((BloodPressureDao) field(history, "bloodPressureDao")).create(new BloodPressure(130, 85, 70, new DateTime()));
        // A reading is stored before the plot opens; the left scale's norm list must then equal
        // the loaded systolic maximum and diastolic minimum, in that order.
        drawer(activity, R.id.plot_navigation_item);
        PlotModel plot = (PlotModel) field(field(findFirst(root, PlotView.class), "presenter"), "plotModel");
        assertEquals(Arrays.asList(140f, 90f), plot.getScaleConfig(ScalePosition.LEFT).getNormList());
    }

    /** A synchronized height of 182 cm shows in US units as six feet, not five feet twelve inches. */
    @Test
    public void syncedHeightRoundingUpToWholeFeetShowsAsSixFeet() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        drawer(activity, R.id.profile_item);
        // 182 / 2.54 = 71.65 inches: 5 whole feet leave 11.65 inches, which round to 12, so the
        // inches must carry into a sixth foot to give 6'0".
        Object synchronizer = field(field(findFirst(root, ProfileView.class), "presenter"), "synchronizer");
        ((UserProfileToJSONConverter) field(synchronizer, "userProfileToJSONConverter")).loadPreferencesFromJSON(new JSONObject(
                "{\"units\":\"usc\",\"height\":182,\"timestamp\":\"2024-05-06T07:08:09+00:00\"}"));
        back(activity);

        drawer(activity, R.id.profile_item);
        assertEquals("6'0\"", subtitle(root, R.id.user_height_button));
    }

    /** A birth date on a day whose midnight daylight saving time skips is picked and kept. */
    @Test
    public void birthdateOnADayWithoutMidnightIsKept() {
        // In Sao Paulo the clocks went from 00:00 to 01:00 on 4 November 2018.
        inTimeZone("America/Sao_Paulo", () -> {
            MainActivity activity = start();
            View root = activity.getWindow().getDecorView();
            drawer(activity, R.id.profile_item);
            // Month 10 is November, counted from 0.
            setBirthdate(root, 2018, 10, 4);
            // Midnight of the picked day does not exist in this zone, so Joda would throw when
            // building it; the expected value uses 01:00, the first valid time that day.
            assertEquals(DateTimeFormatter.shortDateString(new DateTime(2018, 11, 4, 1, 0)),
                    subtitle(root, R.id.user_birthdate_button));
        });
    }

    /** The vibration switch is read back by the reminder alarm that builds the notification. */
    @Test
    public void vibrationSwitchIsReadByReminderAlarm() {
        MainActivity activity = start();
        drawer(activity, R.id.settings_navigation_item);
        AlarmBroadcastReceiver receiver = new AlarmBroadcastReceiver();
        // Injecting from the application's object graph gives the receiver the setting that the
        // settings screen writes.
        ObjectGraphService.getObjectGraph(activity.getApplication()).inject(receiver);
        LocalSetting<?> vibrate = (LocalSetting<?>) field(receiver, "vibrateOnNotificationSetting");
        assertEquals(true, vibrate.get());
        activity.findViewById(R.id.vibrate_on_notifications_setting).performClick();
        idle();
        // The same LocalSetting object is read before and after the click, so get reflects the
        // stored value each time rather than one taken at injection.
        assertEquals(false, vibrate.get());
    }

    /**
     * setup runs create, start, post-create and resume and makes the activity visible, so its
     * views can be clicked.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Picks the date (month from 0, as DatePicker counts) in the profile's birth date dialog and confirms it. */
    private static void setBirthdate(View root, int year, int month, int day) {
        root.findViewById(R.id.user_birthdate_button).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a 0-based month; the positive button then confirms the picked date.
        picker.getDatePicker().updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Opens the profile's height popup, fills centimetres or feet and inches, and saves. */
    private static void setHeight(View root, String centimeters, String feet, String inches) {
        root.findViewById(R.id.user_height_button).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A null argument leaves that field as the dialog filled it.
        if (centimeters != null) ((EditText) dialog.findViewById(R.id.centimeters_height)).setText(centimeters);
        if (feet != null) ((EditText) dialog.findViewById(R.id.feet_height)).setText(feet);
        if (inches != null) ((EditText) dialog.findViewById(R.id.inches_height)).setText(inches);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types into the shown text prompt and presses its save button. */
    private static void enterText(String text) {
        // Idles first so the prompt opened by the previous click is the latest dialog.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.prompt_dialog_edittext)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String subtitle(View root, int settingId) {
        // Each profile setting row has its own subtitle view, found inside the row with the given
        // id.
        return ((TextView) root.findViewById(settingId).findViewById(R.id.subtitle)).getText().toString();
    }

    private static void back(MainActivity activity) {
        activity.onBackPressed();
        idle();
    }

    /** Clicks an action bar item, which must be shown. */
    private static void menuItem(MainActivity activity, int id) {
        assertTrue(menuShown(activity, id));
        // Calls onOptionsItemSelected directly with the toolbar's menu item instead of clicking a
        // view.
        activity.onOptionsItemSelected(findFirst(activity.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(id));
        idle();
    }

    private static boolean menuShown(MainActivity activity, int id) {
        MenuItem item = findFirst(activity.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(id);
        // findItem gives null when the menu has no such id, which counts as not shown.
        return item != null && item.isVisible();
    }

    private static RadioButton userRow(UsersView users, String name) {
        RecyclerView list = users.findViewById(R.id.users_recycler_view);
        // Only rows currently attached to the RecyclerView are checked, matched by exact text;
        // null when no row has the name.
        for (int i = 0; i < list.getChildCount(); i++) {
            RadioButton row = list.getChildAt(i).findViewById(R.id.user_name_radio_button);
            if (name.contentEquals(row.getText())) return row;
        }
        return null;
    }

    private static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // Unlike TestSupport.field, a missing field fails the test with an AssertionError naming
        // it.
        throw new AssertionError(name);
    }

    private static void idle() {
        // Runs the tasks that are due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drawer(MainActivity activity, int id) {
        NavigationView nav = findFirst(activity.getWindow().getDecorView(), NavigationView.class);
        // Invokes the drawer item as if it were selected, with flags 0.
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
    }
}
