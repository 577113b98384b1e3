/*
 * Runs the older version's screens through Robolectric against measurements and reminders written
 * by the current version's DAOs for the current user, checking history, statistics, settings,
 * dialogs and reminder editing. Each test first stores data through store or a DAO, then opens the
 * main activity, either by hand through BootstrapActivity or through
 * TestSupport.openOldMainActivity. It then drives the views, idling the main looper after each
 * action so posted work runs before anything is asserted. openFromDrawer, newReminderWithAllDays,
 * enter and draw are shared steps. The spinner property set in selectLikeAndroid and cleared in
 * selectLikeRobolectric has to hold whenever an activity is built.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.field;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.findFirst;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.openOldMainActivity;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.startBackScreenService;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.activity.BootstrapActivity;
import org.jalmeno.yar.bloodpressurediary.activity.HelpActivity;
import org.jalmeno.yar.bloodpressurediary.dialog.TimePeriodDialog;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.PressureMeasurementStatistic;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.DatabaseHelper;
import org.jalmeno.yar.bloodpressurediary.view.MeasurementRelativeLayout;
import org.jalmeno.yar.bloodpressurediary.view.AboutView;
import org.jalmeno.yar.bloodpressurediary.view.AwaitingBackScreenView;
import org.jalmeno.yar.bloodpressurediary.view.StatisticView;
import org.jalmeno.yar.bloodpressurediary.fragment.AboutFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.BloodPressureFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.EditBloodPressureReminderFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.EditRecordFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.EditReminderFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.HelpFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.PreferenceFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.RemindersFragment;
import org.jalmeno.yar.bloodpressurediary.navigationdrawer.DrawerItem;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.module.CurrentUserSettingsModule;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/**
 * The older version: BootstrapActivity opens BloodPressureActivity, whose pages read the
 * measurements that the current version stores.
 */
@RunWith(RobolectricTestRunner.class)
public class OldVersionTest {
    /**
     * Passed both to DatabaseHelper and to the settings module, so the data written here and the
     * screens under test share one application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Android tells a spinner's listener of a selection after the next layout; Robolectric's
     * spinner does it at once unless told to act as Android does. The old main activity selects the
     * current user in its action bar list while it is created, before its pages exist.
     */
    @Before
    public void selectLikeAndroid() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void selectLikeRobolectric() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void bootstrapOpensOldMainActivityWhosePagesShowAndDrawStoredMeasurements() {
        // Two measurements a day apart; the older one is higher (systolic 150, pulse 80) and
        // carries a note. Sort order, maximum, minimum and mean pulse can therefore each be told
        // apart.
        store(new BloodPressure(150, 95, 80, new DateTime(2024, 5, 6, 7, 8), "after a run"),
                new BloodPressure(118, 76, 60, new DateTime(2024, 5, 7, 20, 0)));

        // setup() runs create, start and resume, so bootstrap has already started its activities
        // and called finish when this returns.
        BootstrapActivity bootstrap = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(bootstrap);
        // The first start opens help above the diary (the latest started comes first).
        assertEquals(HelpActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The second intent popped is the main activity's; it is reused below to build
        // BloodPressureActivity as bootstrap started it.
        Intent main = shadow.getNextStartedActivity();
        assertEquals(BloodPressureActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(bootstrap.isFinishing());

        BloodPressureActivity activity = Robolectric.buildActivity(BloodPressureActivity.class, main).setup().get();
        // Lets the pager's pages load the stored measurements before any of them is inspected.
        ShadowLooper.idleMainLooper();
        ViewPager pager = activity.findViewById(R.id.main_pager);
        // Run alone (mvn test -Dtest='OldVersionTest#bootstrap*') it prints what the screen shows.
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The drawer names and screen texts are only printed; no assertion rests on them.
        List<String> drawerItems = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            drawerItems.add(((DrawerItem) drawer.getAdapter().getItem(i)).getName());
        }
        System.out.println("Drawer: " + drawerItems);
        System.out.println("Screen texts: " + texts(activity.findViewById(R.id.content_frame), new ArrayList<String>()));

        // The first ListView inside the pager is taken as the history page's list.
        ListView history = findFirst(pager, ListView.class);
        // Newest first, below the list its loading footer.
        assertEquals(2, history.getAdapter().getCount() - history.getFooterViewsCount());
        // Newest first: the reading from the later day (118) comes before the earlier one (150).
        assertEquals(118, ((BloodPressureMeasurement) history.getAdapter().getItem(0)).getSystolic());
        assertEquals(150, ((BloodPressureMeasurement) history.getAdapter().getItem(1)).getSystolic());
        // The rows draw their pulse and note icons.
        draw(activity);

        // The plot page is expected to be visible once the data has loaded.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.plotPageView).getVisibility());

        // Page index 2 holds the statistic views; switching to it and idling lets them load.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // all_statistic_view covers every stored reading: max systolic 150, min 118, mean pulse
        // (80 + 60) / 2 = 70.
        PressureMeasurementStatistic all = ((StatisticView) pager.findViewById(R.id.all_statistic_view)).getData();
        assertEquals(150, all.getMaxSystolic());
        assertEquals(118, all.getMinSystolic());
        assertEquals(70, all.getMeanPulse());
        // Drawing again runs the statistic page's drawing code with its data loaded, so an
        // exception there fails the test.
        draw(activity);

        // Page index 3 holds the classification diagram, which is checked once this page is
        // current.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // Hidden while another page is shown, drawn once the measurements are loaded.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.classification_diagram).getVisibility());
    }

    @Test
    public void addRecordRefusesSystolicNotAboveDiastolicAndStoresAValidOne() {
        BloodPressureActivity activity = openOldMainActivity(ShadowLooper::idleMainLooper);
        activity.findViewById(R.id.add_button).performClick();
        ShadowLooper.idleMainLooper();
        // The add button replaces the content with the record editor.
        assertEquals(EditRecordFragment.class.getSimpleName(), activity.getCurrentFragmentName());

        // Systolic equal to diastolic (80 over 80) is refused: the editor stays current and the
        // old DAO counts no measurements.
        enter(activity, 80, 80, 70);
        activity.findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(EditRecordFragment.class.getSimpleName(), activity.getCurrentFragmentName());
        assertEquals(0, new BloodPressureMeasurementDao().getMeasurementCount());

        // 135 over 85 is accepted. Saving returns to BloodPressureFragment, and the history lists
        // this single record.
        enter(activity, 135, 85, 72);
        activity.findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(BloodPressureFragment.class.getSimpleName(), activity.getCurrentFragmentName());
        ListView history = findFirst(activity.findViewById(R.id.main_pager), ListView.class);
        assertEquals(1, history.getAdapter().getCount() - history.getFooterViewsCount());
        assertEquals(135, ((BloodPressureMeasurement) history.getAdapter().getItem(0)).getSystolic());
        // Stored where the current version reads it.
        BloodPressure stored = new DatabaseHelper(app).createBloodPressureDao(currentUser()).retrieveLastAddedBloodPressure();
        assertEquals(85, stored.getDiastolic());
        assertEquals(72, stored.getPulse());
    }

    @Test
    public void historyLoadsTheNextTenWhenScrolledToItsEnd() {
        // Twelve readings on consecutive days with systolic 121 to 132, so the newest (day 12,
        // 132) comes first and the oldest (day 1, 121) last.
        for (int day = 1; day <= 12; day++) {
            store(new BloodPressure(120 + day, 80, 60, new DateTime(2024, 5, day, 8, 0)));
        }
        BloodPressureActivity activity = openOldMainActivity(ShadowLooper::idleMainLooper);
        ListView history = findFirst(activity.findViewById(R.id.main_pager), ListView.class);
        // Only ten of the twelve are loaded at first; the loading footer is left out of the count.
        assertEquals(10, history.getAdapter().getCount() - history.getFooterViewsCount());

        // Scrolled to the loading row at the end; the next page follows a second later.
        for (int i = 0; i < 20 && history.getLastVisiblePosition() < 10; i++) {
            history.scrollListBy(history.getHeight());
        }
        // Moves the looper clock forward one second so the delayed load of the next page runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // All twelve are now listed, and index 11 is the oldest reading: 120 + 1 = 121.
        assertEquals(12, history.getAdapter().getCount() - history.getFooterViewsCount());
        assertEquals(121, ((BloodPressureMeasurement) history.getAdapter().getItem(11)).getSystolic());
    }

    @Test
    public void oldSettingsFromTheDrawerTurnOffRecordGrouping() {
        // With a single record, the history list's first child is that record's row, and its
        // separator starts out visible.
        store(new BloodPressure(128, 82, 66, new DateTime(2024, 5, 6, 7, 8)));
        BloodPressureActivity activity = openOldMainActivity(ShadowLooper::idleMainLooper);
        ListView history = findFirst(activity.findViewById(R.id.main_pager), ListView.class);
        assertEquals(View.VISIBLE, history.getChildAt(0).findViewById(R.id.separator_text).getVisibility());

        openFromDrawer(activity, PreferenceFragment.class);
        ListView settings = activity.findViewById(android.R.id.list);
        for (int i = 0; i < settings.getAdapter().getCount(); i++) {
            Object preference = settings.getAdapter().getItem(i);
            // Clicking the isGroupRecords checkbox toggles the grouping setting.
            if (preference instanceof CheckBoxPreference && "isGroupRecords".equals(((CheckBoxPreference) preference).getKey())) {
                settings.performItemClick(null, i, i);
            }
        }

        // The back key leaves settings for the main fragment. The history list is then looked up
        // again rather than reusing the earlier reference.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        history = findFirst(activity.findViewById(R.id.main_pager), ListView.class);
        // With grouping toggled, the row's separator is GONE.
        assertEquals(View.GONE, history.getChildAt(0).findViewById(R.id.separator_text).getVisibility());
    }

    @Test
    public void helpAndAboutOpenFromTheDrawerWithTheirTextsFilledIn() {
        BloodPressureActivity activity = openOldMainActivity(ShadowLooper::idleMainLooper);
        // Help opens first and About second; openFromDrawer asserts each in turn as the current
        // fragment.
        openFromDrawer(activity, HelpFragment.class);
        openFromDrawer(activity, AboutFragment.class);
        // Looked up in the activity, these views belong to the About fragment that now fills
        // content_frame.
        assertEquals("Blood Pressure Diary 1.0.", ((TextView) activity.findViewById(R.id.application_name)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.authors)).getText().toString().startsWith("Authors: Alex"));
        Spanned link = (Spanned) ((TextView) activity.findViewById(R.id.help_with_translation_textview)).getText();
        // The translation text carries a URLSpan, so the test reads the span's target from the
        // Spanned text rather than comparing plain text.
        assertEquals(AboutView.TRANSLATION_PORTAL_URL, link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void periodDialogShowsItsDatesAndItsLastWeekLimitsTheStatistics() {
        // One reading 20 days back and one 2 days back, so a "Last week" period keeps only the 118
        // reading.
        store(new BloodPressure(150, 95, 80, DateTime.now().minusDays(20)),
                new BloodPressure(118, 76, 60, DateTime.now().minusDays(2)));
        BloodPressureActivity activity = openOldMainActivity(ShadowLooper::idleMainLooper);
        Fragment main = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((Menu) field(main, "actionBarMenu")).performIdentifierAction(R.id.period, 0);
        ShadowLooper.idleMainLooper();
        // The dialog fragment is found by its tag, which is TimePeriodDialog's class name.
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(TimePeriodDialog.class.getName())).getDialog();
        // A width above zero shows that both date buttons were laid out.
        assertTrue(dialog.findViewById(R.id.start_period_date_button).getWidth() > 0);
        assertTrue(dialog.findViewById(R.id.end_period_date_button).getWidth() > 0);
        Spinner periods = dialog.findViewById(R.id.time_period_spinner);
        // Selects the item whose text is "Last week"; with real spinner selection, its listener
        // fires only in the idle that follows.
        for (int i = 0; i < periods.getCount(); i++) {
            if ("Last week".equals(periods.getItemAtPosition(i).toString())) {
                periods.setSelection(i);
            }
        }
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.ok_button).performClick();
        ShadowLooper.idleMainLooper();
        // After OK the statistics cover only the last week, so the maximum systolic is 118 rather
        // than 150.
        assertEquals(118, ((StatisticView) activity.findViewById(R.id.all_statistic_view)).getData().getMaxSystolic());
    }

    @Test
    public void reminderEditorStoresTheDaysLeftTickedAfterSelectAll() {
        BloodPressureActivity activity = openOldMainActivity(ShadowLooper::idleMainLooper);
        newReminderWithAllDays(activity);
        // No view with the clearAllButton id exists on the editor after select all.
        assertNull(activity.findViewById(R.id.clearAllButton));
        GridView days = activity.findViewById(R.id.daysGridView);
        // Scrolled through the grid, whose rows are reused for other days.
        for (int i = 0; i < days.getCount(); i++) {
            days.setSelection(i);
            ShadowLooper.idleMainLooper();
            CheckBox day = (CheckBox) days.getChildAt(i - days.getFirstVisiblePosition());
            // Every day except Monday and Thursday is unticked, so only those two remain of the
            // select-all set.
            if (!day.getText().toString().matches("Monday|Thursday")) {
                day.performClick();
            }
        }
        activity.findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper();
        // Compared as TreeSets of Calendar day constants, so order does not matter. The single
        // stored reminder is read through the current version's DAO.
        assertEquals(new TreeSet<>(Arrays.asList(Calendar.MONDAY, Calendar.THURSDAY)),
                new DatabaseHelper(app).createRemindersDao(currentUser()).retrieveAllReminders().get(0).getDaysOfWeek());
    }

    @Test
    public void onAYotaPhoneTheBackScreenShowsASavedReminderWhenItsNotificationWindowOpens() {
        // The manufacturer is set before the activity is built, so the back-screen path is taken
        // from the start.
        ShadowBuild.setManufacturer("Yota Devices");
        BloodPressureActivity activity = openOldMainActivity(ShadowLooper::idleMainLooper);
        newReminderWithAllDays(activity);
        // Clears earlier service starts so that only the ones caused by saving remain.
        shadowOf(app).clearStartedServices();
        activity.findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper();
        // The reminders' observer redraws the back screen, which schedules the awaiting screen.
        startBackScreenService();
        // Fires only the alarms whose PendingIntent starts a service. The list is copied first
        // because firing an alarm can change the scheduled set.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (shadowOf(alarm.operation).isService()) {
                alarms.fireAlarm(alarm);
            }
        }
        // The last view drawn by the back-screen service's drawer must be the awaiting screen.
        assertEquals(AwaitingBackScreenView.class, startBackScreenService().getBSDrawer().getLastView().getClass());
    }

    /** An opened reminder saved unchanged keeps its stored time, whatever time the picker showed before. */
    @Test
    public void reminderEditorSavesAnOpenedReminderUnchangedWithItsStoredTime() {
        BloodPressureActivity activity = openOldMainActivity(ShadowLooper::idleMainLooper);
        // The picker opens at the current time; the stored time is another hour and minute.
        DateTime time = DateTime.now().plusHours(12).plusMinutes(30);
        Reminder reminder = new Reminder(ReminderClassEnum.BLOOD_PRESSURE);
        reminder.setTime(time);
        RemindersDao reminders = new DatabaseHelper(app).createRemindersDao(currentUser());
        // The id read after create is the one handed to the editor below.
        reminders.create(reminder);
        Bundle arguments = new Bundle();
        arguments.putInt(EditReminderFragment.EXTRA_REMINDER_ID, reminder.getId());
        // Opens the editor for this reminder directly, with its id as the argument, instead of
        // going through the reminders list.
        activity.setCurrentFragment(EditBloodPressureReminderFragment.class, arguments);
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.saveButton).performClick();
        ShadowLooper.idleMainLooper();
        DateTime stored = reminders.retrieveReminderById(reminder.getId()).getTime();
        // Compared by hour and minute only, the fields the picker sets.
        assertEquals(time.toString("HH:mm"), stored.toString("HH:mm"));
    }

    /**
     * Opens reminders from the drawer, adds a new reminder from the menu and ticks every day. The
     * editor is left open and unsaved for the caller.
     */
    private static void newReminderWithAllDays(BloodPressureActivity activity) {
        openFromDrawer(activity, RemindersFragment.class);
        shadowOf(activity).clickMenuItem(R.id.add_reminder);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.selectAllButton).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks every drawer entry whose fragment name equals the class's simple name, then asserts
     * that fragment is current, so the test fails if nothing matched.
     */
    private static void openFromDrawer(BloodPressureActivity activity, Class<?> fragment) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (fragment.getSimpleName().equals(((DrawerItem) drawer.getAdapter().getItem(i)).getFragmentName())) {
                drawer.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        assertEquals(fragment.getSimpleName(), activity.getCurrentFragmentName());
    }

    private static void draw(BloodPressureActivity activity) {
        View screen = activity.getWindow().getDecorView();
        // Draws the whole window into an ARGB_8888 bitmap the size of the decor view so every
        // view's drawing code runs; the pixels are never inspected.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Fills the editor's three measurement fields; saving is left to the caller.
     */
    private static void enter(BloodPressureActivity activity, int systolic, int diastolic, int pulse) {
        ((MeasurementRelativeLayout) activity.findViewById(R.id.edit_systolic)).setValue(systolic);
        ((MeasurementRelativeLayout) activity.findViewById(R.id.edit_diastolic)).setValue(diastolic);
        ((MeasurementRelativeLayout) activity.findViewById(R.id.edit_pulse)).setValue(pulse);
    }

    /**
     * Writes each measurement for the current user through the current version's DAO, creating a
     * new DAO for each one.
     */
    private void store(BloodPressure... measurements) {
        DatabaseHelper helper = new DatabaseHelper(app);
        for (BloodPressure measurement : measurements) {
            helper.createBloodPressureDao(currentUser()).create(measurement);
        }
    }

    /**
     * Builds the current-user setting the same way CurrentUserSettingsModule provides it, so the
     * data is stored under the user that the screens read.
     */
    private IntLocalSetting currentUser() {
        CurrentUserSettingsModule module = new CurrentUserSettingsModule();
        return module.provideCurrentUser(module.provideSharedPreferenceProvider(app));
    }
}
