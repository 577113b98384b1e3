/*
 * Handles Firebase Cloud Messaging traffic for the app. onCreate injects its FCMUtils and
 * MDDSynchronizer from the application object graph, so both fields are usable only after that
 * call. Incoming messages are routed by their "type" data entry: "db" starts a synchronization
 * with the full data map, and "notify" parses the "data" JSON into a map and posts a notification.
 * New tokens are saved, and notification registration is renewed only when the auth data already
 * holds a refresh token.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.util.FCMUtils;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

public class BloodPressureFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The same id is given to the builder and to the channel created on Android O and later, so
     * the two must stay equal or the notification has no matching channel.
     */
    private static final  String FB_MESSAGING_CHANNEL_ID = "firebase_messaging_channel_id";

    @Inject
    protected FCMUtils fcmUtils;

    @Inject
    protected MDDSynchronizer synchronizer;

    public BloodPressureFirebaseMessagingService() { }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection runs after super.onCreate and before any message callback, which reads both
        // fields.
        ObjectGraphService.getObjectGraph(getApplicationContext()).inject(this);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);
        final Map<String, String> data = message.getData();
        // Messages without a "type" key, or with any type other than "db" or "notify", are
        // ignored.
        if (data.containsKey("type")) {
            if (data.get("type").equals("db")) {
                fcmUtils.startSynchronization(data);
            } else if (data.get("type").equals("notify")) {
                publishNotification(fcmUtils.parseJSON(data.get("data")));
            }
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        synchronizer.saveFirebaseToken(token);
        // Without a refresh token the token is only stored, and registration is left for later.
        if (synchronizer.getAuthDataSource().getRefreshToken() != null) {
            synchronizer.registerNotification();
        }
    }

    public void publishNotification(Map<String, String> data) {
        NotificationCompat.Builder fcmBuilder = new NotificationCompat.Builder(this)
                .setContentIntent(fcmUtils.createIntent(this))
                .setSmallIcon(R.drawable.ic_stat_reminder_notification)
                .setAutoCancel(true)
                .setChannelId(FB_MESSAGING_CHANNEL_ID)
                .setContentTitle(data.get("title"))
                .setContentText(data.get("message"))
                .setTicker(data.get("title"))
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);


        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one with an existing id on each call updates
        // it rather than adding a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(FB_MESSAGING_CHANNEL_ID, "The FCM notification channel", NotificationManager.IMPORTANCE_DEFAULT);
            mgr.createNotificationChannel(mChannel);
        }
        // The fixed notification id 0 means each new message replaces the previous notification
        // still on screen.
        mgr.notify(0, fcmBuilder.build());
    }
}
