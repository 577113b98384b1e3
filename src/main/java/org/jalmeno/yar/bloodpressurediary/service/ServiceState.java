/*
 * Three service states with fixed integer codes 0, 1 and 2 for storage; getIntValue and convert
 * are inverse for these codes.
 */
package org.jalmeno.yar.bloodpressurediary.service;

public enum ServiceState {
    INACTIVE, DISCOVERY, RECEIVING;

    public int getIntValue() {
        int value = -1;
        switch (this) {
            case INACTIVE:
                value = 0;
                break;
            case DISCOVERY:
                value = 1;
                break;
            case RECEIVING:
                value = 2;
                break;
        }
        return value;
    }

    public static ServiceState convert(int value) {
        // Any code outside 0-2 falls back to INACTIVE.
        ServiceState state = INACTIVE;
        switch (value) {
            case 0:
                state = INACTIVE;
                break;
            case 1:
                state = DISCOVERY;
                break;
            case 2:
                state = RECEIVING;
                break;
        }
        return state;
    }
}
