/*
 * Three service states with fixed integer ids, so they can be stored in int settings and mapped
 * back with fromId.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

public enum ServiceStateEnum {
    INACTIVE(0), DISCOVERY(1), RECEIVING(2);
    private final int id;

    private ServiceStateEnum(int id) {
        this.id = id;
    }

    public static ServiceStateEnum fromId(int id) {
        switch (id) {
            case 0:
                return INACTIVE;
            case 1:
                return DISCOVERY;
            case 2:
                return RECEIVING;
            default:
                // Any id outside 0 to 2, such as a corrupted stored value, throws instead of
                // returning null.
                throw new ShouldNotBeHereException();
        }
    }

    public int getId() {
        return id;
    }
}
