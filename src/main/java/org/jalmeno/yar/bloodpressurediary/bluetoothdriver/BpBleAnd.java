/*
 * Driver for A&D blood-pressure monitors: its GATT callback walks the monitor through a fixed
 * setup chain and turns measurement indications into readings for BpBle. After connecting it
 * discovers services, reads the serial number, reads the battery level, writes the current time,
 * then enables indications on the measurement characteristic. Each step starts from the previous
 * step's completion callback, so one GATT request is pending at a time; if the serial or battery
 * characteristic or the descriptor is absent, the chain stops there.
 */
package org.jalmeno.yar.bloodpressurediary.bluetoothdriver;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.text.format.Time;

import java.util.UUID;

import org.joda.time.DateTime;

/**
 * Класс - драйвер устройств от производителя A&D
 */

@SuppressLint("MissingPermission")
public class BpBleAnd extends BpBleDevice {

    /**
     * The two-long constructor gives the same text form as fromString: high bits
     * 0x0000181000001000 and low bits 0x800000805f9b34fb yield
     * 00001810-0000-1000-8000-00805f9b34fb.
     */
    public static final UUID BP_SERVICE = new UUID(0x0000181000001000L, 0x800000805f9b34fbL);
    public static final UUID DEVICE_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BP_MEASURE_CHAR = new UUID(0x00002A3500001000L, 0x800000805f9b34fbL);
    /**
     * Despite its name, this UUID is looked up as a descriptor of the measurement characteristic.
     */
    public static final UUID MEASURE_CONTROL_CHAR = new UUID(0x0000290200001000L, 0x800000805f9b34fbL);
    public static final UUID SERIAL_CHAR = new UUID(0x00002A2500001000L, 0x800000805f9b34fbL);
    public static final UUID BATTERY_CHAR = new UUID(0x00002A1900001000L, 0x800000805f9b34fbL);
    public static final UUID DATETIME_CHAR = new UUID(0x00002A0800001000L, 0x800000805f9b34fbL);

    BpBleAnd(BpBle ble) {
        super(ble);
        mGattCallback = new BluetoothGattCallback() {
            // Both are cached when services are discovered and used by later callbacks in the
            // chain.
            private BluetoothGattCharacteristic characteristicDateTime;
            private BluetoothGattCharacteristic characteristicMeasure;

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Uses the GATT handle that BpBle stored from connectGatt rather than the gatt
                    // argument.
                    bpBle.mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    // BpBle clears its GATT handle and resumes scanning.
                    bpBle.onDeviceDisconnected();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    characteristicDateTime = BpBleAnd.this.getCharacteristic(gatt, BP_SERVICE, DATETIME_CHAR);
                    characteristicMeasure = BpBleAnd.this.getCharacteristic(gatt, BP_SERVICE, BP_MEASURE_CHAR);

                    BluetoothGattCharacteristic serialNumberCharacteristic = BpBleAnd.this.getCharacteristic(gatt, DEVICE_SERVICE, SERIAL_CHAR);

                    if (serialNumberCharacteristic != null)
                        gatt.readCharacteristic(serialNumberCharacteristic);
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);

                // Only the completion of the time write continues the chain; writing
                // ENABLE_INDICATION_VALUE to the descriptor asks the monitor to push measurements.
                if (DATETIME_CHAR.equals(characteristic.getUuid())) {

                    BluetoothGattDescriptor descriptor = characteristicMeasure.getDescriptor(MEASURE_CONTROL_CHAR);

                    if (descriptor != null) {
                        gatt.setCharacteristicNotification(characteristicMeasure, true);
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                if (BP_MEASURE_CHAR.equals(characteristic.getUuid())) {
                    byte[] values = characteristic.getValue();
                    // Index 14 holds the pulse, so shorter payloads are dropped.
                    if (values == null || values.length < 15) {
                        return;
                    }

                    // Masking with 255 reads bytes as unsigned: a raw byte of -56 (0xC8) gives
                    // 200.
                    int systolic = values[1] & 255;
                    int diastolic = values[3] & 255;
                    byte Pressurisation = values[5];
                    int pulse = values[14] & 255;

                    DateTime date;
                    try {
                        // Bytes 9 to 13 give month, day, hour, minute and second, and the year
                        // comes from the phone's clock; out-of-range fields make DateTime throw,
                        // which drops the reading.
                        date = new DateTime(DateTime.now().year().get(), values[9], values[10], values[11], values[12], values[13]);
                    } catch (IllegalArgumentException e) {
                        return;
                    }
                    bpBle.onBpReceived(systolic, diastolic, pulse, date, 0);
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (BATTERY_CHAR.equals(characteristic.getUuid())) {
                    byte[] batteryValue = characteristic.getValue();

                    if (batteryValue != null && batteryValue.length > 0) {
                        byte value = batteryValue[0];

                        // The level is rounded down to one of four steps: 70 becomes 66, 40
                        // becomes 33, 10 becomes 0.
                        if (value >= 100) {
                            BatteryLevel = 100;
                        } else if (value >= 66) {
                            BatteryLevel = 66;
                        } else if (value >= 33) {
                            BatteryLevel = 33;
                        } else {
                            BatteryLevel = 0;
                        }
                    }

                    Time time = new Time();
                    time.setToNow();

                    // The year goes high byte first, e.g. 2000 becomes 7 and 208; Time months run
                    // 0 to 11, hence the +1.
                    byte[] timeToSend = {(byte) (time.year / 256), (byte) (time.year % 256), (byte) (time.month + 1), (byte) time.monthDay, (byte) time.hour, (byte) time.minute, (byte) time.second};

                    characteristicDateTime.setValue(timeToSend);
                    // This write's completion triggers onCharacteristicWrite, which enables
                    // measurement indications.
                    gatt.writeCharacteristic(characteristicDateTime);
                } else if (SERIAL_CHAR.equals(characteristic.getUuid())) {
                    // The serial number is read as a string from offset 0, then the battery level
                    // is requested.
                    SerialNumber = characteristic.getStringValue(0);
                    BluetoothGattCharacteristic batteryCharacteristic = BpBleAnd.this.getCharacteristic(gatt, BATTERY_SERVICE, BATTERY_CHAR);

                    if (batteryCharacteristic != null)
                        gatt.readCharacteristic(batteryCharacteristic);
                }
            }
        };
    }

}
