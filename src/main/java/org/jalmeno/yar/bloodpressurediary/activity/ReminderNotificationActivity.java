package org.jalmeno.yar.bloodpressurediary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;

/**
 * Activity for processing reminder notification.
 *
 * If an activity of the application is active, broadcast the notification to MainActivity.
 * Otherwise start MainActivity.
 */
public class ReminderNotificationActivity extends Activity {
    public static final String ACTION_REMINDER_NOTIFICATION = "reminderNotification";
    @Inject ActivityLifecycleOwner activityLifecycleOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before activityLifecycleOwner is read below.
        ObjectGraphService.getObjectGraph(getApplicationContext())
                .inject(this);

        // A null activity means no app screen is active. In both branches the reminder extras are
        // copied from the incoming intent.
        if (activityLifecycleOwner.getActivity() == null) {
            startActivity(new Intent(this, MainActivity.class)
                    .putExtras(getIntent()));
        } else {
            // An activity is no broadcast receiver: the broadcast goes to the receiver that the
            // running MainActivity registers for this action inside the package. The app's task is
            // then brought forward, as it may be in the background.
            sendBroadcast(new Intent(ACTION_REMINDER_NOTIFICATION)
                    .setPackage(getPackageName())
                    .putExtras(getIntent()));
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }

        // Finishes at once so this activity never stays on the back stack.
        finish();
    }
}
