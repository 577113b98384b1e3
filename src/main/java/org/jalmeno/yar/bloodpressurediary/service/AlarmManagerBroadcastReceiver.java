package org.jalmeno.yar.bloodpressurediary.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.activity.BloodPressureActivity;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.persistence.UsersDao;

/**
 * Receiver from alarm of notification service.
 * Create notification for blood pressure measurement.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    /**
     * setAlarm and cancelAlarm must build the same action, class and request code, or cancel will
     * not match the pending alarm.
     */
    private static final String INTENT_ACTION = "reminder";
    public static final long VIBRATION_INTERVAL = 300;
    private static final String USER_ID_INTENT_EXTRA = "userId";
    /**
     * Static so that setVibration reaches every receiver instance, including those created for
     * each broadcast.
     */
    private static boolean isVibration = false;
    /**
     * Only setAlarm assigns this value. It is read as the notification time on the same instance.
     */
    private long notificationTriggerTime;
    private NotificationCompat.Builder builder;

    /**
     * Called when BroadcastReceiver is receiving an Intent broadcast.
     * Reschedules notifications, redraws the back screen
     * or shows notification, depending on user id.
     * @param context - context that is created
     * @param intent - started intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // An absent extra reads as 0, which reschedules all reminders. -1 redraws the back screen,
        // and any other value is a user id.
        int userId = intent.getIntExtra(USER_ID_INTENT_EXTRA, 0);
        if (userId == 0) {
            context.sendBroadcast(new Intent(context, AlarmBroadcastReceiver.class));
        } else if (userId == -1) {
            BloodPressureDiary.redrawBackScreen(false);
        } else {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            // A partial wake lock keeps the CPU running while the notification is built and the
            // next reminder is scheduled.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
            wl.acquire();
            showNotification(context, userId);
            wl.release();
        }
    }

    /**
     * Sets an alarm.
     * @param context - context that is created
     * @param startAlarmTime - alarm trigger time
     * @param userId - id of user
     */
    public void setAlarm(Context context, long startAlarmTime, int userId) {
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.setAction(INTENT_ACTION);
        intent.putExtra(USER_ID_INTENT_EXTRA, userId);
        // The request code userId keeps one alarm per user. Extras are not part of PendingIntent
        // matching, so without it all users would share one alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, userId, intent, 0);
        notificationTriggerTime = startAlarmTime;
        am.set(AlarmManager.RTC_WAKEUP, notificationTriggerTime, pi);
    }

    /**
     * Cancel alarm to show notification for user.
     * Works for particular user.
     * @param context - context that is created
     * @param userId - id of user
     */
    public void cancelAlarm(Context context, int userId) {
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        intent.setAction(INTENT_ACTION);
        intent.putExtra(USER_ID_INTENT_EXTRA, userId);
        PendingIntent sender = PendingIntent.getBroadcast(context, userId, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * Show notification for blood pressure
     * measurement that opens the blood pressure activity.
     * @param context - context that is created
     * @param userId - id of user
     */
    private void showNotification(Context context, int userId) {
        Intent resultIntent = new Intent(context, BloodPressureActivity.class);
        // The time query makes each data Uri distinct, so Intent.filterEquals never merges two
        // notification intents.
        Uri.Builder uriBuilder = new Uri.Builder().scheme("data");
        String time = String.valueOf(System.currentTimeMillis());
        resultIntent.setData(uriBuilder.appendQueryParameter("time", time).build());
        resultIntent.putExtra("notification_user", userId);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(userId, PendingIntent.FLAG_CANCEL_CURRENT);
        initNotificationBuilder(context, resultPendingIntent, userId);
        NotificationManager manager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the user id, so a new reminder replaces that user's previous one
        // instead of stacking.
        manager.notify(userId, builder.build());
        // The user's next reminder is scheduled only after the current one is shown.
        context.sendBroadcast(new Intent(context, AlarmBroadcastReceiver.class));
    }

    /**
     * Init notification builder parameters.
     * @param context - context that is created
     * @param resultPendingIntent - intent for opening the blood pressure activity
     * @param userId - id of user
     * @return Notification Builder instance for creating notification for user.
     */
    private NotificationCompat.Builder initNotificationBuilder(Context context,
                                                               PendingIntent resultPendingIntent,
                                                               int userId) {
        builder = new NotificationCompat.Builder(context);
        if (isVibration)
            builder.setVibrate(new long[] {
                    VIBRATION_INTERVAL, VIBRATION_INTERVAL, VIBRATION_INTERVAL,
                    VIBRATION_INTERVAL, VIBRATION_INTERVAL, VIBRATION_INTERVAL,
                    VIBRATION_INTERVAL
            });
        initShowNotificationBuilder(userId);
        builder.setWhen(notificationTriggerTime).setContentIntent(resultPendingIntent)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * Set notification builder show parameters
     * (text, title, notification icon, etc).
     * @param userId - id of user
     */
    private void initShowNotificationBuilder(int userId) {
        // The result of getUserById is used directly, so the user must exist.
        builder.setContentTitle(BloodPressureDiary.getAppContext().getString(R.string.blood_pressure_reminder_notification_title))
                .setContentText(BloodPressureDiary.getAppContext().getString(R.string.blood_pressure_reminder_notification_text,
                        new UsersDao().getUserById(userId).getName()))
                .setTicker(BloodPressureDiary.getAppContext().getString(R.string.blood_pressure_reminder_notification_title))
                .setSmallIcon(R.drawable.ic_stat_reminder_notification)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND);
    }

    /**
     * Set vibration flag.
     * @param vibration - value of flag
     */
    public static void setVibration(boolean vibration) {
        isVibration = vibration;
    }

}
