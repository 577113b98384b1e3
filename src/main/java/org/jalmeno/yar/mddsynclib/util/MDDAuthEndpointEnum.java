/*
 * Names the two authentication endpoints; toString returns the lowercase string "google" or
 * "telemed" instead of the constant name.
 */
package org.jalmeno.yar.mddsynclib.util;

public enum MDDAuthEndpointEnum {

    /* Enum value(s) */

    GOOGLE("google"),
    TELEMED("telemed");

    private final String name;


    /* Constructor(s) */

    MDDAuthEndpointEnum(final String name) {
        this.name = name;
    }


    /* Public instance overridden method(s) */

    @Override
    public String toString() {
        return name;
    }

}
