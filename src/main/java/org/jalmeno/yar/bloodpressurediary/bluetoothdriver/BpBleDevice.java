/*
 * Gives each monitor driver the owning BpBle, slots for the GATT callback and the device facts it
 * reads, and a lookup that turns a missing service into null. Subclasses fill mGattCallback before
 * BpBle connects, since BpBle hands that object to connectGatt.
 */
package org.jalmeno.yar.bloodpressurediary.bluetoothdriver;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * Base of the BLE monitor drivers. A driver sets mGattCallback in its constructor; BpBle connects
 * the found device with it. The callback hands readings back through bpBle.
 */
abstract class BpBleDevice {

    /**
     * Set once in the constructor. Readings and status go back to BpBle through this reference.
     */
    protected final BpBle bpBle;

    /**
     * Callback that BpBle passes to connectGatt for this driver's device.
     */
    protected BluetoothGattCallback mGattCallback;

    /**
     * Last battery level read from the device: 0, 33, 66 or 100.
     */
    protected int BatteryLevel;

    /**
     * Serial number read from the device information service.
     */
    protected String SerialNumber;

    BpBleDevice(BpBle bpBle) {
        this.bpBle = bpBle;
    }

    /**
     * Returns the characteristic of the given service, or null when the device lacks either.
     */
    protected BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        // getService returns null when the device does not offer the service, including before
        // discovery has found it. Both lookups can therefore yield null for the caller to check.
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            return null;
        }
        return service.getCharacteristic(characteristicUuid);
    }
}
