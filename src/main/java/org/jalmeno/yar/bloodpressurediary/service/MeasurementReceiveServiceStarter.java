/*
 * Decides whether the measurement receive service should run and hands it a new service state.
 * updateServiceState re-injects the two settings and stops the service when the chosen monitor is
 * NO. Otherwise it starts the service, binds to it, and the returned connection passes the state
 * and activity to the service binder before unbinding. One case skips everything: an inactive NFC
 * service whose launching activity was opened by an NFC tag discovery.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.IBinder;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.settings.qualifier.PreviousServiceState;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.bloodpressurediary.util.MonitorDeviceEnum;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

public class MeasurementReceiveServiceStarter {

    /**
     * Both settings are filled by injection and refreshed on every updateServiceState call, so
     * their values reflect the stored settings at call time.
     */
    @Inject @UsedBPMonitor IntFromStringLocalSetting usedBPMonitorSetting;
    @Inject @PreviousServiceState IntLocalSetting previousServiceStateSetting;

    private final Context context;

    @Inject
    public MeasurementReceiveServiceStarter(Context context) {
        this.context = context;
    }


    private void startMeasurementReceiveService() {
        // From Android O onward, background starts must use startForegroundService, and the
        // platform then expects the service to enter the foreground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, MeasurementReceiveService.class));
        } else {
            context.startService(new Intent(context, MeasurementReceiveService.class));

        }
    }

    public ServiceConnection getServiceConnection(final ServiceStateEnum ss, final Activity activity) {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                // This cast only works when the binder comes from the same process as a
                // MeasurementReceiveService.LocalBinder.
                MeasurementReceiveService.LocalBinder binder = (MeasurementReceiveService.LocalBinder) service;
                binder.updateServiceState(ss, activity);
                // Unbinding right after passing the state makes each binding one-shot; the service
                // keeps running because it was also started explicitly.
                context.unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName arg0) {
            }
        };
    }

    public void updateServiceState(ServiceStateEnum ss) {
        updateServiceState(ss, null);
    }

    public void updateServiceState(ServiceStateEnum ss, Activity activity) {
        // Injecting here fills the setting fields even when this instance was built through its
        // constructor alone.
        ObjectGraphService.getObjectGraph(context).inject(this);
        if (MonitorDeviceEnum.monitorDeviceByIndex(usedBPMonitorSetting.get()) ==
                MonitorDeviceEnum.NO) {
            context.stopService(new Intent(context, MeasurementReceiveService.class));
        } else {
            // Example: the stored previous state is 0 (INACTIVE), the monitor is NFC, and the
            // activity's intent action is ACTION_TECH_DISCOVERED, so the method returns without
            // starting or binding. A null activity or any other action falls through and starts
            // the service.
            if (ServiceStateEnum.fromId(previousServiceStateSetting.get()) ==
                            ServiceStateEnum.INACTIVE && MonitorDeviceEnum.monitorDeviceByIndex(
                            usedBPMonitorSetting.get()) == MonitorDeviceEnum.NFC) {
                // Inactive NFC service is not started when launched by an NFC tag discovery
                if (activity != null && NfcAdapter.ACTION_TECH_DISCOVERED.equals(
                        activity.getIntent().getAction())) {
                    return;
                }
            }
            // The service is started before binding so that it outlives the unbind in
            // onServiceConnected; BIND_AUTO_CREATE creates it if it is not running yet.
            startMeasurementReceiveService();
            context.bindService(new Intent(context, MeasurementReceiveService.class),
                    getServiceConnection(ss, activity),
                    Context.BIND_AUTO_CREATE);

        }
    }
}
