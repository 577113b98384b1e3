/*
 * Schedules one reminder alarm per user with AlarmManager and shows reminder notifications when an
 * alarm fires. onReceive accepts broadcasts with no action or the reminder action: without a user
 * id it reschedules every user, for a deleted user it cancels that user's alarm, and otherwise it
 * holds a wake lock while showNotification posts a notification for each reminder the DAO returns
 * for now, then reschedules every user. Rescheduling cancels the user's alarm, collects the user's
 * unexpired reminders, computes each one's next trigger with calculateReminderTriggerTimeInMillis
 * and sets a single alarm at the earliest. Fired alarms come back through onReceive, so scheduling
 * and display form a loop.
 */
package org.jalmeno.yar.bloodpressurediary.broadcastreceiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.ReminderNotificationActivity;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.VibrateOnNotification;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.joda.time.DateTime;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
    /**
     * Two channels keyed by the vibration setting, because Android keeps a channel's vibration
     * fixed once it is created; toggling the setting switches channel rather than editing one.
     */
    private static final String REMINDER_WITH_VIBRO_CHANNEL_ID = "reminder_with_vibro_channel_id";
    private static final String REMINDER_WITHOUT_VIBRO_CHANNEL_ID = "reminder_without_vibro_channel_id";

    private static final String ACTION_REMINDER = "reminder";
    public static final long VIBRATION_INTERVAL = 300;

    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_REMINDER_CLASS = "reminderClass";
    public static final String EXTRA_REMINDER_ID = "reminderId";
    public static final String EXTRA_START_ALARM_TIME = "startAlarmTime";

    /**
     * Filled by AlarmBroadcastReceiver$$InjectAdapter.injectMembers; onReceive injects them itself
     * when they are still null.
     */
    @Inject RemindersDao remindersDao;
    @Inject UserDao userDao;
    @Inject @MedicationPackagePurchased BooleanLocalSetting medicationPackagePurchasedSetting;
    @Inject @VibrateOnNotification BooleanLocalSetting vibrateOnNotificationSetting;

    /**
     * Rebuilds the same action, component and request code (the user id) as setAlarm;
     * PendingIntent matching ignores extras, so the missing start-time extra does not stop the
     * cancel from finding the alarm.
     */
    private void cancelAlarm(Context context, int userId) {
        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.setAction(ACTION_REMINDER);
        intent.putExtra(EXTRA_USER_ID, userId);

        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, userId, intent, flags);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(alarmIntent);
    }

    private NotificationManager createNotificationManager(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; below that the manager is returned as is and the
        // builder's channel id is ignored. Creating a channel that already exists does not change
        // its vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    notificationChannelId(),
                    notificationChannelName(),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.enableVibration(vibrateOnNotificationSetting.get());
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return notificationManager;
    }

    private String notificationChannelId() {
        if (vibrateOnNotificationSetting.get()) {
            return REMINDER_WITH_VIBRO_CHANNEL_ID;
        }
        return REMINDER_WITHOUT_VIBRO_CHANNEL_ID;
    }

    private String notificationChannelName() {
        if (vibrateOnNotificationSetting.get()) {
            return "The reminder notification with vibration";
        }
        return "The reminder notification without vibration";
    }

    /**
     * Used after notifications and for the no-user broadcast; each user's alarm is recomputed
     * independently.
     */
    private void rescheduleNotifications(Context context) {
        List<User> users = userDao.retrieveAllUsers();

        for (User user : users) {
            rescheduleNotifications(context, user.getId().intValue());
        }
    }

    private void rescheduleNotifications(Context context, int userId) {
        cancelAlarm(context, userId);

        // The DAO result is extended with addAll, so it must be a mutable list; medication
        // reminders count only while the purchase setting is true.
        List<Reminder> reminders = remindersDao.retrieveRemindersByClassAndUserId(ReminderClassEnum.BLOOD_PRESSURE, userId);
        if (medicationPackagePurchasedSetting.get()) {
            reminders.addAll(remindersDao.retrieveRemindersByClassAndUserId(ReminderClassEnum.MEDICATION, userId));
        }

        List<Long> startTimestamps = new ArrayList<>();

        for (Reminder reminder : reminders) {
            // Keeps reminders without an end time or whose end is still ahead; an ended reminder
            // adds no timestamp.
            if (reminder.getEndDateTime() != null && new DateTime().isBefore(reminder.getEndDateTime())
                    || reminder.getEndDateTime() == null) {
                long startTimestamp = calculateReminderTriggerTimeInMillis(reminder);
                startTimestamps.add(startTimestamp);
            }
        }

        // With no live reminders the alarm stays cancelled; otherwise only the earliest trigger is
        // scheduled, and the following one is found when that alarm fires and rescheduling runs
        // again.
        if (!startTimestamps.isEmpty()) {
            long startNotificationsTimestamp = Collections.min(startTimestamps);
            setAlarm(context, startNotificationsTimestamp, userId);
        }
    }

    private void setAlarm(Context context, long startNotificationsTimestamp, int userId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlarmBroadcastReceiver.class);
        intent.setAction(ACTION_REMINDER);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_START_ALARM_TIME, startNotificationsTimestamp);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // FLAG_UPDATE_CURRENT swaps the extras of an existing PendingIntent with the same request
        // code, so a reschedule replaces the stored start time instead of keeping the old one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // Request code equal to userId gives each user exactly one alarm slot; a new set for the
        // same user replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, userId, intent, flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            // Using RTC_WAKEUP instead of ELAPSED_REALTIME_WAKEUP to wake up the device when
            // it goes off.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startNotificationsTimestamp,
                    pendingIntent);
        } else {
            // Using RTC_WAKEUP instead of ELAPSED_REALTIME_WAKEUP to wake up the device when
            // it goes off.
            alarmManager.set(AlarmManager.RTC_WAKEUP, startNotificationsTimestamp, pendingIntent);
        }
    }

    /**
     * Builds the notification on the channel picked by the current vibration setting; setWhen
     * shows the scheduled alarm time, which is 0 when the intent carried no start-time extra.
     */
    private NotificationCompat.Builder setupNotificationBuilder(Context context, PendingIntent pendingIntent, int userId,
                                                                ReminderClassEnum reminderClass, long startAlarmTime) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId());

        setupTheNotificationContent(context, builder, userId, reminderClass);

        builder.setWhen(startAlarmTime)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(false);

        return builder;
    }

    private void setupTheNotificationContent(Context context, NotificationCompat.Builder builder,
                                             int userId, ReminderClassEnum reminderClass) {
        String notificationTitle;
        if (reminderClass.equals(ReminderClassEnum.BLOOD_PRESSURE)) {
            notificationTitle = context.getString(R.string.blood_pressure_reminder_notification_title);
        } else {
            notificationTitle = context.getString(R.string.medication_notification_reminder_title);
        }

        // The text uses the same string resource for both reminder classes, formatted with the
        // reminder owner's name.
        builder.setContentTitle(notificationTitle)
                .setContentText(context.getString(R.string.blood_pressure_reminder_notification_text,
                        userDao.retrieveUserById(userId).getName()))
                .setTicker(notificationTitle)
                .setSmallIcon(R.drawable.ic_stat_reminder_notification)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
    }

    /**
     * Returns the next trigger in epoch millis: the reminder's start if today's time of day is
     * still before it, else the earliest upcoming occurrence on one of its week days. Example: on
     * a Wednesday at 10:00, a 09:00 reminder on stored days 2, 4 and 6 yields Monday and Wednesday
     * 09:00 pushed a week ahead and Friday 09:00 as is, so Friday wins. An empty day list makes
     * Collections.min throw NoSuchElementException.
     */
    public long calculateReminderTriggerTimeInMillis(Reminder reminder) {
        // Today's date with the reminder's hour and minute, seconds and millis zeroed.
        DateTime time = new DateTime()
                .withTime(reminder.getTime().getHourOfDay(), reminder.getTime().getMinuteOfHour(), 0, 0);

        // If reminder starts sometime in the future, return this time.
        if (time.isBefore(reminder.getStartDateTime())) {
            // The start moment itself is returned, not the reminder's time of day on that date.
            return reminder.getStartDateTime().getMillis();
        }

        // Iterate over the reminder's week days and return the time of its closest trigger.
        List<Long> startTimestamps = new ArrayList<>();
        // Stored week day numbers run Sunday = 1 ... Saturday = 7,
        // Joda week day numbers run Monday = 1 ... Sunday = 7.
        for (int weekDay: reminder.getDaysOfWeek()) {
            // Example: stored 1 (Sunday) becomes 7, stored 2 (Monday) becomes 1.
            weekDay = (weekDay == 1) ? 7 : (weekDay - 1);
            // withDayOfWeek moves within the current Monday-to-Sunday week, so days already passed
            // this week land in the past and take the week-ahead branch.
            time = time.withDayOfWeek(weekDay);
            // 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week.
            if (time.isBefore(new DateTime())) {
                // A week ahead.
                startTimestamps.add(time.getMillis() + 604800000L);
            } else {
                startTimestamps.add(time.getMillis());
            }
        }
        return Collections.min(startTimestamps);
    }

    private void showNotification(Context context, long startAlarmTime) {
        // The DAO query takes no user id, so the reminders shown depend only on its notion of now,
        // not on which user's alarm fired.
        List<Reminder> todayReminders = remindersDao.retrieveRemindersForNow();

        for (Reminder reminder : todayReminders) {
            Intent intent = new Intent(context, ReminderNotificationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_USER_ID, reminder.getUserId());
            intent.putExtra(EXTRA_REMINDER_CLASS, reminder.getReminderClass().toString());
            intent.putExtra(EXTRA_REMINDER_ID, reminder.getId());

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            }

            // Pass reminder id to start specific reminder activity.
            // This reminder id is also used to determine, which notification to cancel.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    reminder.getId(), intent, flags);

            // Fetched per reminder so the channel matching the current vibration setting exists
            // before notifying.
            NotificationManager notificationManager = createNotificationManager(context);
            NotificationCompat.Builder builder = setupNotificationBuilder(context, pendingIntent,
                    reminder.getUserId(), reminder.getReminderClass(), startAlarmTime);

            // Using the reminder id both as notification id and as PendingIntent request code
            // keeps one notification per reminder; a repeat replaces it.
            notificationManager.notify(reminder.getId(), builder.build());
        }

        // Re-schedule notifications.
        rescheduleNotifications(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null || intent.getAction().equals(ACTION_REMINDER)) {
            // The system builds receivers with the no-arg constructor, so the injected fields are
            // null on a fresh instance; checking one field stands in for all four, which injection
            // fills together.
            if (remindersDao == null) {
                // Process was killed.
                ObjectGraphService.getObjectGraph(context.getApplicationContext()).inject(this);
            }
            // Alarms set by setAlarm always carry a user id; 0, the default when the extra is
            // missing, means reschedule everyone.
            int userId = intent.getIntExtra(EXTRA_USER_ID, 0);
            // reminders are updated.
            if (userId == 0) {
                rescheduleNotifications(context);
            } else {
                User user = userDao.retrieveUserById(userId);
                if (user == null) {
                    // User was removed.
                    cancelAlarm(context, userId);
                } else {
                    // Just notification, that went off.
                    // Hold a wake lock temporarily to make sure the device doesn't go to sleep
                    // while we try to show a notification.
                    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            "bpd:AlarmBroadcastReceiverWakeLockTag");
                    // The timeout bounds how long the lock is held if showNotification throws
                    // before release runs.
                    wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                    long startAlarmTime = intent.getLongExtra(EXTRA_START_ALARM_TIME, 0);
                    showNotification(context, startAlarmTime);
                    wakeLock.release();
                }
            }
        }
    }
}
