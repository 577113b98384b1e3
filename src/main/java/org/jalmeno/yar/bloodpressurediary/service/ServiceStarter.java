package org.jalmeno.yar.bloodpressurediary.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.IBinder;

import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.preferences.ProPreferencesAdapter;

/**
 * Starts and binds the measurement receive service,
 * unless the service was inactive and the activity
 * was launched by NFC tech discovery.
 */
public class ServiceStarter extends Activity {

    /**
     * Called to start the measurement receive service.
     * @param savedInstanceState Activity state saved from previous running, if any.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must be set before Preferences is read below.
        ProPreferencesAdapter preferencesAdapter = new ProPreferencesAdapter();
        Preferences.getInstance().setPreferencesAdapter(preferencesAdapter);
        Preferences.getInstance().setPreferencesAdapter(preferencesAdapter);

        // When the previous state was INACTIVE, an NFC tech discovery only closes the activity, so
        // the service is not started.
        if (Preferences.getInstance().getPreviousServiceState() == ServiceState.INACTIVE
                && NfcAdapter.ACTION_TECH_DISCOVERED.equals(getIntent().getAction())) {
            finish();
        } else {
            // The service is started as well as bound, so it keeps running after the unbind in
            // onServiceConnected.
            startService(new Intent(ServiceStarter.this,
                    MeasurementReceiveService.class));
            bindService(new Intent(ServiceStarter.this,
                    MeasurementReceiveService.class), serviceConnection, BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        /**
         * Called when a connection to the Service has been established,
         * with the IBinder of the communication channel to the Service.
         * @param className - name of starting service
         * @param service - IBinder of the communication channel to the Service
         */
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            MeasurementReceiveService.LocalBinder binder =
                    (MeasurementReceiveService.LocalBinder) service;
            // The state update needs the binder. The activity then unbinds and finishes, and the
            // started service keeps running.
            binder.updateServiceState(null, ServiceStarter.this);
            unbindService(this);
            finish();
        }

        /**
         * Called when the connection to the Service has been lost.
         * @param className - name of starting service.
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
        }

    };

}
