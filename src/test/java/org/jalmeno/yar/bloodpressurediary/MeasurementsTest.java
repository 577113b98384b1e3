/*
 * Robolectric tests of the main screen's measurement flows: adding, editing and deleting records;
 * paging through the history; grouping by day; speech input; and refusing bad values. The tests
 * seed and check data through the application's own BloodPressureDao, obtained by adding DaoModule
 * to the app's object graph. Each test then builds MainActivity with start(), drives views and
 * action bar items as a user would, and calls idle() after every step so screen changes, loads and
 * smooth scrolls finish. Helpers find the History and edit views under the window, read each row's
 * texts, and type into number fields through their filters.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.drawer;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.findFirst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.view.EditRecordView;
import org.jalmeno.yar.bloodpressurediary.view.HistoryView;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Measurements from the main screen: the History page's list and buttons, the add/edit screen
 * with its action bar items, speech input and paging, all on the application's own DAO.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementsTest {
    /** Entry point to the application's BloodPressureDao; its adapter is written by hand, as the app's are. */
    public static class DaoModule {
        /**
         * Nesting this class in DaoModule gives it the binary name DaoModule$$ModuleAdapter, the
         * name under which Dagger looks up a module's adapter. This lets the module work without
         * generated code.
         */
        public static final class $ModuleAdapter extends dagger.internal.ModuleAdapter<DaoModule> {
            public $ModuleAdapter() {
                // Lists the members-injection key of BloodPressureDao as the module's only
                // injectable type. There are no static injections and no includes; the module is
                // not an override, not complete, and marked as a library.
                super(DaoModule.class, new String[] {"members/" + BloodPressureDao.class.getName()},
                        new Class<?>[0], false, new Class<?>[0], false, true);
            }
        }
    }

    /**
     * Tests create records through this DAO before start() and read the activity's saves back
     * through it. The test relies on it reaching the same stored records as the screens.
     */
    private BloodPressureDao dao;
    private MainActivity activity;

    @Before
    public void setUp() {
        // the loading tasks run in turn with the test (a next page still waits its second)
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Adding DaoModule to the application's graph makes BloodPressureDao something the graph
        // can return.
        dao = ObjectGraphService.getObjectGraph(RuntimeEnvironment.getApplication()).plus(new DaoModule()).get(BloodPressureDao.class);
    }

    @Test
    public void addedMeasurementShowsInHistory() {
        start();
        // The add button opens the edit screen with a new record's default values.
        history().findViewById(R.id.add_record_button).performClick();
        idle();
        EditRecordView edit = editView();
        type(edit, R.id.systolic_input, "135");
        type(edit, R.id.diastolic_input, "85");
        type(edit, R.id.heart_rate_input, "72");
        ((EditText) edit.findViewById(R.id.user_note_edit_text)).setText("after walk");
        // Saving stores the record and returns to History, where the row's pressure text reads
        // systolic/diastolic.
        clickMenuItem(R.id.saveRecord);

        BloodPressure stored = dao.retrieveLastAddedBloodPressure();
        assertEquals(135, stored.getSystolic());
        assertEquals(85, stored.getDiastolic());
        assertEquals(72, stored.getPulse());
        assertEquals("after walk", stored.getUserNote());
        assertTrue(rowTexts().contains("135/85"));
    }

    @Test
    public void editedMeasurementIsStoredAndShown() {
        // A record one hour old is the only one, so it is row 0.
        dao.create(new BloodPressure(120, 80, 60, new DateTime().minusHours(1)));
        start();
        // Tapping a row opens it for editing with its stored values.
        clickRow(0);
        assertEquals("120", number(editView(), R.id.systolic_input));
        type(editView(), R.id.diastolic_input, "90");
        clickMenuItem(R.id.saveRecord);

        // Still one record, so saving an edited record updates it and does not add a copy.
        assertEquals(1, dao.numberOfRecords());
        assertEquals(90, dao.retrieveLastAddedBloodPressure().getDiastolic());
        assertTrue(rowTexts().contains("120/90"));
    }

    @Test
    public void deletedMeasurementLeavesHistory() {
        dao.create(new BloodPressure(140, 90, 70, new DateTime().minusHours(1)));
        start();
        clickRow(0);
        // Delete asks first; the positive button of the confirmation dialog confirms it.
        clickMenuItem(R.id.deleteRecord);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, dao.numberOfRecords());
        // With no records left, History switches to its empty layout.
        assertEquals(View.VISIBLE, history().findViewById(R.id.empty_history_layout).getVisibility());
        // The empty page's hint names the button it shows.
        CharSequence button = ((TextView) history().findViewById(R.id.add_record_button)).getText();
        assertTrue(((TextView) history().findViewById(R.id.card_contents)).getText().toString().contains(button));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextBatch() {
        List<BloodPressure> records = new ArrayList<>();
        DateTime now = new DateTime();
        // Twenty-five records an hour apart. Record i has systolic 100 + i, so the newest is
        // 100/70 and the oldest is 124/70.
        for (int i = 0; i < 25; i++) {
            records.add(new BloodPressure(100 + i, 70, 60, now.minusHours(i)));
        }
        dao.create(records);
        start();
        RecyclerView list = history().findViewById(R.id.history_recycler_view);
        // the list holds a page of 20 records and the footer row
        assertEquals(20 + 1, list.getAdapter().getItemCount());

        // Scrolling to position 20, the footer row, makes the list load its next page.
        list.smoothScrollToPosition(20);
        idle();
        // the next page starts after the 20th record: 5 more, none twice
        assertEquals(25 + 1, list.getAdapter().getItemCount());
        // rowTexts reads only attached rows, so the oldest record at position 24 must be scrolled
        // into view first.
        list.scrollToPosition(24);
        idle();
        assertTrue(rowTexts().contains("124/70"));
    }

    @Test
    public void groupRecordsSettingGroupsTheHistoryByDay() {
        // The records fall at yesterday 17:00, yesterday 9:00 and the day before at 9:00. Newest
        // first, the rows are 17:00, 9:00, then the earlier day.
        DateTime yesterday = new DateTime().minusDays(1).withTime(9, 0, 0, 0);
        dao.create(new BloodPressure(120, 80, 60, yesterday.plusHours(8)));
        dao.create(new BloodPressure(125, 82, 62, yesterday));
        dao.create(new BloodPressure(130, 85, 64, yesterday.minusDays(1)));
        start();
        // Grouping is on at first: a day heading on the first row of each day, the time on each row.
        String day = DateTimeFormatter.longDateString(yesterday);
        // Row 1 is the second record of the same day, so its day heading is hidden and reads as
        // "".
        assertEquals(Arrays.asList(day, "", DateTimeFormatter.longDateString(yesterday.minusDays(1))), rowTexts(R.id.history_item_day));
        assertEquals(DateTimeFormatter.shortTimeString(yesterday, activity), rowTexts(R.id.history_item_date).get(1));

        drawer(activity).performIdentifierAction(R.id.settings_navigation_item, 0);
        idle();
        // The click toggles the setting from its initial "on". Going back returns to History,
        // which shows the rows again under the new setting.
        activity.findViewById(R.id.group_records_setting).performClick();
        activity.onBackPressed();
        idle();
        assertEquals(Arrays.asList("", "", ""), rowTexts(R.id.history_item_day));
        // With grouping off, every heading is hidden and each row's date text carries the day
        // followed by the time.
        assertEquals(day + ", " + DateTimeFormatter.shortTimeString(yesterday, activity), rowTexts(R.id.history_item_date).get(1));
    }

    @Test
    public void settingsScreenSetsItsOwnActionBar() {
        dao.create(new BloodPressure(120, 80, 60, new DateTime().minusHours(1)));
        start();
        // The report item shows on the main screen once there is a record. The settings screen
        // replaces both the title and the items.
        assertTrue(menuShows(R.id.reportRecords));
        drawer(activity).performIdentifierAction(R.id.settings_navigation_item, 0);
        idle();
        assertEquals(activity.getString(R.string.settings), String.valueOf(activity.getSupportActionBar().getTitle()));
        assertFalse(menuShows(R.id.reportRecords));
    }

    @Test
    public void recognisedSpeechFillsAMeasurement() {
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.recognizer";
        recognizer.activityInfo.name = "Recognizer";
        // Registers an activity for the speech intent so that the package manager can resolve it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        start();
        history().findViewById(R.id.speech_record_button).performClick();
        // peek leaves the started intent in place, and it is handed back below with the result.
        Intent asked = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        ArrayList<String> heard = new ArrayList<>();
        heard.add("pressure 128 over 82 pulse 66");
        // Returns RESULT_OK with one recognised phrase. The app reads 128, 82 and 66 from it and
        // opens the edit screen filled in.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        idle();
        assertEquals("128", number(editView(), R.id.systolic_input));
        assertEquals("82", number(editView(), R.id.diastolic_input));
        assertEquals("66", number(editView(), R.id.heart_rate_input));
    }

    @Test
    public void emptyOrOutOfRangeValuesAreRefused() {
        start();
        history().findViewById(R.id.add_record_button).performClick();
        idle();
        // A new record starts at heart rate 60 and systolic 120.
        EditRecordView edit = editView();
        // above the field's maximum: the keystroke is refused
        type(edit, R.id.heart_rate_input, "400");
        assertEquals("60", number(edit, R.id.heart_rate_input));
        // an emptied field keeps the record's last value (120), which is not above 120
        type(edit, R.id.systolic_input, "");
        type(edit, R.id.diastolic_input, "120");
        clickMenuItem(R.id.saveRecord);
        // 120 over 120 fails the "systolic must exceed diastolic" check, and a toast says so.
        assertEquals(activity.getString(R.string.systolic_less_diastolic), ShadowToast.getTextOfLatestToast());
        // The field accepts 0, but saving refuses it with a toast naming the minimum, 1.
        type(edit, R.id.systolic_input, "0");
        clickMenuItem(R.id.saveRecord);
        assertEquals(activity.getString(R.string.systolic_cannot_be_less) + " 1", ShadowToast.getTextOfLatestToast());
        // Neither save stored anything, and the edit screen is still open.
        assertEquals(0, dao.numberOfRecords());
        assertTrue(editView() != null);
    }

    private void start() {
        // Each call replaces the activity field with a new MainActivity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private HistoryView history() {
        return findFirst(activity.getWindow().getDecorView(), HistoryView.class);
    }

    private EditRecordView editView() {
        return findFirst(activity.getWindow().getDecorView(), EditRecordView.class);
    }

    private void clickRow(int position) {
        RecyclerView list = history().findViewById(R.id.history_recycler_view);
        // Only rows that are laid out have a view holder, so the row must be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private List<String> rowTexts() {
        return rowTexts(R.id.history_item_pressure);
    }

    /** The texts of a view of each row, "" where it is hidden. */
    private List<String> rowTexts(int viewId) {
        RecyclerView list = history().findViewById(R.id.history_recycler_view);
        List<String> texts = new ArrayList<>();
        // Only attached rows are read. Rows without the view, such as the footer, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(viewId);
            if (text != null) {
                texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
            }
        }
        return texts;
    }

    /** The menu of the action bar that AppCompat builds from MainActivity.onCreateOptionsMenu. */
    private Menu menu() {
        // AppCompat's decor uses a Toolbar with this id as the action bar, and it holds the items
        // MainActivity creates.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private boolean menuShows(int itemId) {
        MenuItem item = menu().findItem(itemId);
        return item != null && item.isVisible();
    }

    /** Clicks an item of the action bar menu that MainActivity builds, as a tap would. */
    private void clickMenuItem(int itemId) {
        // Asserting first makes the test fail on an item that is not shown, rather than performing
        // it anyway.
        assertTrue("menu item not shown", menuShows(itemId));
        menu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Replaces the field's text as typing would, through the field's input filters. */
    private static void type(View edit, int inputId, String text) {
        // Each number input is a compound view; the EditText inside it with id number_input holds
        // the text.
        EditText field = edit.findViewById(inputId).findViewById(R.id.number_input);
        // Replacing the whole range from 0 to the length also clears the field when the new text
        // is "".
        field.getText().replace(0, field.length(), text);
    }

    private static String number(View edit, int inputId) {
        return ((EditText) edit.findViewById(inputId).findViewById(R.id.number_input)).getText().toString();
    }

    /** Lets two seconds of main-looper time pass, so that the frames of a smooth scroll run. */
    private static void idle() {
        // Runs the main looper's tasks due within the next two seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
