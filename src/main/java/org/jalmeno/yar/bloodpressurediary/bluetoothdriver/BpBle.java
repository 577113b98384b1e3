/*
 * Scans for Bluetooth LE blood-pressure monitors, picks a device driver by advertised name,
 * connects to it, and relays its readings. Start launches a BleScanner thread that restarts the LE
 * scan periodically; the first matching device stops the scan and opens a GATT connection with
 * that driver's callback. Drivers report back through onBpReceived and onDeviceDisconnected, which
 * hop to the main looper; a disconnect starts a new scan shortly after. A non-null
 * mBluetoothScanner marks a scan in progress.
 */
package org.jalmeno.yar.bloodpressurediary.bluetoothdriver;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;

import org.joda.time.DateTime;

@SuppressLint("MissingPermission")
public class BpBle {

    /**
     * Milliseconds each scan window lasts before BleScanner restarts the scan.
     */
    private static final long SCAN_PERIOD = 55000;
    private final Context context;
    private final BpReceiveHandler bpReceiveHandler;

    protected BluetoothGatt mBluetoothGatt = null;

    private BleScanner mBluetoothScanner;
    private static final int REQUEST_ENABLE_BT = 1;

    BpBleDevice driver = null;

    public BpBle(Context context, BpReceiveHandler bpReceiveHandler) {
        this.bpReceiveHandler = bpReceiveHandler;
        this.context = context;
    }

    private final BluetoothAdapter.LeScanCallback mLeScanCallback = (device, rssi, scanRecord) -> {
        if (device != null)
            checkLeDevice(device);

    };

    private void checkLeDevice(BluetoothDevice device) {

        if (device.getName() != null) {

            final BpBleDevice newDriver;
            // Matching is by substring of the advertised name: "BloodPressure" selects BpBleIdt,
            // "UA-651" selects BpBleAnd, and other named devices are ignored.
            if (device.getName().contains("BloodPressure")) {
                newDriver = new BpBleIdt(this);
            } else if (device.getName().contains("UA-651")) {
                newDriver = new BpBleAnd(this);
            } else {
                return;
            }

            // Results can arrive repeatedly for the same device; posting to the main looper and
            // requiring stopLeScan to return true lets only the first match connect.
            new Handler(context.getMainLooper()).post(() -> {
                if (stopLeScan()) {
                    driver = newDriver;
                    initLeDevice(device, newDriver);
                }
            });
        }
    }


    private void initLeDevice(BluetoothDevice device, BpBleDevice driver) {
        mBluetoothGatt = device.connectGatt(context, false, driver.mGattCallback);
    }

    private void startDelayedLeScan() {
        // Handler() binds to the current thread's looper; this is reached from a main-looper post,
        // so the scan restarts on the main thread after 60 ms.
        new Handler().postDelayed(() -> {
            startLeScan();
        }, 60);
    }


    private boolean startLeScan() {
        if (mBluetoothScanner == null) {

            mBluetoothScanner = new BleScanner(BluetoothAdapter.getDefaultAdapter(), mLeScanCallback);
            mBluetoothScanner.startScanning();

            return true;
        }
        return false;
    }

    private boolean stopLeScan() {
        if (mBluetoothScanner != null) {
            mBluetoothScanner.stopScanning();
            mBluetoothScanner = null;

            return true;
        }
        return false;
    }

    public boolean Start() {
        // Start refuses while a scan runs and Stop acts only then, so once a device is found and
        // the scanner cleared, Stop returns false.
        if (mBluetoothScanner != null && mBluetoothScanner.isScanning()) {
            return false;
        } else {
            return startLeScan();
        }
    }

    public boolean Stop() {
        if (mBluetoothScanner != null && mBluetoothScanner.isScanning()) {
            return stopLeScan();
        } else {
            return false;
        }
    }

    protected void onBpReceived(int systolic, int diastolic, int pulse, DateTime date, int device_id) {
        // The reading reaches the receive handler on the main looper, whatever thread the GATT
        // callback ran on.
        new Handler(context.getMainLooper()).post(() -> {
            bpReceiveHandler.measurementReceived(systolic, diastolic, pulse, date, device_id);
        });
    }

    protected void onCuffPressureReceived(int pressure) {
    }

    protected void onDeviceDisconnected() {
        mBluetoothGatt = null;
        new Handler(context.getMainLooper()).post(() -> {
            startDelayedLeScan();
        });
    }


    private static class BleScanner extends Thread {
        private final BluetoothAdapter.LeScanCallback mLeScanCallback;
        private final BluetoothAdapter bluetoothAdapter;
        private volatile boolean isScanning = false;

        BleScanner(BluetoothAdapter bluetoothAdapter, BluetoothAdapter.LeScanCallback leScanCallback) {
            this.bluetoothAdapter = bluetoothAdapter;
            mLeScanCallback = leScanCallback;
        }

        public boolean isScanning() {
            return isScanning;
        }

        @Override
        public void run() {
            // Restart the LE scan every SCAN_PERIOD until scanning is stopped
            try {
                while (true) {
                    // Each adapter call is made under the lock after rechecking isScanning, so a
                    // stopScanning landing between steps cannot be followed by a fresh
                    // startLeScan.
                    synchronized (this) {
                        if (!isScanning) break;

                        bluetoothAdapter.startLeScan(mLeScanCallback);
                    }
                    // stopScanning does not interrupt the thread; the loop wakes from this sleep
                    // and exits at the next check, up to 55 s later.
                    Thread.sleep(SCAN_PERIOD);
                    synchronized (this) {
                        if (!isScanning) break;
                        bluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                }
            } catch (InterruptedException e) {
                // interruption ends the scan loop
            } finally {
                // Stops the scan on interruption; after stopScanning it is already stopped.
                synchronized (this) {
                    if (isScanning) {
                        bluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                }
            }
        }

        public void startScanning() {
            synchronized (this) {
                isScanning = true;
                // A Thread can be started only once, which is why startLeScan makes a new
                // BleScanner for every scan.
                start();
            }
        }

        public void stopScanning() {
            synchronized (this) {
                isScanning = false;
                bluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    }
}
