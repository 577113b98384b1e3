/*
 * Maps each synced entity kind to lowercase strings for its retrieve request path and for the type
 * of data returned. OBJECT uses "means" and "objects" for these, unlike its toString form, while
 * SCHEDULE uses "schedule" for both. PROFILE has only a toString form; asking it for either
 * request string throws ShouldNotBeHereException.
 */
package org.jalmeno.yar.mddsynclib.util;

import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

public enum MDDEntityEnum {

    /* Enum value(s) */

    OBJECT,
    SCHEDULE,
    PROFILE;


    /* Public instance consumer method(s) */

    public String getRequestRetrievePath() {
        switch (this) {
            case OBJECT:
                return "means";
            case SCHEDULE:
                return toString();
            default:
                throw new ShouldNotBeHereException();
        }
    }

    public String getRetrievedDataType() {
        switch (this) {
            case OBJECT:
                return "objects";
            case SCHEDULE:
                return toString();
            default:
                throw new ShouldNotBeHereException();
        }
    }


    /* Public instance overridden method(s) */

    @Override
    public String toString() {
        switch (this) {
            case OBJECT:
                return "object";
            case SCHEDULE:
                return "schedule";
            case PROFILE:
                return "profile";
            default:
                throw new ShouldNotBeHereException();
        }
    }


}
