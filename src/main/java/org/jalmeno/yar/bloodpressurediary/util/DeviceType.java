/*
 * Enumerates kinds of measuring device and converts them to and from three encodings: an integer
 * code, a display label, and a preference entry value. getIntValue and convert(int) are inverses
 * over codes 0 to 3. toString and convert(String) are inverses over the labels. Preference values
 * follow their own separate numbering.
 */
package org.jalmeno.yar.bloodpressurediary.util;

public enum DeviceType {

    NFC_DEVICE,
    BLUETOOTH_DEVICE,
    NEW_BLUETOOTH_DEVICE,
    SIMPLE_DEVICE;

    private static final String NFC_DEVICE_STRING = "NFC device";
    private static final String BLUETOOTH_DEVICE_STRING = "Bluetooth device";
    private static final String NEW_BLUETOOTH_DEVICE_STRING = "New Bluetooth device";
    private static final String SIMPLE_DEVICE_STRING = "Simple device";

    /**
     * Codes follow declaration order, so NFC_DEVICE is 0 and SIMPLE_DEVICE is 3.
     */
    public int getIntValue() {
        switch (this) {
            case NFC_DEVICE:
                return 0;
            case BLUETOOTH_DEVICE:
                return 1;
            case NEW_BLUETOOTH_DEVICE:
                return 2;
            case SIMPLE_DEVICE:
                return 3;
            default:
                return -1;
        }
    }

    /**
     * Unknown codes such as -1 or 7 fall back to SIMPLE_DEVICE rather than null.
     */
    public static DeviceType convert(int intValue) {
        switch (intValue) {
            case 0:
                return NFC_DEVICE;
            case 1:
                return BLUETOOTH_DEVICE;
            case 2:
                return NEW_BLUETOOTH_DEVICE;
            case 3:
                return SIMPLE_DEVICE;
            default:
                return SIMPLE_DEVICE;
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case NFC_DEVICE:
                return NFC_DEVICE_STRING;
            case BLUETOOTH_DEVICE:
                return BLUETOOTH_DEVICE_STRING;
            case NEW_BLUETOOTH_DEVICE:
                return NEW_BLUETOOTH_DEVICE_STRING;
            case SIMPLE_DEVICE:
                return SIMPLE_DEVICE_STRING;
            default:
                return "";
        }
    }

    /**
     * Unlike convert(int), an unknown label returns null. A null argument throws
     * NullPointerException because the switch is on a String.
     */
    public static DeviceType convert(String value) {
        switch (value) {
            case NFC_DEVICE_STRING:
                return NFC_DEVICE;
            case BLUETOOTH_DEVICE_STRING:
                return BLUETOOTH_DEVICE;
            case NEW_BLUETOOTH_DEVICE_STRING:
                return NEW_BLUETOOTH_DEVICE;
            case SIMPLE_DEVICE_STRING:
                return SIMPLE_DEVICE;
            default:
                return null;
        }
    }

    /**
     * The mapping is many-to-one and differs from getIntValue. "1" to "3" give BLUETOOTH_DEVICE,
     * "5" to "7" give NEW_BLUETOOTH_DEVICE, and "4" gives NFC_DEVICE, whose own int code is 0. "0"
     * and any unlisted value give SIMPLE_DEVICE.
     */
    public static DeviceType convertFromPreferenceEntryValue(String value) {
        switch (value) {
            case "0":
                return SIMPLE_DEVICE;
            case "1":
                return BLUETOOTH_DEVICE;
            case "2":
                return BLUETOOTH_DEVICE;
            case "3":
                return BLUETOOTH_DEVICE;
            case "4":
                return NFC_DEVICE;
            case "5":
                return NEW_BLUETOOTH_DEVICE;
            case "6":
                return NEW_BLUETOOTH_DEVICE;
            case "7":
                return NEW_BLUETOOTH_DEVICE;
            default:
                return SIMPLE_DEVICE;
        }
    }
}
