/*
 * Decodes integers, IEEE-11073 floats and GATT date-times from a characteristic's raw bytes,
 * starting at a given offset. The float and date readers build on getIntValue, which puts together
 * little-endian bytes by hand. Unknown format types throw IllegalArgumentException, and offsets
 * past the array end throw ArrayIndexOutOfBoundsException.
 */
package org.jalmeno.yar.bloodpressurediary.bluetoothdriver;

import android.bluetooth.BluetoothGattCharacteristic;

import org.joda.time.DateTime;

/**
 * Reads values out of a raw GATT characteristic value. Format types are those of
 * BluetoothGattCharacteristic (FORMAT_UINT8 = 17, FORMAT_UINT16 = 18, FORMAT_SFLOAT = 50, ...);
 * multi-byte values are little endian, as GATT sends them.
 */
final class GattUtils {

    private GattUtils() {
    }

    /**
     * Integer of the given format at offset.
     */
    static int getIntValue(byte[] data, int formatType, int offset) {
        switch (formatType) {
            case BluetoothGattCharacteristic.FORMAT_UINT8:
                // Masking with 0xff undoes Java's signed bytes. For example, byte 0xC8 reads as
                // 200 rather than -56.
                return data[offset] & 0xff;
            case BluetoothGattCharacteristic.FORMAT_UINT16:
                // The low byte comes first. The bytes 0x2C 0x01 give 0x012C = 300.
                return (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8);
            case BluetoothGattCharacteristic.FORMAT_UINT32:
                return (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8)
                        | ((data[offset + 2] & 0xff) << 16) | ((data[offset + 3] & 0xff) << 24);
            case BluetoothGattCharacteristic.FORMAT_SINT8:
                return data[offset];
            case BluetoothGattCharacteristic.FORMAT_SINT16:
                // The short cast sign-extends bit 15, so the bytes 0xFF 0xFF give -1 instead of
                // 65535.
                return (short) ((data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8));
            case BluetoothGattCharacteristic.FORMAT_SINT32:
                // A Java int holds the same 32 bits either way, so the unsigned assembly already
                // gives the signed value.
                return getIntValue(data, BluetoothGattCharacteristic.FORMAT_UINT32, offset);
            default:
                throw new IllegalArgumentException("Unknown format type " + formatType);
        }
    }

    /**
     * IEEE-11073 SFLOAT (16 bits: 4-bit signed exponent, 12-bit signed mantissa) or FLOAT
     * (32 bits: 8-bit signed exponent, 24-bit signed mantissa) at offset.
     */
    static float getFloatValue(byte[] data, int formatType, int offset) {
        switch (formatType) {
            case BluetoothGattCharacteristic.FORMAT_SFLOAT: {
                // Example: bytes 0x4E 0xF0 give raw 0xF04E, mantissa 0x04E = 78 and exponent 0xF =
                // -1, so the value is 7.8.
                int raw = getIntValue(data, BluetoothGattCharacteristic.FORMAT_UINT16, offset);
                int mantissa = raw & 0x0fff;
                // Bit 11 is the mantissa's sign, and subtracting 0x1000 turns 12-bit two's
                // complement into an int. For example, 0xFFF becomes -1.
                if ((mantissa & 0x0800) != 0) {
                    mantissa -= 0x1000;
                }
                int exponent = (raw >> 12) & 0x0f;
                // Bit 3 is the exponent's sign. For example, 0xE becomes -2.
                if ((exponent & 0x08) != 0) {
                    exponent -= 0x10;
                }
                return (float) (mantissa * Math.pow(10, exponent));
            }
            case BluetoothGattCharacteristic.FORMAT_FLOAT: {
                int raw = getIntValue(data, BluetoothGattCharacteristic.FORMAT_UINT32, offset);
                int mantissa = raw & 0x00ffffff;
                if ((mantissa & 0x00800000) != 0) {
                    mantissa -= 0x01000000;
                }
                // The arithmetic right shift carries the top byte's sign into the int, so the
                // exponent needs no extra correction. For example, 0xFE gives -2.
                int exponent = raw >> 24;
                return (float) (mantissa * Math.pow(10, exponent));
            }
            default:
                throw new IllegalArgumentException("Unknown format type " + formatType);
        }
    }

    /**
     * GATT Date Time at offset: year (UINT16), month, day, hours, minutes, seconds (UINT8 each).
     */
    static DateTime getDateTimeValue(byte[] data, int offset) {
        int year = getIntValue(data, BluetoothGattCharacteristic.FORMAT_UINT16, offset);
        // The single-byte fields are passed straight in as signed bytes. Joda's DateTime throws
        // when a field is out of range, for instance a month of 0, and it uses the default time
        // zone.
        return new DateTime(year, data[offset + 2], data[offset + 3], data[offset + 4],
                data[offset + 5], data[offset + 6]);
    }
}
