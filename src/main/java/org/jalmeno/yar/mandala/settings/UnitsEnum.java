/*
 * Lists the measurement unit systems, each with a numeric id and a short code that toString()
 * returns and fromString() maps back.
 */
package org.jalmeno.yar.mandala.settings;

import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

public enum UnitsEnum {
    METRIC(0,"me"),
    BRITISH_IMPERIAL(1,"im"),
    US_CUSTOMARY(2,"usc");

    /**
     * The name field holds the short code, while Enum.name() still gives the constant name:
     * METRIC.name() is "METRIC" but toString() is "me".
     */
    UnitsEnum(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private final int id;
    private final String name;

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Inverse of toString(): "im" gives BRITISH_IMPERIAL, any other text throws
     * ShouldNotBeHereException, and null throws NullPointerException from the switch.
     */
    public static UnitsEnum fromString(String text) {
        switch (text) {
            case "me":
                return METRIC;
            case "im":
                return BRITISH_IMPERIAL;
            case "usc":
                return US_CUSTOMARY;
            default:
                throw new ShouldNotBeHereException();
        }
    }
}
