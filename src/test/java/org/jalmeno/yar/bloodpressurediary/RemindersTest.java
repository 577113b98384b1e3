/*
 * Exercises the reminder features end to end: MainActivity's reminder lists and editors, saving
 * through the reminders DAO, the alarm receiver that posts a notification and schedules the next
 * trigger, rescheduling on boot, and the notification screen that hands off to MainActivity. The
 * tests share one RemindersDao taken from the app's object graph, an optional MainActivity created
 * by start, and Joda's current time, which several tests fix and tearDown restores. Purchases are
 * simulated by feeding the billing manager an OK purchase through reflection. Each step that
 * changes data or screens is followed by idle, so posted work and AsyncTasks finish before
 * anything is asserted.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.drawer;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.findFirst;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.readField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jalmeno.yar.bloodpressurediary.activity.ReminderNotificationActivity;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.bloodpressurediary.view.BloodPressureRemindersView;
import org.jalmeno.yar.bloodpressurediary.view.EditBloodPressureReminderView;
import org.jalmeno.yar.bloodpressurediary.view.EditMedicationReminderView;
import org.jalmeno.yar.bloodpressurediary.view.MedicationReminderView;
import org.jalmeno.yar.bloodpressurediary.view.MedicationRemindersView;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.util.FeaturePackageEnum;
import org.jalmeno.yar.mandala.view.SlideView;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Blood pressure and medication reminders: the lists and editors reached from MainActivity's
 * drawer, the alarm that posts the notification and schedules the next one, boot re-scheduling
 * and the notification's way back into MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * The application context used for broadcasts, system services and the database path.
     */
    private Context app;
    /**
     * Set in setUp from the object graph's wiring for AlarmBroadcastReceiver; tests write
     * reminders through it and read them back.
     */
    private RemindersDao dao;
    /**
     * Null until start is called, so tests that drive only the receiver never create an activity.
     */
    private MainActivity activity;
    /**
     * Kept so a test can pause, stop or destroy the activity and change how the notification
     * reaches it.
     */
    private ActivityController<MainActivity> activityController;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted up front so that posting notifications is permitted in the tests that read them
        // back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Injecting a throwaway receiver and reading its field gives the DAO exactly as the object
        // graph supplies it to the receiver.
        dao = injected(new AlarmBroadcastReceiver(), "remindersDao");
    }

    @Test
    public void bloodPressureReminderIsAddedEditedAndDeleted() throws Exception {
        start();
        openReminders();
        // Before the pro purchase the list shows its unavailable layout.
        assertEquals(View.VISIBLE, find(BloodPressureRemindersView.class)
                .findViewById(R.id.unavailable_reminders_layout).getVisibility());
        buy(FeaturePackageEnum.PRO);
        // Reopened so the list is rebuilt after the purchase.
        openReminders();
        BloodPressureRemindersView list = find(BloodPressureRemindersView.class);
        assertEquals(View.GONE, list.findViewById(R.id.unavailable_reminders_layout).getVisibility());

        list.findViewById(R.id.add_blood_pressure_reminder_button).performClick();
        idle();
        EditBloodPressureReminderView edit = find(EditBloodPressureReminderView.class);
        // Clearing all days first makes the first save fail validation.
        edit.findViewById(R.id.clear_all_button).performClick();
        clickMenuItem(R.id.saveRecord);
        // A reminder with no weekday is rejected with a toast and is not stored.
        assertEquals(app.getString(R.string.select_one_week_day), ShadowToast.getTextOfLatestToast());
        assertTrue(bloodPressureReminders().isEmpty());
        // The first checkbox in the grid maps to the day value 2.
        dayCheckBox(edit, 0).performClick();
        edit.findViewById(R.id.reminder_time_edit_text).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Setting 7:45 and confirming writes the time into the editor before the save.
        picker.updateTime(7, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        clickMenuItem(R.id.saveRecord);

        Reminder stored = bloodPressureReminders().get(0);
        assertEquals(Collections.singleton(2), stored.getDaysOfWeek());
        assertEquals(7 * 60 + 45, stored.getTime().getMinuteOfDay());
        // Saving also schedules an alarm, not only the database row.
        assertNotNull(shadowOf(alarmManager()).peekNextScheduledAlarm());
        assertEquals(1, rows(R.id.reminders_recycler_view).size());

        // Tapping the row reopens the editor on the stored reminder.
        clickRow(R.id.reminders_recycler_view, 0);
        dayCheckBox(find(EditBloodPressureReminderView.class), 1).performClick();
        clickMenuItem(R.id.saveRecord);
        // Checkbox position 1 adds day 6 to the existing 2.
        assertEquals(new TreeSet<>(Arrays.asList(2, 6)), bloodPressureReminders().get(0).getDaysOfWeek());

        clickRow(R.id.reminders_recycler_view, 0);
        clickMenuItem(R.id.deleteRecord);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(bloodPressureReminders().isEmpty());
        // The list row is gone too, not only the stored reminder.
        assertTrue(rows(R.id.reminders_recycler_view).isEmpty());
    }

    @Test
    public void medicationReminderIsAddedAndDeletedOnceThePackageIsBought() throws Exception {
        start();
        openReminders();
        // Without the medication package there is no medication list at all, only the blood
        // pressure one.
        assertTrue(find(BloodPressureRemindersView.class) != null && find(MedicationRemindersView.class) == null);
        buy(FeaturePackageEnum.MEDICATION);
        openReminders();
        MedicationRemindersView list = find(MedicationRemindersView.class);
        // After the purchase the reminders screen opens on its second slide, the medication list.
        assertEquals(1, find(SlideView.class).getCurrentScreenIndex());
        assertEquals(View.GONE, list.findViewById(R.id.unavailable_medication_reminders_layout).getVisibility());

        list.findViewById(R.id.add_medication_reminder_button).performClick();
        idle();
        EditMedicationReminderView edit = find(EditMedicationReminderView.class);
        // Saving with an empty title is rejected with a toast.
        clickMenuItem(R.id.saveRecord);
        assertEquals(app.getString(R.string.title_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.reminder_title_edit_text)).setText("Aspirin");
        ((EditText) edit.findViewById(R.id.reminder_description_edit_text)).setText("100 mg");
        // The end-date button sets the end one month after the start, as the assertion on the
        // stored reminder checks.
        edit.findViewById(R.id.set_reminder_end_date_button).performClick();
        clickMenuItem(R.id.saveRecord);

        Reminder stored = medicationReminders().get(0);
        assertEquals("Aspirin", stored.getTitle());
        assertEquals("100 mg", stored.getDescription());
        assertEquals(stored.getStartDateTime().plusMonths(1), stored.getEndDateTime());
        assertEquals(1, rows(R.id.medication_reminders_recycler_view).size());

        clickRow(R.id.medication_reminders_recycler_view, 0);
        clickMenuItem(R.id.deleteRecord);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(medicationReminders().isEmpty());
    }

    @Test
    public void alarmPostsNotificationAndSchedulesTheNextChosenDay() {
        // Wednesday 16 December 2026, 09:00; the reminder is for Mondays and Wednesdays at 08:30.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 16, 9, 0).getMillis());
        // Days 2 and 4 are the Monday and Wednesday named above, so day values follow Calendar's
        // numbering, where Sunday is 1.
        dao.create(reminder(ReminderClassEnum.BLOOD_PRESSURE, 8, 30, 2, 4));
        // An explicit broadcast with no action is enough for the receiver to schedule the stored
        // reminders.
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager()).peekNextScheduledAlarm();
        // Wednesday's 08:30 has already passed at 09:00, so the next trigger is Monday at 08:30,
        // five days later.
        assertEquals(new DateTime(2026, 12, 21, 8, 30).getMillis(), alarm.getTriggerAtMs());

        // The clock moves 5 s past the trigger before firing, so the receiver sees Monday's time
        // as past and schedules from there.
        DateTimeUtils.setCurrentMillisFixed(alarm.getTriggerAtMs() + 5000);
        shadowOf(alarmManager()).fireAlarm(alarm);
        idle();
        Notification notification = shadowOf(notificationManager()).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.blood_pressure_reminder_notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        // With the vibration setting untouched, the channel vibrates.
        assertTrue(notificationManager().getNotificationChannel(notification.getChannelId()).shouldVibrate());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ReminderNotificationActivity.class.getName(), opened.getComponent().getClassName());
        // The reminder class extra carries the short code bp.
        assertEquals("bp", opened.getStringExtra(AlarmBroadcastReceiver.EXTRA_REMINDER_CLASS));
        // After Monday fires, the next chosen day is Wednesday at 08:30, two days later.
        assertEquals(new DateTime(2026, 12, 23, 8, 30).getMillis(),
                shadowOf(alarmManager()).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void notificationVibratesOnlyWhenTheSettingSaysSo() {
        start();
        drawer(activity).performIdentifierAction(R.id.settings_navigation_item, 0);
        idle();
        // This click turns vibration off, so the channel for the notification posted afterwards
        // does not vibrate.
        activity.findViewById(R.id.vibrate_on_notifications_setting).performClick();
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 16, 9, 0).getMillis());
        // Day 4 at 09:00 matches the fixed Wednesday 09:00.
        dao.create(reminder(ReminderClassEnum.BLOOD_PRESSURE, 9, 0, 4));

        // User id 1 is the same id the DAO reads in these tests use.
        fireAlarmForUser(1);
        Notification notification = shadowOf(notificationManager()).getAllNotifications().get(0);
        assertFalse(notificationManager().getNotificationChannel(notification.getChannelId()).shouldVibrate());
    }

    @Test
    public void bootSchedulesTheRemindersAgain() {
        // A reminder on all seven days; creating it schedules no alarm by itself.
        dao.create(reminder(ReminderClassEnum.BLOOD_PRESSURE, 8, 30, 1, 2, 3, 4, 5, 6, 7));
        assertNull(shadowOf(alarmManager()).peekNextScheduledAlarm());

        // The boot broadcast alone must re-create the alarm from the stored reminders.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertNotNull(shadowOf(alarmManager()).peekNextScheduledAlarm());
    }

    @Test
    public void medicationNotificationOpensItsScreenWhereTheAnswerIsRecorded() throws Exception {
        start();
        buy(FeaturePackageEnum.MEDICATION);
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 16, 9, 0).getMillis());
        Reminder reminder = reminder(ReminderClassEnum.MEDICATION, 9, 0, 4);
        reminder.setTitle("Aspirin");
        dao.create(reminder);
        fireAlarmForUser(1);
        Notification notification = shadowOf(notificationManager()).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.medication_notification_reminder_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        // The tapped intent targets ReminderNotificationActivity and is reused for both cases
        // below.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();

        // With MainActivity in the background, the notification reaches it through the broadcast
        // and its task is brought forward.
        activityController.pause().stop();
        Robolectric.buildActivity(ReminderNotificationActivity.class, tapped).setup();
        idle();
        // getNextStartedActivity consumes each recorded start, so the later call sees only the
        // second case's start.
        Intent forward = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, forward.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        assertEquals("Aspirin", ((TextView) find(MedicationReminderView.class)
                .findViewById(R.id.medication_title_text_view)).getText().toString());
        // Back leaves the medication screen before the activity is destroyed.
        activity.onBackPressed();
        idle();

        // Without it, MainActivity is started with the notification's extras.
        activityController.destroy();
        // With no MainActivity alive, the notification activity starts it directly and passes the
        // notification's extras on that intent.
        Robolectric.buildActivity(ReminderNotificationActivity.class, tapped).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is replayed into a new MainActivity, which opens the medication
        // screen from those extras.
        activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        idle();
        find(MedicationReminderView.class).findViewById(R.id.medication_done_button).performClick();
        idle();
        // Tapping done stores the answer done in the medications table and closes the medication
        // screen.
        assertEquals("done", storedMedicationAnswer("Aspirin"));
        assertNull(find(MedicationReminderView.class));
    }

    @Test
    public void schedulingSkipsEndedRemindersAndMedicationUntilBought() throws Exception {
        // Fixed at Wednesday 09:00, so the ended reminder's end date, a day earlier, lies in the
        // past.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2026, 12, 16, 9, 0).getMillis());
        Reminder ended = reminder(ReminderClassEnum.BLOOD_PRESSURE, 8, 30, 2);
        ended.setEndDate(new DateTime(2026, 12, 15, 0, 0));
        dao.create(ended);
        // The medication reminder for Wednesday 10:00 is still ahead today, but it needs the
        // package.
        dao.create(reminder(ReminderClassEnum.MEDICATION, 10, 0, 4));
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
        idle();
        // Nothing is scheduled: the blood pressure reminder has ended and the medication package
        // is not bought.
        assertNull(shadowOf(alarmManager()).peekNextScheduledAlarm());

        // The purchase goes through MainActivity's billing manager, so an activity must exist
        // first.
        start();
        buy(FeaturePackageEnum.MEDICATION);
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
        idle();
        // Once bought, the medication reminder fires later the same Wednesday, one hour after the
        // fixed time.
        assertEquals(new DateTime(2026, 12, 16, 10, 0).getMillis(),
                shadowOf(alarmManager()).getNextScheduledAlarm().getTriggerAtMs());
    }

    @After
    public void tearDown() {
        // Restores the system clock so a fixed time never leaks into the next test.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * The time of day comes from the current clock, fixed or not, with seconds zeroed, so only the
     * hour and minute matter; days go into a sorted set, which is empty when none are passed.
     */
    private Reminder reminder(ReminderClassEnum reminderClass, int hour, int minute, Integer... days) {
        Reminder reminder = new Reminder(reminderClass);
        reminder.setTime(new DateTime().withTime(hour, minute, 0, 0));
        reminder.setDaysOfWeek(new TreeSet<>(Arrays.asList(days)));
        return reminder;
    }

    /** The alarm going off for the user, as the one the receiver schedules carries it. */
    private void fireAlarmForUser(int userId) {
        // The action reminder and the user id extra mirror the intent of a scheduled alarm, so the
        // test need not wait for one to fire.
        app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class).setAction("reminder")
                .putExtra(AlarmBroadcastReceiver.EXTRA_USER_ID, userId));
        idle();
    }

    private List<Reminder> medicationReminders() {
        // All DAO reads here are for user id 1, the same id that fireAlarmForUser sends.
        return dao.retrieveRemindersByClassAndUserId(ReminderClassEnum.MEDICATION, 1);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The answer recorded for a medication, read from the application's database file. */
    private String storedMedicationAnswer(String medication) {
        // Opens the app's database file read-only; stringForQuery throws SQLiteDoneException when
        // no row matches, which fails the test.
        try (SQLiteDatabase database = SQLiteDatabase.openDatabase(
                app.getDatabasePath("bloodPressureDiary.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.stringForQuery(database,
                    "SELECT event_result FROM medications WHERE medication_name = ?", new String[] {medication});
        }
    }

    private void start() {
        // setup runs create, start and resume before the activity is returned.
        activityController = Robolectric.buildActivity(MainActivity.class).setup();
        activity = activityController.get();
        idle();
    }

    private void openReminders() {
        drawer(activity).performIdentifierAction(R.id.reminders_item, 0);
        idle();
    }

    /** The store's answer to a purchase of the package, as the billing client hands it over. */
    private void buy(FeaturePackageEnum featurePackage) throws Exception {
        // The productId is featurePackage's toString(); the test relies on that string being the
        // product id the billing manager checks.
        Purchase purchase = new Purchase("{\"productId\":\"" + featurePackage + "\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token\"}", "signature");
        // Needs start first: otherwise activity is null and field.get throws a
        // NullPointerException.
        Field field = MainActivity.class.getDeclaredField("googlePlayBillingManager");
        field.setAccessible(true);
        ((GooglePlayBillingManager) field.get(activity)).onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(purchase));
    }

    private List<Reminder> bloodPressureReminders() {
        return dao.retrieveRemindersByClassAndUserId(ReminderClassEnum.BLOOD_PRESSURE, 1);
    }

    private void clickRow(int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // Only rows that are laid out have holders; a missing row yields null and throws a
        // NullPointerException here.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static CheckBox dayCheckBox(View edit, int position) {
        GridView grid = edit.findViewById(R.id.days_grid_view);
        // Reads the grid's laid-out children, so the position is the checkbox order as displayed.
        return grid.getChildAt(position).findViewById(R.id.day_checkbox);
    }

    private List<String> rows(int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        List<String> texts = new java.util.ArrayList<>();
        // Walks the laid-out children and skips any without a time text view.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView time = recycler.getChildAt(i).findViewById(R.id.reminder_time_text_view);
            if (time != null) {
                texts.add(time.getText().toString());
            }
        }
        return texts;
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private <T extends View> T find(Class<T> type) {
        // Searches the whole window from the decor view; the tests treat a null result as the view
        // being absent.
        return findFirst(activity.getWindow().getDecorView(), type);
    }

    /** Taps an item of the action bar menu that AppCompat builds from MainActivity's menu. */
    private void clickMenuItem(int itemId) {
        // The Toolbar with AppCompat's action_bar id holds the menu that MainActivity inflates.
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        MenuItem item = menu.findItem(itemId);
        // Fails loudly when save or delete is missing or hidden, instead of letting
        // performIdentifierAction silently do nothing.
        assertTrue("menu item not shown", item != null && item.isVisible());
        menu.performIdentifierAction(itemId, 0);
        idle();
    }

    @SuppressWarnings("unchecked")
    private <T> T injected(Object target, String fieldName) {
        // Fills the target's injected fields from the application's object graph, then reads one
        // back by name; the cast is unchecked, so a wrong T fails only at the caller.
        ObjectGraphService.getObjectGraph(app).inject(target);
        return (T) readField(target, fieldName);
    }

    /** Runs posted work and waits for the AsyncTasks of the thread pool. */
    private static void idle() {
        // AsyncTask's shared pool is a ThreadPoolExecutor, which exposes its active count and its
        // queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Four rounds, because a finished task can post main-thread work that starts another task;
        // each round drains the looper and then waits for the pool.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper();
            // While tasks run or wait, the main looper advances 10 ms and the thread sleeps 10 ms,
            // so the callbacks that tasks post run as the tasks finish.
            while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
