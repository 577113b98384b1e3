/*
 * Tests how measurements from blood pressure monitors reach the diary, and how the back screen
 * shows them. Each Bluetooth test follows the same order. It first picks a monitor in the settings
 * through startReceiving. It then connects a monitor to the phone, either as an A&D socket or as a
 * BLE GATT link. Next it feeds that link the bytes the monitor would send. Finally it polls the
 * graph's BloodPressureDao until the receiving threads have stored the records. The bound
 * MeasurementReceiveService, the starter and the settings read through reflection are shared by
 * every test, so setUp must run before any helper that reads the service's fields.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.drawer;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.readField;
import static org.jalmeno.yar.bloodpressurediary.TestSupport.startBackScreenService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.nfc.bpmonitor.BpMonitorUa772Nfc;
import com.draratro.nfc.bpmonitor.BpMonitorUa772NfcData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BpBleAnd;
import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.monitor.AnDBluetoothBloodPressureMonitor;
import org.jalmeno.yar.bloodpressurediary.monitor.AnDConnectionListener;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.service.BackScreenDrawingService;
import org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveService;
import org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter;
import org.jalmeno.yar.bloodpressurediary.service.NfcDiscoverActivity;
import org.jalmeno.yar.bloodpressurediary.service.ServiceStateEnum;
import org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureProvider;
import org.jalmeno.yar.bloodpressurediary.util.ReminderClassEnum;
import org.jalmeno.yar.bloodpressurediary.view.AwaitingBackScreenView;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.settings.wrapper.AbstractLocalSetting;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Measurements from monitors: the receiving service, started from the settings with the chosen
 * monitor, turns what an A&D Bluetooth monitor, a BLE monitor and an NFC monitor send into stored
 * measurements and a notification; the back screen shows the last measurements.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorsTest {

    /**
     * The Robolectric application; the starter, the DAOs and the settings are all taken from its
     * object graph.
     */
    private Application app;
    /**
     * Built once per test and destroyed in tearDown; connectAndMonitor reads its Bluetooth
     * listener by reflection.
     */
    private MeasurementReceiveService service;
    /**
     * Taken from the object graph so that setting() reads the same setting objects that the
     * settings screen writes.
     */
    private MeasurementReceiveServiceStarter starter;

    @Before
    public void setUp() {
        // Used both as the Context for new objects and for the shadow's bind and permission
        // tables.
        app = RuntimeEnvironment.getApplication();
        // The service the starter binds to: Robolectric hands the connection this service's binder.
        service = Robolectric.buildService(MeasurementReceiveService.class).create().get();
        // Without this mapping a bindService call for MeasurementReceiveService would get no
        // binder in Robolectric, and the starter would never reach the service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MeasurementReceiveService.class), service.onBind(null));
        // The starter is injected again after it is fetched, so that its setting fields are filled
        // before setting() reads them.
        starter = ObjectGraphService.getObjectGraph(app).get(MeasurementReceiveServiceStarter.class);
        ObjectGraphService.getObjectGraph(app).inject(starter);
        // Puts the adapter in a connectable and discoverable scan mode before any test picks a
        // monitor.
        shadowOf(BluetoothAdapter.getDefaultAdapter())
                .setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
    }

    /**
     * Destroying the service lets the monitor threads started by one test stop, instead of running
     * into the next test.
     */
    @After
    public void tearDown() {
        // Called once per test; it matches the create() in setUp.
        service.onDestroy();
    }

    /**
     * Index 1 of the monitor names is the A&D Bluetooth monitor, whose service field serverSocket
     * is what connectAndMonitor reads.
     */
    @Test
    public void andBluetoothPacketBecomesStoredMeasurementAndNotification() throws Exception {
        // Must come before connectAndMonitor, because the server socket exists only once the
        // service is receiving from that monitor.
        startReceiving(1);

        BluetoothSocket socket = connectAndMonitor();
        // A single 70-byte packet for 2024-05-06 07:08, reading 128/84 with pulse 71. Byte 15 of
        // the packet gives the seconds, so the expected time has 9 seconds.
        shadowOf(socket).getInputStreamFeeder().write(andPacket(2024, 5, 6, 7, 8, 128, 84, 71));

        // Blocks for up to about 10 seconds (500 polls of 20 ms) until one record is stored.
        BloodPressure stored = awaitMeasurements(1).get(0);
        assertEquals(128, stored.getSystolic());
        assertEquals(84, stored.getDiastolic());
        assertEquals(71, stored.getPulse());
        assertEquals(new DateTime(2024, 5, 6, 7, 8, 9).getMillis(), stored.getDatetime().getMillis());
        // The text is found among all posted notifications by its last_measurement prefix; the
        // value is shown as "systolic/diastolic".
        assertTrue(newMeasurementNotificationText().contains("128/84"));
        // Tapping the notification opens the app itself.
        PendingIntent tap = newMeasurementNotification().contentIntent;
        // The notification must open an activity, not a service or broadcast, and that activity
        // must be MainActivity.
        assertTrue(shadowOf(tap).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
        // The monitor is told the data was accepted.
        byte[] ack = new byte[4];
        // The phone's reply is exactly 4 bytes; it is read from the other end of the socket's
        // output stream.
        assertEquals(4, shadowOf(socket).getOutputStreamSink().read(ack));
        assertEquals("PWA1", new String(ack, "US-ASCII"));
    }

    /**
     * Index 5 of the monitor names is the BLE monitor, whose driver begins an LE scan once
     * receiving starts.
     */
    @Test
    public void bleMonitorIndicationBecomesStoredMeasurementAndNotification() {
        // Must come first, because connectBleMonitor waits for the scan callback that receiving
        // registers.
        startReceiving(5);

        BluetoothGatt gatt = connectBleMonitor("A&D_UA-651BLE_1234");
        // bleMeasurement puts 6 into the month byte, so the stored date must fall in June.
        sendBleMeasurement(gatt, bleMeasurement(126, 79, 64, 6));

        BloodPressure stored = awaitMeasurements(1).get(0);
        assertEquals(126, stored.getSystolic());
        assertEquals(79, stored.getDiastolic());
        assertEquals(64, stored.getPulse());
        // Only the month is checked; the other time stamp bytes are fixed by bleMeasurement.
        assertEquals(6, stored.getDatetime().getMonthOfYear());
        assertTrue(newMeasurementNotificationText().contains("126/79"));
    }

    /** A BLE monitor's measurement without a time stamp still gives its pulse, read right after the pressures. */
    @Test
    public void bleMeasurementWithoutTimeStampKeepsThePulse() {
        // The monitor's name here has no A&D prefix, and the driver still connects to it.
        startReceiving(5);

        BluetoothGatt gatt = connectBleMonitor("BloodPressure_0001");
        // A 9-byte value with no time stamp. The pulse, 68, sits in the two bytes right after the
        // pressure fields 132, 85 and 101. The stored time is not checked.
        sendBleMeasurement(gatt, new byte[] {0x04, (byte) 132, 0, 85, 0, 101, 0, 68, 0});

        BloodPressure stored = awaitMeasurements(1).get(0);
        assertEquals(132, stored.getSystolic());
        assertEquals(85, stored.getDiastolic());
        assertEquals(68, stored.getPulse());
    }

    /**
     * Index 4 is the NFC monitor. Setting the previous service state to RECEIVING lets the service
     * resume receiving without the settings screen.
     */
    @Test
    public void nfcMonitorReadingsBecomeMeasurementsOnceEach() throws Exception {
        // Written straight into the starter's setting, in place of the settings dialog that
        // startReceiving uses.
        setting("usedBPMonitorSetting").set(4);
        // Stored as the enum's id, because the setting holds integers.
        setting("previousServiceStateSetting").set(ServiceStateEnum.RECEIVING.getId());
        // The feature flag and the adapter's enabled state both have to be set for the NFC path to
        // run.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Without an enabled adapter the tag read below would not reach the monitor.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // Two readings stored on the fake monitor, the older one first. calendar() takes months
        // from 1, so 3 means March.
        BpMonitorUa772Nfc.setStoredData(
                new BpMonitorUa772NfcData(calendar(2024, 3, 1, 8, 0), 135, 88, 70),
                new BpMonitorUa772NfcData(calendar(2024, 3, 2, 8, 30), 122, 81, 66));

        // The monitor touched to the phone: Android's NFC dispatch opens NfcDiscoverActivity.
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {TagTechnology.NFC_F},
                new Bundle[] {new Bundle()}, 0L);
        // The intent carries the mock tag in EXTRA_TAG, as Android's NFC dispatch delivers it.
        Intent intent = new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
        // setup() runs the whole activity lifecycle, so the activity handles the tag intent at
        // once.
        Robolectric.buildActivity(NfcDiscoverActivity.class, intent).setup();

        // Waits until both readings are in the DAO.
        List<BloodPressure> stored = awaitMeasurements(2);
        // The service hands the same tag to the monitor twice (on entering the state and as a
        // discovered tag): readings already stored are not added again.
        Thread.sleep(300);
        // The 300 ms pause plus an idle gives a second handover of the tag time to store
        // duplicates, if the monitor did not skip readings it already has.
        ShadowLooper.idleMainLooper();
        // The count stays 2, so the second pass stored nothing new.
        assertEquals(2, dao().numberOfRecords());
        // The DAO returns the newest record first: index 0 is the reading from March 2, index 1
        // the one from March 1.
        assertEquals(122, stored.get(0).getSystolic());
        assertEquals(new DateTime(2024, 3, 2, 8, 30).getMillis(), stored.get(0).getDatetime().getMillis());
        assertEquals(135, stored.get(1).getSystolic());
        assertEquals(88, stored.get(1).getDiastolic());
        assertTrue(newMeasurementNotificationText().contains("122/81"));
    }

    /**
     * The packet's date is month 13, day 40, which is no calendar date, and its reading is 140/90
     * with pulse 77.
     */
    @Test
    public void andPacketInPiecesIsJoinedAndAnImpossibleTimeBecomesNow() throws Exception {
        // Selects the A&D monitor, so the service opens its server socket.
        startReceiving(1);
        // One packet serves both connections below: its first 30 bytes, then all 70.
        byte[] packet = andPacket(2024, 13, 40, 7, 8, 140, 90, 77);

        // A monitor that breaks off inside a packet: nothing is stored, and the user is told.
        BluetoothSocket broken = connectAndMonitor();
        // Only 30 of the 70 bytes are written before the stream closes, so the packet is never
        // complete.
        shadowOf(broken).getInputStreamFeeder().write(Arrays.copyOf(packet, 30));
        shadowOf(broken).getInputStreamFeeder().close();
        // The failed read is reported with the unable-to-receive toast; await runs the main looper
        // so that the posted toast appears.
        await(() -> ShadowToast.showedToast(app.getString(R.string.unable_to_receive_data_through_bluetooth)));
        // A partial packet leaves the diary empty.
        assertEquals(0, dao().numberOfRecords());
        // The pieces of one connection are read until the packet is whole.
        BluetoothSocket socket = connectAndMonitor();
        shadowOf(socket).getInputStreamFeeder().write(Arrays.copyOf(packet, 30));
        // The pause lets the receiving thread read the first 30 bytes alone before the remaining
        // 40 arrive.
        Thread.sleep(100);
        shadowOf(socket).getInputStreamFeeder().write(Arrays.copyOfRange(packet, 30, 70));

        // The two pieces, 30 and 40 bytes, make one whole 70-byte packet and one record.
        BloodPressure stored = awaitMeasurements(1).get(0);
        assertEquals(140, stored.getSystolic());
        assertEquals(77, stored.getPulse());
        // The impossible date is replaced by the current time, which must be within 60 seconds of
        // now.
        assertTrue(Math.abs(stored.getDatetime().getMillis() - System.currentTimeMillis()) < 60000);
    }

    /** An A&D listener that was stopped can be asked to listen again without failing. */
    @Test
    public void andListenerStoppedAndStartedAgainDoesNotFail() {
        // A null second argument is accepted here; the test only exercises listening on and off.
        AnDBluetoothBloodPressureMonitor monitor = new AnDBluetoothBloodPressureMonitor(app, null);
        // Two start and stop cycles; the second start must not throw after the first stop.
        monitor.startListening();
        monitor.stopListening();
        monitor.startListening();
        monitor.stopListening();
    }

    /**
     * Both values must be dropped without storing anything.
     */
    @Test
    public void bleRecordsTooShortOrWithImpossibleDateAreDropped() {
        // Selects the BLE monitor.
        startReceiving(5);
        // A name with the A&D BLE prefix.
        BluetoothGatt gatt = connectBleMonitor("A&D_UA-651BLE_5678");

        // The value is cut to 14 bytes, which ends inside the time stamp, so the pulse byte at
        // index 14 is missing.
        sendBleMeasurement(gatt, Arrays.copyOf(bleMeasurement(150, 95, 80, 6), 14));
        // A full-length value whose month byte is 13.
        sendBleMeasurement(gatt, bleMeasurement(150, 95, 80, 13));
        // No polling is needed before this check, because sendBleMeasurement idles the main looper
        // after each value.
        assertEquals(0, dao().numberOfRecords());
    }

    @Test
    public void backScreenShowsTheLastMeasurementsThenTheNextReminder() {
        // On a device the app's content provider is up from the process start; the older DAOs
        // that the back screen reads through use it.
        app.getContentResolver().acquireContentProviderClient(BloodPressureProvider.CONTENT_AUTHORITY).close();
        // Two measurements a day apart; the newer one, 128/84 with pulse 71, is the one the back
        // screen shows.
        dao().create(new BloodPressure(131, 86, 70, new DateTime(2024, 5, 5, 8, 0)));
        dao().create(new BloodPressure(128, 84, 71, new DateTime(2024, 5, 6, 8, 0)));
        // A blood pressure reminder at 21:05 today. It is stored only after the first check, so
        // that the first screen is the after-measurement view.
        Reminder reminder = new Reminder(ReminderClassEnum.BLOOD_PRESSURE);
        reminder.setTime(new DateTime().withTime(21, 5, 0, 0));

        // After a measurement: the measurement's values and a mark for the one before it.
        BloodPressureDiary.redrawBackScreen(true);
        // TestSupport's start helper returns the service; its drawer keeps the last view it drew.
        BackScreenDrawingService backScreen = startBackScreenService();
        View screen = backScreen.getBSDrawer().getLastView();
        assertEquals("128/84", ((TextView) screen.findViewById(R.id.bloodPressureText)).getText().toString());
        assertEquals("71", ((TextView) screen.findViewById(R.id.heartRateText)).getText().toString());
        // One image child stands for the single earlier measurement, the one from May 5.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.lastMeasurementsImages)).getChildCount());

        // Awaiting the next measurement: the time of the reminder that comes next.
        ((RemindersDao) readField(backScreen, "remindersDao")).create(reminder);
        // The service is started after a true redraw and again after a false one. The last view is
        // read only after the false one, which draws the awaiting screen.
        BloodPressureDiary.redrawBackScreen(true);
        startBackScreenService();
        // false asks for the screen that waits for the next measurement.
        BloodPressureDiary.redrawBackScreen(false);
        screen = startBackScreenService().getBSDrawer().getLastView();
        // The awaiting screen is its own view class.
        assertEquals(AwaitingBackScreenView.class, screen.getClass());
        // The pattern accepts both 21:05 on a 24-hour clock and 9:05 on a 12-hour clock, so the
        // test does not depend on the clock setting.
        assertTrue(((TextView) screen.findViewById(R.id.reminderTimeText)).getText().toString()
                .matches("(21|9):05"));
    }

    /** With a 12-hour clock whose marker comes first with no space (zh-CN) the awaiting back screen splits time and marker. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void awaitingBackScreenSplitsTwelveHourReminderTime() {
        // Turns on the 12-hour clock through the system setting that Android's time formatting
        // reads.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        // Starts the content provider first, as in the other back screen test.
        app.getContentResolver().acquireContentProviderClient(BloodPressureProvider.CONTENT_AUTHORITY).close();
        Reminder reminder = new Reminder(ReminderClassEnum.BLOOD_PRESSURE);
        reminder.setTime(new DateTime().withTime(21, 5, 0, 0));

        // A first true redraw with a service start creates the service, whose RemindersDao then
        // stores the reminder.
        BloodPressureDiary.redrawBackScreen(true);
        ((RemindersDao) readField(startBackScreenService(), "remindersDao")).create(reminder);
        BloodPressureDiary.redrawBackScreen(false);
        View screen = startBackScreenService().getBSDrawer().getLastView();
        assertEquals(AwaitingBackScreenView.class, screen.getClass());
        // Only the hour and minute go to the time view, and 21:05 becomes 9:05.
        assertEquals("9:05", ((TextView) screen.findViewById(R.id.reminderTimeText)).getText().toString());
        // The 12-hour marker, which comes before the time in this locale, appears in its own view.
        assertEquals("\u4e0b\u5348", ((TextView) screen.findViewById(R.id.amPmText)).getText().toString());
    }

    /** Settings, "receive from device": the monitor is picked and the service starts receiving. */
    private void startReceiving(int monitorIndex) {
        // The permissions Bluetooth scanning, connecting and notifications need on newer Android
        // versions. Without them the receiving path would not run.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.POST_NOTIFICATIONS);
        // The settings are reached as a user would reach them: drawer, then the settings item,
        // then the receive-from-device row.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is taken from the activity by TestSupport's drawer helper.
        drawer(activity).performIdentifierAction(R.id.settings_navigation_item, 0);
        // Idling after each step lets the fragment and dialog transactions it posts run.
        ShadowLooper.idleMainLooper();
        // Clicking the row opens a dialog whose list holds the monitor names.
        activity.findViewById(R.id.receive_from_device_setting).performClick();
        ShadowLooper.idleMainLooper();

        // The list is searched by name, so the index refers to R.array.bp_monitor_names and not to
        // a position in the dialog.
        String monitorName = app.getResources().getStringArray(R.array.bp_monitor_names)[monitorIndex];
        ListView monitors = ShadowDialog.getLatestDialog().findViewById(R.id.list_view);
        // Every list entry whose text equals the name is clicked.
        for (int position = 0; position < monitors.getCount(); position++) {
            if (monitorName.equals(monitors.getItemAtPosition(position))) {
                shadowOf(monitors).performItemClick(position);
            }
        }
        // Lets the click's work finish before the setting is read.
        ShadowLooper.idleMainLooper();
        // The index of the chosen monitor is stored, which also proves the click was handled.
        assertEquals(monitorIndex, (int) setting("usedBPMonitorSetting").get());
    }

    /** An A&D monitor connects to the listening phone; returns the phone's end of the link. */
    private BluetoothSocket connectAndMonitor() {
        // Reads the service's bluetoothMonitor, then that monitor's serverSocket. Both fields
        // exist only after startReceiving has chosen the A&D monitor.
        BluetoothServerSocket serverSocket = ReflectionHelpers.getField(
                ReflectionHelpers.getField(service, "bluetoothMonitor"), "serverSocket");
        // The shadow server socket hands back the phone's socket for the given remote device. The
        // test writes the monitor's bytes into that socket's input stream.
        return shadowOf(serverSocket).deviceConnected(
                ShadowBluetoothDevice.newInstance("00:09:1F:00:00:01"));
    }

    /** The BLE scan finds the named monitor, and the driver connects to it. */
    private BluetoothGatt connectBleMonitor(String name) {
        // The same default adapter whose scan callbacks the receiving driver registers.
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Waits until a scan callback is registered; until then the driver is not scanning, and a
        // scan result would be lost.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(adapter).getLeScanCallbacks().isEmpty();
            }
        });
        // A device with a fixed address; only its name differs from test to test.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:09:1F:00:00:02");
        shadowOf(device).setName(name);
        // A scan result is delivered with a signal strength of -50 and an empty advertisement.
        // getSingleLeScanCallback expects exactly one registered callback.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        // The driver may post its connect call to the main thread, so the looper runs before the
        // GATT list is read.
        ShadowLooper.idleMainLooper();
        // Returns the first GATT the driver opened on this device.
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    private void sendBleMeasurement(BluetoothGatt gatt, byte[] value) {
        // The characteristic uses the driver's own measurement UUID, so the callback takes it for
        // a blood pressure measurement.
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                BpBleAnd.BP_MEASURE_CHAR, BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        // The value is set on the characteristic and also passed as an argument, so a callback
        // reading either one gets the same bytes.
        characteristic.setValue(value);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Calls the driver's callback directly, as when the monitor sends an indication.
        callback.onCharacteristicChanged(gatt, characteristic, value);
        // Runs whatever the callback posted to the main thread.
        ShadowLooper.idleMainLooper();
    }

    /** Blood Pressure Measurement characteristic: pressures, time stamp, pulse. */
    private static byte[] bleMeasurement(int systolic, int diastolic, int pulse, int month) {
        // 18 bytes. The pressure fields are 2 bytes each, and only their low bytes are set, so
        // every value must be below 256.
        byte[] value = new byte[18];
        // This flags byte describes which fields follow; the tests send it unchanged.
        value[0] = 0x1E;
        value[1] = (byte) systolic;
        value[3] = (byte) diastolic;
        // A third of systolic plus twice diastolic. For 126/79 that is (126 + 158) / 3 = 94.
        value[5] = (byte) ((systolic + 2 * diastolic) / 3);
        // The two year bytes are fixed, so only the month varies between values.
        value[7] = (byte) 0xE8;
        value[8] = 0x07;
        // Bytes 9 to 13 are month, day, hour, minute and second. Only the month varies, and 6
        // gives June in the first BLE test.
        value[9] = (byte) month;
        value[10] = 6;
        value[11] = 7;
        value[12] = 8;
        value[13] = 9;
        // The pulse byte comes after the time stamp, at index 14; cutting the value to 14 bytes
        // drops it.
        value[14] = (byte) pulse;
        return value;
    }

    /** The 70-byte data packet of an A&D Bluetooth monitor (little endian numbers). */
    private static byte[] andPacket(int year, int month, int day, int hour, int minute,
                                    int systolic, int diastolic, int pulse) {
        // Bytes left unset stay 0.
        byte[] packet = new byte[70];
        // The packet starts with 'P', 'W' and its length, 70.
        packet[0] = 'P';
        packet[1] = 'W';
        packet[2] = 70;
        // Year as little endian: 2024 gives a low byte of 2024 & 0xFF = 232 and a high byte of
        // 2024 >> 8 = 7.
        packet[9] = (byte) year;
        packet[10] = (byte) (year >> 8);
        // Month, day, hour and minute are single bytes, so an impossible value such as 13 or 40
        // passes straight through.
        packet[11] = (byte) month;
        packet[12] = (byte) day;
        packet[13] = (byte) hour;
        packet[14] = (byte) minute;
        // The seconds byte is always 9, which is why the stored time in the first test ends in 9
        // seconds.
        packet[15] = 9;
        // The pressures and the pulse sit at even offsets, one byte each as written here.
        packet[60] = (byte) systolic;
        packet[62] = (byte) diastolic;
        packet[64] = (byte) pulse;
        return packet;
    }

    /** Waits for the monitor threads, running what they post to the main thread. */
    private List<BloodPressure> awaitMeasurements(final int count) {
        // Stops polling once at least count records exist, so extra records would not fail this
        // wait.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dao().numberOfRecords() >= count;
            }
        });
        // One more idle runs tasks the storing thread posted after the last poll.
        ShadowLooper.idleMainLooper();
        // Returns up to 10 records, newest first.
        return dao().retrieveBloodPressuresWithOffsetAndLimit(0, 10);
    }

    /**
     * Polls up to 500 times with 20 ms pauses, about 10 seconds in all. It runs the main looper
     * before each check, so tasks the background threads post to it take effect.
     */
    private static void await(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Reached only when the condition was false on all 500 polls.
        throw new AssertionError("timed out");
    }

    private String newMeasurementNotificationText() {
        // String.valueOf turns a missing text into "null" instead of throwing.
        return String.valueOf(newMeasurementNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Other notifications, such as the service's own, may be posted too. The first one whose text
     * starts with last_measurement is returned.
     */
    private Notification newMeasurementNotification() {
        NotificationManager manager =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            String text = String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            if (text.startsWith(app.getString(R.string.last_measurement))) {
                return notification;
            }
            // Texts that did not match are kept for the failure message.
            texts.add(text);
        }
        throw new AssertionError("no new measurement notification in " + texts);
    }

    private BloodPressureDao dao() {
        // A new AnDConnectionListener is only a target for injection; its bloodPressureDao field
        // is the graph's DAO, the same one the service stores into.
        return injected(new AnDConnectionListener(app, null), "bloodPressureDao");
    }

    @SuppressWarnings("unchecked")
    private AbstractLocalSetting<Integer> setting(String fieldName) {
        // Reads a setting field of the starter, such as usedBPMonitorSetting.
        return (AbstractLocalSetting<Integer>) readField(starter, fieldName);
    }

    @SuppressWarnings("unchecked")
    private <T> T injected(Object target, String fieldName) {
        // Injects the object graph into target and returns its field, cast to whatever type the
        // caller expects.
        ObjectGraphService.getObjectGraph(app).inject(target);
        return (T) readField(target, fieldName);
    }

    private static Calendar calendar(int year, int month, int day, int hour, int minute) {
        // clear() resets every field, so the seconds and milliseconds are 0 and not taken from the
        // current time.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0, so month 3 becomes 2, which is March.
        calendar.set(year, month - 1, day, hour, minute);
        return calendar;
    }
}
