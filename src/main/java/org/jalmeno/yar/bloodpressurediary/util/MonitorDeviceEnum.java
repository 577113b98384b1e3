/*
 * Maps a stored device index to a monitor type, with several indices sharing one type, and gives
 * each type a display label.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

public enum MonitorDeviceEnum {
    NO("no device"),
    BLUETOOTH("bluetooth"),
    NFC("NFC"),
    NEW_BLUETOOTH("new bluetooth");

    private final String name;

    MonitorDeviceEnum(String name) {
        this.name = name;
    }

    /**
     * Indices 1..3 collapse to BLUETOOTH and 5..8 to NEW_BLUETOOTH, so 6 gives "new bluetooth";
     * anything outside 0..8 throws.
     */
    public static MonitorDeviceEnum monitorDeviceByIndex(int index) {
        switch (index) {
            case 0:
                return NO;
            case 1:
            case 2:
            case 3:
                return BLUETOOTH;
            case 4:
                return NFC;
            case 5:
            case 6:
            case 7:
            case 8:
                return NEW_BLUETOOTH;
            default:
                throw new ShouldNotBeHereException();
        }
    }

    /**
     * Returns the constructor's label, not the constant name that name() gives.
     */
    public String getName() {
        return name;
    }
}
