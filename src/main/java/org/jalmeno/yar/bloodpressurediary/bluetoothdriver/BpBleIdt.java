/*
 * Drives a blood pressure monitor over Bluetooth LE through a GATT callback that runs a fixed
 * chain of requests, each started from the previous one's callback: connect, discover services,
 * read the serial number, read the battery level, enable cuff-pressure notifications, then enable
 * measurement indications. Discovery caches the measurement and cuff characteristics in callback
 * fields that later steps use. Measurement indications are parsed by their flags byte and passed
 * to bpBle.onBpReceived, while any other changed characteristic is read as live cuff pressure. A
 * missing serial or battery characteristic ends the chain before anything is subscribed.
 */
package org.jalmeno.yar.bloodpressurediary.bluetoothdriver;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

import org.joda.time.DateTime;

/**
 * The GATT calls below need Bluetooth permissions at runtime; this annotation only silences the
 * lint check, so whoever starts the connection has to hold them.
 */
@SuppressLint("MissingPermission")
public class BpBleIdt extends BpBleDevice {
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID DEVICE_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    /**
     * The two-long constructor gives the same textual form as the fromString constants: the high
     * word 0x0000181000001000 prints as 00001810-0000-1000 and the low word 0x8000L << 48 |
     * 0x00805f9b34fbL as 8000-00805f9b34fb.
     */
    private static final UUID BP_SERVICE = new UUID(0x0000181000001000L, 0x8000L << 48 | 0x00805f9b34fbL);
    private static final UUID INTERMEDIATE_CUFF_PRESSURE = UUID.fromString("00002a36-0000-1000-8000-00805f9b34fb");
    private static final UUID BP_MEASURE_CHAR = new UUID(0x00002a3500001000L, 0x8000L << 48 | 0x00805f9b34fbL);
    /**
     * Equal in value to CLIENT_CONTROL_CHAR, so both descriptor lookups ask for the same
     * descriptor UUID, one on the measurement characteristic and one on the cuff characteristic.
     */
    private static final UUID MEASURE_CONTROL_CHAR = new UUID(0x0000290200001000L, 0x8000L << 48 | 0x00805f9b34fbL);
    private static final UUID CLIENT_CONTROL_CHAR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID SERIAL_CHAR = new UUID(0x00002a2500001000L, 0x8000L << 48 | 0x00805f9b34fbL);
    private static final UUID BATTERY_CHAR = new UUID(0x00002a1900001000L, 0x8000L << 48 | 0x00805f9b34fbL);

    BpBleIdt(BpBle bpBle) {
        super(bpBle);

        mGattCallback = new BluetoothGattCallback() {
            // Only ever set to true, so the measurement subscription in onDescriptorWrite runs at
            // most once per callback instance.
            private boolean stopBpFlag = false;
            // Both are cached in onServicesDiscovered and used by the battery-read and
            // descriptor-write steps, so those steps rely on discovery having completed first.
            private BluetoothGattCharacteristic characteristicMeasure;
            private BluetoothGattCharacteristic characteristicCuff;

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    bpBle.mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    bpBle.onDeviceDisconnected();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                super.onServicesDiscovered(gatt, status);

                // On a failed discovery nothing else is requested, so the chain stops and no
                // notifications are enabled.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    characteristicMeasure = getCharacteristic(gatt, BP_SERVICE, BP_MEASURE_CHAR);
                    characteristicCuff = getCharacteristic(gatt, BP_SERVICE, INTERMEDIATE_CUFF_PRESSURE);

                    BluetoothGattCharacteristic serial = getCharacteristic(gatt, DEVICE_SERVICE, SERIAL_CHAR);

                    if (serial != null) {
                        gatt.readCharacteristic(serial);
                    }
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                super.onDescriptorWrite(gatt, descriptor, status);

                // The first descriptor write to complete is the cuff-notification one from the
                // battery step, and its completion starts the measurement-indication write; the
                // flag keeps the completion of that second write from starting it again.
                if (!stopBpFlag) {
                    stopBpFlag = true;
                    BluetoothGattDescriptor measureCtrl = characteristicMeasure.getDescriptor(MEASURE_CONTROL_CHAR);
                    if (measureCtrl != null) {
                        gatt.setCharacteristicNotification(characteristicMeasure, true);
                        measureCtrl.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                        gatt.writeDescriptor(measureCtrl);
                    }
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (BATTERY_CHAR.equals(characteristic.getUuid())) {
                    byte[] data = characteristic.getValue();
                    byte value = data[0];
                    // Maps the first byte into one of four levels, e.g. 80 gives 66, 40 gives 33
                    // and 20 gives 0.
                    if (value >= 100) {
                        BatteryLevel = 100;
                    } else if (value >= 66) {
                        BatteryLevel = 66;
                    } else if (value >= 33) {
                        BatteryLevel = 33;
                    } else {
                        BatteryLevel = 0;
                    }
                    BluetoothGattDescriptor desc;
                    // Enabling notifications needs both the local setCharacteristicNotification
                    // call and a descriptor write to the device, whose completion drives
                    // onDescriptorWrite; if the descriptor is absent, nothing later enables
                    // measurement indications.
                    desc = characteristicCuff.getDescriptor(CLIENT_CONTROL_CHAR);
                    if (desc != null) {
                        gatt.setCharacteristicNotification(characteristicCuff, true);
                        desc.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(desc);
                    }
                } else if (SERIAL_CHAR.equals(characteristic.getUuid())) {
                    // Decodes the whole value from offset 0 as a string, then chains to the
                    // battery read; without a battery characteristic the chain ends here.
                    SerialNumber = characteristic.getStringValue(0);
                    BluetoothGattCharacteristic battery = getCharacteristic(gatt, BATTERY_SERVICE, BATTERY_CHAR);

                    if (battery != null) {
                        gatt.readCharacteristic(battery);
                    }
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);

            }

            // Характеристика, хранящая данные "обмера"
            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Measurement indications carry a flags byte followed by optional fields whose
                // positions depend on which flag bits are set.
                if (BP_MEASURE_CHAR.equals(characteristic.getUuid())) {
                    byte[] data;
                    data = characteristic.getValue();
                    byte flags = data[0];   // поле Flags
                    DateTime time = new DateTime();
                    // Systolic and diastolic are read at fixed offsets 1 and 3 and rounded to
                    // whole numbers; optional fields start at offset 7.
                    int Systolic = Math.round(GattUtils.getFloatValue(data, 50, 1));
                    int Diastolic = Math.round(GattUtils.getFloatValue(data, 50, 3));
                    int Pulse = 0;
                    int offset = 7;
                    if ((flags & 0x02) != 0) {  // бит "наличие метки времени"
                        time = GattUtils.getDateTimeValue(data, 7);
                        offset += 7;
                    }
                    if ((flags & 0x04) != 0) {  // бит "наличие пульса"
                        // Offset = 1 flag byte + 6 pressure bytes + 7 timestamp bytes if present.
                        Pulse = Math.round(GattUtils.getFloatValue(data, 50, offset));
                        // Example: with flags 0x06 the timestamp fills offsets 7 to 13, pulse is
                        // read at 14 and offset becomes 16; with flags 0x04 alone pulse is read at
                        // 7.
                        offset += 2;
                    }
                    int UserID = 0;
                    if ((flags & 0x08) != 0) {  // бит "наличие номера пользователя"
                        UserID = GattUtils.getIntValue(data, 17, offset);
                        offset += 1;
                    }
                    int status = 0;
                    if ((flags & 0x10) != 0) {  // бит "измеренные данные нормальные"
                        status = GattUtils.getIntValue(data, 18, offset);
                    }
                    // Absent fields reach the handler as defaults: pulse 0, user 0, and the
                    // phone's current time instead of a device timestamp.
                    bpBle.onBpReceived(Systolic, Diastolic, Pulse, time, UserID);
                } else { // другая характеристика. пока мы ее применяем для промежуточного давления
                    byte[] data;
                    data = characteristic.getValue();
                    // Any other changed characteristic is treated as cuff pressure read at offset
                    // 1; zero readings are dropped before reaching bpBle.
                    int pressure = Math.round(GattUtils.getFloatValue(data, 50, 1));
                    if (pressure != 0) bpBle.onCuffPressureReceived(pressure);
                }
            }
        };
    }
}
