/*
 * Handles the app side of push messages. createIntent builds the PendingIntent that a notification
 * opens, parseJSON flattens a JSON payload into a string map, and startSynchronization uses that
 * map's cmd entry to choose which entity types MDDSynchronizer refreshes. The injected fields are
 * set only after construction, so parseJSON and startSynchronization need injection to have run
 * first. Each started synchronization also stamps the last-synchronization time.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.settings.qualifier.LastSynchronizationDate;
import org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class FCMUtils {
    //key for intent extras
    public static final String EXTRA_NOTIFICATION_TYPE = "fcmNotificationType";
    public static final String NOTIFY_KEY = "notify";
    public static final String DATA_KEY = "data";
    public static final String DB_KEY = "db";
    public static final String TITLE_KEY = "title";
    public static final String MESSAGE_KEY = "message";
    public static final String TYPE_KEY = "type";
    // data keys
    private static final String CMD_KEY = "cmd";

    @Inject protected ActivityLifecycleOwner activityLifecycleOwner;
    @Inject protected SystemUtils systemUtils;
    @Inject protected MDDSynchronizer synchronizer;
    @Inject @LastSynchronizationDate protected LongLocalSetting lastSynchronizationDateSetting;

    /**
     * Several commands can map to one entity: contextready and meansready both select OBJECT.
     */
    private final ImmutableMap<String, MDDEntityEnum> dataTypesToSync =
            ImmutableMap.of("contextready", MDDEntityEnum.OBJECT,
                    "meansready", MDDEntityEnum.OBJECT, "profileready", MDDEntityEnum.PROFILE,
                    "scheduleready", MDDEntityEnum.SCHEDULE);

    public FCMUtils() {
    }

    public PendingIntent createIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra(EXTRA_NOTIFICATION_TYPE, NOTIFY_KEY);

        int flag;
        // FLAG_IMMUTABLE exists only from API 23, so older releases get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls return the same
        // PendingIntent with its extras replaced, rather than creating new ones.
        return PendingIntent.getActivity(context, 0, intent, flag);
    }

    /**
     * Only top-level keys are copied, and each value is read with getString. Malformed JSON is
     * reported to analytics through the synchronizer's context and yields null, while an empty
     * object yields an empty map.
     */
    public Map<String, String> parseJSON(String jsonStr) {
        try {
            Map<String, String> dataMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keysIter = jsonObject.keys();

            while(keysIter.hasNext()) {
                String key = keysIter.next();
                dataMap.put(key, jsonObject.getString(key));
            }

            return dataMap;
        } catch (JSONException e) {
            GoogleAnalyticsHelper.sendCaughtException(this.synchronizer.getContext(), e);
            return null;
        }
    }

    public void startSynchronization(Map<String, String> dataMap) {
        // Offline, nothing happens and the last-synchronization time is left unchanged.
        if (systemUtils.isInternetConnectionActive()) {
            if (dataMap.containsKey(CMD_KEY)) {
                synchronizer.startSynchronization(
                        activityLifecycleOwner.getActivity(),
                        5,
                        dataTypesToSync.get(dataMap.get(CMD_KEY))
                );
            } else {
                // Without a cmd entry, every MDDEntityEnum value is synchronized.
                synchronizer.startSynchronization(
                        activityLifecycleOwner.getActivity(),
                        5,
                        MDDEntityEnum.values()
                );
            }

            // Stored as epoch milliseconds as soon as the startSynchronization call returns.
            lastSynchronizationDateSetting.set(DateTime.now().getMillis());
        }
    }
}
