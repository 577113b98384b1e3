/*
 * Draws the device's back screen in one of two states kept in Preferences: presentation, which
 * shows the latest measurement, or awaiting, which shows a stored reminder. An intent with the
 * refresh extra sets the state, updates the stored reminder id, schedules an alarm that later
 * sends this service an awaiting refresh, and then draws; the stop extra draws the application
 * logo and stops the service. onBSResume redraws the stored state when the e-ink preference is on.
 * The state and the reminder id live in Preferences, so every redraw reads them back.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yotadevices.sdk.BSActivity;
import com.yotadevices.sdk.BSDrawer;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.bloodpressurediary.view.AwaitingBackScreenView;
import org.jalmeno.yar.bloodpressurediary.view.PresentationBackScreenView;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.settings.qualifier.CurrentUser;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

public class BackScreenDrawingService extends BSActivity {

    public static final String REFRESH_EXTRA_NAME = "refreshBackScreen";
    public static final String STOP_DRAWING_EXTRA_NAME = "stopDrawingService";
    public static final String IS_AFTER_MEASUREMENT_EXTRA_NAME = "isAfterMeasurement";

    @Inject
    RemindersDao remindersDao;

    @Inject
    @CurrentUser
    IntLocalSetting currentUserSetting;

    /**
     * toInt and fromInt round-trip for both constants: PRESENTATION is 0 and AWAITING is 1, and
     * fromInt turns any value other than 1 into PRESENTATION.
     */
    public enum BackScreenState {
        AWAITING,
        PRESENTATION;

        public int toInt() {
            return (this == PRESENTATION ? 0 : (this == AWAITING ? 1 : -1));
        }

        public static BackScreenState fromInt(int i) {
            return (i == 1 ? AWAITING : PRESENTATION);
        }
    }

    @Override
    public void onCreate() {
        // The DAO and the user setting are injected first, because intent handling reads them.
        ObjectGraphService.getObjectGraph(getApplication()).inject(this);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // When both extras are set, refresh wins and stop is ignored.
        if (intent.getBooleanExtra(REFRESH_EXTRA_NAME, false)) {
            // With no explicit flag the stored state is kept, so a stored PRESENTATION stays
            // presentation; scheduled alarms always pass false.
            boolean isAfterMeasurement =
                    intent.getBooleanExtra(IS_AFTER_MEASUREMENT_EXTRA_NAME,
                            Preferences.getInstance().getBackScreenState() == BackScreenState.PRESENTATION ? true : false);
            if (isAfterMeasurement) {
                initPresentationBackScreen();
            } else {
                initAwaitingBackScreen();
            }
            refreshBackScreen();
            // The flag is cleared on this Intent before it is passed on to super.onHandleIntent.
            intent.putExtra(REFRESH_EXTRA_NAME, false);
        } else if (intent.getBooleanExtra(STOP_DRAWING_EXTRA_NAME, false)) {
            drawApplicationLogo();
            // stopSelf follows the logo draw, so the logo is the last thing drawn.
            stopSelf();
        }
        // This is reached on every path, including after stopSelf.
        super.onHandleIntent(intent);
    }

    private void initPresentationBackScreen() {
        Preferences.getInstance().saveBackScreenState(BackScreenState.PRESENTATION);
        // The next reminder is remembered so a later awaiting screen shows it, and that screen is
        // scheduled for when its notification window opens. A null result leaves the stored id
        // unchanged.
        Reminder closestReminder = getClosestReminder();
        if (closestReminder != null) {
            Preferences.getInstance().saveBackScreenReminderID((long) closestReminder.getId());
        }
        scheduleBackScreenUpdate(closestReminder);
    }

    private void initAwaitingBackScreen() {
        Preferences.getInstance().saveBackScreenState(BackScreenState.AWAITING);
        Reminder closestReminder = getClosestReminder();
        Reminder currentReminder = remindersDao.retrieveReminderById(Preferences.getInstance().getBackScreenReminderId().intValue());
        // The shown reminder changes only when a different reminder is closest and its
        // notification window has opened. Example: a 10-minute lead opens it 600000 ms before the
        // trigger time. If no stored reminder is found, the closest reminder's id is stored.
        if (closestReminder != null
                && (currentReminder == null
                || closestReminder.getId() != currentReminder.getId()
                && (new AlarmBroadcastReceiver().calculateReminderTriggerTimeInMillis(closestReminder)
                    - Preferences.getInstance().getNotificationTriggerMinutesBeforeReminder() * 60 * 1000
                <= System.currentTimeMillis()))) {
            Preferences.getInstance().saveBackScreenReminderID((long) closestReminder.getId());
        }
        scheduleBackScreenUpdate(closestReminder);
    }

    /**
     * The current user's blood pressure reminder that fires next, or null when there is none.
     */
    private Reminder getClosestReminder() {
        // Starting from Long.MAX_VALUE, the strict comparison keeps the earliest trigger time, and
        // on a tie the first reminder returned by the DAO wins.
        Reminder closestReminder = null;
        long closestTime = Long.MAX_VALUE;
        AlarmBroadcastReceiver alarms = new AlarmBroadcastReceiver();
        for (Reminder reminder : remindersDao.retrieveRemindersByClassAndUserId(
                ReminderClassEnum.BLOOD_PRESSURE, currentUserSetting.get())) {
            long triggerTime = alarms.calculateReminderTriggerTimeInMillis(reminder);
            if (triggerTime < closestTime) {
                closestReminder = reminder;
                closestTime = triggerTime;
            }
        }
        return closestReminder;
    }

    /**
     * Redraws the awaiting screen when the closest reminder's notification window opens.
     */
    private void scheduleBackScreenUpdate(Reminder closestReminder) {
        // With no reminder, nothing is scheduled. Example: a trigger at 12:00 with a 10-minute
        // lead updates at 11:50, and from 11:50 on at 12:00:01. The fixed request code 0 with
        // FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call replaces the previous alarm.
        // RTC does not wake the device; the alarm is delivered at the next wake-up.
        if (closestReminder != null) {
            long triggerTime = new AlarmBroadcastReceiver().calculateReminderTriggerTimeInMillis(closestReminder);
            long updateTime = triggerTime
                    - Preferences.getInstance().getNotificationTriggerMinutesBeforeReminder() * 60 * 1000;
            // Once the window is open, the screen is looked at again just after the reminder fires.
            if (updateTime <= System.currentTimeMillis()) {
                updateTime = triggerTime + 1000;
            }
            // The refresh alarm asks for the awaiting screen, so after a measurement the screen
            // returns to the reminder once its window opens.
            Intent intent = new Intent(this, BackScreenDrawingService.class)
                    .putExtra(REFRESH_EXTRA_NAME, true)
                    .putExtra(IS_AFTER_MEASUREMENT_EXTRA_NAME, false);
            ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC, updateTime,
                    PendingIntent.getService(this, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
    }

    @Override
    protected void onBSResume() {
        super.onBSResume();
        // On resume the screen is redrawn only when the e-ink screen preference is on.
        if (Preferences.getInstance().useEInkScreen()) {
            refreshBackScreen();
        }
    }

    private void refreshBackScreen() {
        BackScreenState state = Preferences.getInstance().getBackScreenState();
        if (state == BackScreenState.PRESENTATION) {
            drawPresentationBackScreen();
        } else if (state == BackScreenState.AWAITING) {
            drawAwaitingBackScreen();
        }
    }

    private void drawPresentationBackScreen() {
        BloodPressureMeasurementDao dao = new BloodPressureMeasurementDao();
        BloodPressureMeasurement measurement = dao.getLastByDateBloodPressureMeasurement();
        // When no measurement is stored, the application logo is drawn instead.
        if (measurement == null) {
            drawApplicationLogo();
        } else {
            PresentationBackScreenView presentationView =
                    new PresentationBackScreenView(getApplicationContext(), measurement);
            getBSDrawer().drawBitmap(presentationView, BSDrawer.Waveform.WAVEFORM_GC_FULL);
        }
    }

    private void drawApplicationLogo() {
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon));
        getBSDrawer().drawBitmap(imageView, BSDrawer.Waveform.WAVEFORM_GC_FULL);
    }

    private void drawAwaitingBackScreen() {
        Reminder reminder = remindersDao.retrieveReminderById(
                Preferences.getInstance().getBackScreenReminderId().intValue());
        // If the stored id matches no reminder, nothing is drawn.
        if (reminder != null) {
            AwaitingBackScreenView awaitingView =
                    new AwaitingBackScreenView(getApplicationContext(), reminder);
            getBSDrawer().drawBitmap(awaitingView, BSDrawer.Waveform.WAVEFORM_GC_FULL);
        }
    }

}
