package org.jalmeno.yar.bloodpressurediary.core;

import android.content.Intent;

import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.mandala.core.MortarApplication;

/**
 * Root of the object graph: the app's dependency module is supplied here.
 */
public class BloodPressureDiaryApplication extends MortarApplication {

    @Override
    protected Object createRootModule() {
        return new RootModule(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        org.jalmeno.yar.bloodpressurediary.BloodPressureDiary.setAppContext(this);
        // The older version's DAOs take their URIs from its provider, which Android starts before
        // the application; a host that starts providers on first use (Robolectric) starts it here.
        getContentResolver().acquireContentProviderClient(
                org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureProvider.CONTENT_AUTHORITY).close();

        // Explicit broadcast to AlarmBroadcastReceiver on every process start.
        sendBroadcast(new Intent(this, AlarmBroadcastReceiver.class));
    }
}
