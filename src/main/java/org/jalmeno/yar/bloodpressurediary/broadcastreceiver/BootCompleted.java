/*
 * Relays the system boot broadcast as an explicit, extra-free broadcast to AlarmBroadcastReceiver
 * in this app, and ignores any other action.
 */
package org.jalmeno.yar.bloodpressurediary.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a restart of the device. After boot this asks
 * {@link AlarmBroadcastReceiver} to schedule the reminders of every user again, the same way the
 * reminder editors do after a change.
 */
public class BootCompleted extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is dropped.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // No user id in the intent: the receiver reschedules all users.
            context.sendBroadcast(new Intent(context, AlarmBroadcastReceiver.class));
        }
    }
}
