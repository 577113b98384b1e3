/*
 * Runs a bound service that receives blood-pressure measurements from the monitor chosen in
 * usedBPMonitorSetting: a Bluetooth monitor, the BTDriverManager driver, or NFC. A client binds
 * and calls LocalBinder.updateServiceState, which stops running listeners, builds the listener for
 * the chosen device and enters RECEIVING, DISCOVERY or INACTIVE. That state is persisted, so a
 * null request resumes it. Listeners report through a handler that, under the static LOCK, bumps a
 * counter shown on a replaceable notification, logs an analytics event and notifies
 * DataChangedObservable observers. Receivers registered in onCreate reset the counter and restart
 * or stop Bluetooth listeners as the adapter turns on or off. onCreate must inject first, and
 * onDestroy goes INACTIVE before unregistering the receivers.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.nfc.NfcAdapter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Locale;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BTDriverManager;
import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.monitor.AnDBluetoothBloodPressureMonitor;
import org.jalmeno.yar.bloodpressurediary.monitor.AnDNfcBloodPressureMonitor;
import org.jalmeno.yar.bloodpressurediary.monitor.MeasurementReceiveHandler;
import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.PreviousServiceState;
import org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.bloodpressurediary.util.MonitorDeviceEnum;
import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;

public class MeasurementReceiveService extends Service {
    /**
     * New-measurement alerts and the ongoing waiting notification post to separate channels, which
     * setUpNotificationChannels creates on Android O and later.
     */
    private static final String NEW_MEASUREMENT_CHANNEL_ID = "new_measurement_channel_id";
    private static final String WAITING_MEASUREMENTS_CHANNEL_ID = "waiting_measurements_channel_id";
    /**
     * Id 1 is reused for every new-measurement notification, so each one replaces the last. Id 2
     * is the waiting notification: startForeground in onCreate posts it, showNotification posts it
     * before Android O, and enterInactiveState cancels it.
     */
    private static final int NEW_MEASUREMENTS_NOTIFICATION = 1;
    private static final int SERVER_WORK_NOTIFICATION = 2;
    /**
     * Pending intents from the notification broadcast these actions, and the receivers registered
     * in onCreate match them.
     */
    private static final String NOTIFICATION_CLICKED_ACTION = "NOTIFICATION_CLICKED";
    private static final String NOTIFICATION_DELETED_ACTION = "NOTIFICATION_DELETED";
    /**
     * Static, so it is shared by every instance. It guards newMeasurementsCount across handler
     * callbacks, which may come from listener threads, and the two resetting receivers.
     */
    private static final Object LOCK = new Object();

    @Inject
    @UsedBPMonitor
    IntFromStringLocalSetting usedBPMonitorSetting;

    @Inject
    @PreviousServiceState
    IntLocalSetting previousServiceStateSetting;

    @Inject
    DataChangedObservable dataChangedObservable;

    @Inject
    protected GoogleAnalyticsHelper googleAnalyticsHelper;


    /**
     * Null until the first enter*State call. bluetoothStateChangeReceiver treats null as not
     * INACTIVE, so adapter events are still handled before any state is set.
     */
    private ServiceStateEnum currentState;
    /**
     * Measurements received since the user last dismissed the new-measurement notification, or
     * before Android 12 tapped it. Shown as that notification's number.
     */
    private Integer newMeasurementsCount = 0;
    private NotificationManager notificationManager;
    /**
     * Created for the chosen device by LocalBinder.updateServiceState or onBluetoothEnabled, so
     * this and the next two fields may be null. stopMeasurementListeners stops them but does not
     * clear them.
     */
    private AnDBluetoothBloodPressureMonitor bluetoothMonitor;
    private AnDNfcBloodPressureMonitor nfcMonitor;
    private BTDriverManager btDriverManager;

    /**
     * One binder instance, returned from every onBind.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Triggered by the new-measurement notification's delete intent when the user dismisses it.
     * Resetting to 0 makes the next notification show 1.
     */
    private final BroadcastReceiver clearMeasurementCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (LOCK) {
                newMeasurementsCount = 0;
            }
        }
    };

    /**
     * Fires on tap before Android 12. NEW_TASK is needed because the activity is started from a
     * service context rather than an activity.
     */
    private final BroadcastReceiver onNewMeasurementClickedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (LOCK) {
                newMeasurementsCount = 0;
            }

            startActivity(new Intent(MeasurementReceiveService.this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    };

    /**
     * Bluetooth adapter on/off changes are ignored only once the service is INACTIVE.
     */
    private final BroadcastReceiver bluetoothStateChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                if (currentState != ServiceStateEnum.INACTIVE) {
                    // A broadcast without EXTRA_STATE yields ERROR, which matches no case in
                    // changeBluetoothMonitorState and so does nothing.
                    changeBluetoothMonitorState(
                            intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
                }
            }
        }
    };

    /**
     * Acts only for BLUETOOTH and NEW_BLUETOOTH. STATE_ON builds and starts a fresh listener
     * through onBluetoothEnabled. STATE_OFF stops both Bluetooth listener kinds if they exist.
     * TURNING_ON, TURNING_OFF and ERROR match no case.
     */
    private void changeBluetoothMonitorState(int state) {
        MonitorDeviceEnum mde =
                MonitorDeviceEnum.monitorDeviceByIndex(usedBPMonitorSetting.get());
        if (mde == MonitorDeviceEnum.NFC || mde == MonitorDeviceEnum.NO) {
            return;
        }

        switch (state) {
            case BluetoothAdapter.STATE_ON:
                this.onBluetoothEnabled(mde);
                break;

            case BluetoothAdapter.STATE_OFF:
                if (bluetoothMonitor != null) {
                    bluetoothMonitor.stopListening();
                }

                if (btDriverManager != null) {
                    btDriverManager.stopDriver();
                }

                break;
        }
    }

    /**
     * A null state resumes the persisted one. For example, after onDestroy has stored INACTIVE, a
     * later updateServiceState(null, ...) enters INACTIVE again. INACTIVE, and any state other
     * than RECEIVING or DISCOVERY, takes the default branch.
     */
    private void changeServiceState(ServiceStateEnum state, Intent intent) {
        // This local shadows the currentState field; the field itself is set only inside the
        // enter*State methods.
        ServiceStateEnum currentState = state;
        if (currentState == null) {
            currentState = ServiceStateEnum.fromId(previousServiceStateSetting.get());
        }

        switch (currentState) {
            case RECEIVING:
                enterReceivingState(intent);
                break;

            case DISCOVERY:
                enterDiscoveryState(intent);
                break;

            default:
                enterInactiveState();
                break;
        }

        MonitorDeviceEnum mde =
                MonitorDeviceEnum.monitorDeviceByIndex(usedBPMonitorSetting.get());
        // Runs after whichever state was entered, INACTIVE included. receiveNfcTag acts only if
        // the intent carries the NFC tech-discovered action.
        if (mde == MonitorDeviceEnum.NFC) {
            receiveNfcTag(intent);
        }
    }

    /**
     * Builds the ongoing waiting notification, which cannot be swiped away. It serves both
     * startForeground on Android O and later and showNotification before Android O, and tapping it
     * opens MainActivity.
     */
    private Notification createMeasurementReceivingNotification() {
        final NotificationCompat.Builder builder = new NotificationCompat
                .Builder(this, WAITING_MEASUREMENTS_CHANNEL_ID);
        // FLAG_IMMUTABLE exists only from API 23, so older releases get FLAG_UPDATE_CURRENT alone.
        final int flag =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT;
        builder.setSmallIcon(R.drawable.ic_stat_service_operation)
                .setContentTitle(getString(R.string.bpd_name))
                .setContentText(getString(R.string.waiting_started))
                .setTicker(getString(R.string.bpd_name))
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(PendingIntent.getActivity(
                        this,
                        0,
                        new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                        flag));

        return builder.build();
    }

    /**
     * Persists DISCOVERY and starts the chosen listener directly. Unlike enterReceivingState, it
     * does not check the adapter's scan mode or show the discoverable request.
     */
    private void enterDiscoveryState(Intent intent) {
        currentState = ServiceStateEnum.DISCOVERY;
        previousServiceStateSetting.set(currentState.getId());

        MonitorDeviceEnum mde =
                MonitorDeviceEnum.monitorDeviceByIndex(usedBPMonitorSetting.get());
        sendChangedStateToGoogleAnalytics(currentState, mde);
        switch (mde) {
            case BLUETOOTH:
                if (bluetoothMonitor != null) {
                    bluetoothMonitor.startListening();
                }

                break;

            case NFC:
                if (nfcMonitor != null) {
                    nfcMonitor.startListening(intent);
                }

                break;

            case NEW_BLUETOOTH:
                if (btDriverManager != null) {
                    btDriverManager.startDriver();
                }

                break;

            // MonitorDeviceEnum.NO has no case here, so entering DISCOVERY with no monitor chosen
            // throws ShouldNotBeHereException.
            default:
                throw new ShouldNotBeHereException();
        }
        // From Android O onward the same id 2 notification comes from startForeground in onCreate,
        // and only when a Bluetooth monitor is chosen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            showNotification();
        }
    }

    /**
     * Persisting INACTIVE makes a later null state request resolve to INACTIVE. The listener
     * objects remain after being stopped, so a later state change can restart them.
     */
    private void enterInactiveState() {
        currentState = ServiceStateEnum.INACTIVE;
        MonitorDeviceEnum monitorDevice =
                MonitorDeviceEnum.monitorDeviceByIndex(usedBPMonitorSetting.get());
        sendChangedStateToGoogleAnalytics(currentState, monitorDevice);
        previousServiceStateSetting.set(currentState.getId());
        stopMeasurementListeners();
        notificationManager.cancel(SERVER_WORK_NOTIFICATION);
    }

    /**
     * Persists RECEIVING and starts the chosen listener. Bluetooth kinds go through
     * startBluetoothListening, which may first ask to make the device discoverable.
     */
    private void enterReceivingState(Intent intent) {
        currentState = ServiceStateEnum.RECEIVING;
        previousServiceStateSetting.set(currentState.getId());

        MonitorDeviceEnum mde =
                MonitorDeviceEnum.monitorDeviceByIndex(usedBPMonitorSetting.get());
        sendChangedStateToGoogleAnalytics(currentState, mde);
        switch (mde) {
            case BLUETOOTH:
                if (bluetoothMonitor != null) {
                    startBluetoothListening(mde);
                }
                break;

            case NFC:
                if (nfcMonitor != null) {
                    startNfcListening(intent);
                }

                break;

            case NEW_BLUETOOTH:
                if (btDriverManager != null) {
                    startBluetoothListening(mde);
                }

                break;

            // With no monitor chosen it returns after persisting and logging, so no waiting
            // notification is shown.
            case NO:
                return;

            default:
                throw new ShouldNotBeHereException();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            showNotification();
        }
    }

    /**
     * With systolic 120, diastolic 80 and pulse 72, the result is "<last_measurement>: 120/80,
     * <heart_rate> 72", where the bracketed parts are the localized strings. Number formatting
     * follows the default locale.
     */
    private String getBloodPressureMeasurementString(BloodPressure bloodPressure) {
        return String.format(
                Locale.getDefault(),
                "%s: %d/%d, %s %d",
                getString(R.string.last_measurement),
                bloodPressure.getSystolic(),
                bloodPressure.getDiastolic(),
                getString(R.string.heart_rate),
                bloodPressure.getPulse());
    }

    /**
     * @return Handler that counts received measurements, shows a notification and notifies observers
     */
    private MeasurementReceiveHandler getMeasurementReceiveHandler() {
        // Each call returns a new handler, but all handlers share the count, the notification id
        // and the static LOCK.
        return new MeasurementReceiveHandler() {
            @Override
            public void measurementReceived(BloodPressure bloodPressure, MonitorDeviceEnum md) {
                // Increment and notify happen under one lock, so the notification number matches
                // the count. For example, three readings show 3, and after a dismissal the next
                // reading shows 1.
                synchronized (LOCK) {
                    ++newMeasurementsCount;
                    showNewMeasurementsNotification(bloodPressure);
                    googleAnalyticsHelper
                            .sendEvent("record",
                                    "received from monitor",
                                    md.getName());
                    dataChangedObservable.notifyObserversWithChanges();
                }
            }
        };
    }

    private Intent getNfcSettingsIntent() {
        return new Intent(Settings.ACTION_NFC_SETTINGS);
    }

    /**
     * Builds an implicit broadcast for the given action. Both actions use request code 0 but stay
     * separate pending intents because their actions differ. Before API 23, where FLAG_IMMUTABLE
     * does not exist, no flag is set.
     */
    private PendingIntent getPendingIntent(String action) {
        final int pendingFlag =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_IMMUTABLE :
                        0;
        return PendingIntent
                .getBroadcast(this, 0, new Intent(action), pendingFlag);
    }

    /**
     * True for either Bluetooth kind; onCreate uses it to decide whether to run in the foreground.
     */
    private boolean isBluetoothMonitorChosen() {
        return MonitorDeviceEnum.monitorDeviceByIndex(usedBPMonitorSetting.get()) ==
                MonitorDeviceEnum.BLUETOOTH
                || MonitorDeviceEnum.monitorDeviceByIndex(usedBPMonitorSetting.get()) ==
                MonitorDeviceEnum.NEW_BLUETOOTH;
    }

    /**
     * Replaces the matching field with a new instance built on the application context and starts
     * it. NFC and NO do nothing here.
     */
    private void onBluetoothEnabled(MonitorDeviceEnum mde) {
        if (mde == MonitorDeviceEnum.BLUETOOTH) {
            bluetoothMonitor =
                    new AnDBluetoothBloodPressureMonitor(getApplicationContext(),
                            getMeasurementReceiveHandler());
            bluetoothMonitor.startListening();
        }
        if (mde == MonitorDeviceEnum.NEW_BLUETOOTH) {
            btDriverManager =
                    new BTDriverManager(getApplicationContext(),
                            getMeasurementReceiveHandler());
            btDriverManager.startDriver();
        }
    }

    /**
     * Hands the intent to the NFC monitor only when the activity was launched by an NFC
     * tech-discovered dispatch. An empty Intent has a null action and so never matches.
     */
    private void receiveNfcTag(Intent intent) {
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            nfcMonitor.startListening(intent);
        }
    }

    private void sendChangedStateToGoogleAnalytics(ServiceStateEnum state,
                                                   MonitorDeviceEnum monitorDevice) {
        googleAnalyticsHelper.sendEvent(
                "receiving service state",
                state.toString(),
                monitorDevice.getName());
    }

    /**
     * Called only behind the Android O check in onCreate. Creating a channel whose id already
     * exists does not add a duplicate, so repeating this in each onCreate is harmless.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void setUpNotificationChannels() {
        // Both channel names are fixed English strings, not string resources.
        notificationManager.createNotificationChannel(
                new NotificationChannel(NEW_MEASUREMENT_CHANNEL_ID,
                        "The new measurement channel",
                        NotificationManager.IMPORTANCE_DEFAULT));
        notificationManager.createNotificationChannel(
                new NotificationChannel(
                        WAITING_MEASUREMENTS_CHANNEL_ID,
                        "Waiting measurements notification channel",
                        NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * Requests discoverability, which also asks the user to turn Bluetooth on if it is off.
     * NEW_TASK is required because a service, not an activity, starts it.
     */
    private void showEnableBluetoothDialog() {
        Intent enableBtIntent =
                new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0);

        startActivity(enableBtIntent);
    }

    /**
     * Called only from the measurement handler while it holds LOCK, so setNumber reads a stable
     * count. Posting under id 1 replaces any earlier new-measurement notification.
     */
    private void showNewMeasurementsNotification(BloodPressure bloodPressure) {
        final NotificationCompat.Builder builder = new NotificationCompat
                .Builder(this, NEW_MEASUREMENT_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_stat_new_measurement)
                .setContentTitle(getString(R.string.measurements_received))
                .setContentText(getBloodPressureMeasurementString(bloodPressure))
                .setTicker(getString(R.string.measurements_received))
                .setNumber(newMeasurementsCount)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDeleteIntent(getPendingIntent(NOTIFICATION_DELETED_ACTION))
                // From Android 12 an activity started by a receiver after a tap is blocked, so the
                // tap opens MainActivity itself.
                .setContentIntent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                        PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE) :
                        getPendingIntent(NOTIFICATION_CLICKED_ACTION))
                .setDefaults(Notification.DEFAULT_SOUND |
                        Notification.DEFAULT_LIGHTS);

        notificationManager.notify(NEW_MEASUREMENTS_NOTIFICATION, builder.build());
    }

    /**
     * Show notification, that service is waiting for measurements
     */
    private void showNotification() {
        notificationManager.notify(
                SERVER_WORK_NOTIFICATION,
                createMeasurementReceivingNotification());
    }

    /**
     * Listening starts at once only if the adapter is already connectable and discoverable.
     * Otherwise Bluetooth is turned off and the discoverable request is shown; the STATE_ON branch
     * of bluetoothStateChangeReceiver then creates and starts a listener. If Bluetooth cannot be
     * turned off and stays on, the listener is created and started here. A null adapter means the
     * device has no Bluetooth.
     */
    @SuppressLint("MissingPermission")
    private void startBluetoothListening(MonitorDeviceEnum mde) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, R.string.bluetooth_not_available, Toast.LENGTH_LONG).show();
            return;
        }

        // The listener object for mde has already been created by updateServiceState.
        // enterReceivingState calls this only after null-checking the field that matches mde.
        if (bluetoothAdapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            if (mde == MonitorDeviceEnum.BLUETOOTH ) {
                bluetoothMonitor.startListening();
            } else if (mde == MonitorDeviceEnum.NEW_BLUETOOTH) {
                btDriverManager.startDriver();
            }
        } else {
            // disable() returning false with the adapter still on means no STATE_ON broadcast will
            // come, so the listener starts now. If disable() returns true, isEnabled is skipped
            // and listening waits for the receiver.
            if (!bluetoothAdapter.disable() && bluetoothAdapter.isEnabled()) {
                onBluetoothEnabled(mde);
            }
            showEnableBluetoothDialog();
        }
    }

    /**
     * Prompts only when the device has NFC and it is switched off; no NFC, or NFC already on, does
     * nothing.
     */
    private void startNfcEnableActivity() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter != null && !adapter.isEnabled()) {
            Toast.makeText(getApplicationContext(), R.string.activate_nfc_require, Toast.LENGTH_LONG)
                    .show();

            Intent intent = getNfcSettingsIntent();
            // NEW_TASK is required when starting from a service. NO_HISTORY and
            // EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and the recents
            // list after the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        }
    }

    /**
     * A device without NFC returns early. Otherwise listening starts even while NFC is still off,
     * right after the settings prompt.
     */
    private void startNfcListening(Intent intent) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        if (adapter == null) {
            return;
        }

        startNfcEnableActivity();
        nfcMonitor.startListening(intent);
    }

    /**
     * Stops whichever listener objects exist, whatever device is chosen now, so switching monitors
     * leaves no old listener running.
     */
    private void stopMeasurementListeners() {
        if (bluetoothMonitor != null) {
            bluetoothMonitor.stopListening();
        }

        if (nfcMonitor != null) {
            nfcMonitor.stopListening();
        }

        if (btDriverManager != null) {
            btDriverManager.stopDriver();
        }
    }

    /**
     * The interface for bound clients: each state request rebuilds the listener for the currently
     * chosen monitor and then applies the state.
     */
    public class LocalBinder extends Binder {
        public MeasurementReceiveService updateServiceState(ServiceStateEnum state, Activity activity) {
            // Stopping first ensures a listener from a previously chosen monitor is not left
            // running beside the new one.
            stopMeasurementListeners();
            // MonitorDeviceEnum.NO has no case, so no listener is built, and changeServiceState
            // then proceeds with no listener.
            switch (MonitorDeviceEnum.monitorDeviceByIndex(usedBPMonitorSetting.get())) {
                case NEW_BLUETOOTH:
                    btDriverManager = new BTDriverManager(getApplicationContext(), getMeasurementReceiveHandler());
                    break;

                case BLUETOOTH:
                    bluetoothMonitor = new AnDBluetoothBloodPressureMonitor(getApplicationContext(),
                            getMeasurementReceiveHandler());
                    break;

                case NFC:
                    onNfcUpdateServiceState(activity);
                    break;
            }

            // A null activity gives an empty Intent, so no NFC tag is read. Otherwise the
            // activity's launch intent is passed, which may carry a tag.
            changeServiceState(state, activity == null ? new Intent() : activity.getIntent());

            // Returns the service so the bound client can keep a direct reference.
            return MeasurementReceiveService.this;
        }

        /**
         * The NFC monitor is built from an activity. Without one, only the enable-NFC prompt runs,
         * and nfcMonitor keeps its earlier value, which may be null.
         */
        private void onNfcUpdateServiceState(Activity activity) {
            if (activity == null) {
                startNfcEnableActivity();
            } else {
                nfcMonitor = new AnDNfcBloodPressureMonitor(activity, getMeasurementReceiveHandler());
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public void onCreate() {
        super.onCreate();

        ObjectGraphService.getObjectGraph(getApplication()).inject(this);

        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setUpNotificationChannels();
            if (isBluetoothMonitorChosen()) {
                // Android Q and later receive the connected-device foreground service type
                // together with the waiting notification (id 2).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(
                            SERVER_WORK_NOTIFICATION,
                            createMeasurementReceivingNotification(),
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
                } else {
                    startForeground(
                            SERVER_WORK_NOTIFICATION,
                            createMeasurementReceivingNotification());
                }
            } else {
                // When NFC or no monitor is chosen, the service does not stay in the foreground,
                // and passing true also removes its notification.
                stopForeground(true);
            }
        }

        // From Android 13 the two app-internal notification actions are registered with
        // RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(clearMeasurementCountReceiver,
                    new IntentFilter(NOTIFICATION_DELETED_ACTION),
                    RECEIVER_NOT_EXPORTED);
            registerReceiver(onNewMeasurementClickedReceiver,
                    new IntentFilter(NOTIFICATION_CLICKED_ACTION),
                    RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(clearMeasurementCountReceiver,
                    new IntentFilter(NOTIFICATION_DELETED_ACTION));
            registerReceiver(onNewMeasurementClickedReceiver,
                    new IntentFilter(NOTIFICATION_CLICKED_ACTION));
        }

        registerReceiver(bluetoothStateChangeReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void onDestroy() {
        // Stops listeners, cancels the waiting notification and persists INACTIVE before the
        // receivers go, so no Bluetooth event can restart a listener during teardown.
        enterInactiveState();
        unregisterReceiver(clearMeasurementCountReceiver);
        unregisterReceiver(onNewMeasurementClickedReceiver);
        unregisterReceiver(bluetoothStateChangeReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
