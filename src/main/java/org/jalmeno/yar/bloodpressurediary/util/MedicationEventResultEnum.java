/*
 * Maps medication event outcomes to and from lowercase strings; fromString and toString are
 * inverses over the four constants.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

public enum MedicationEventResultEnum {
    DONE,CANCEL,OVERDUE,LATER;
    public static MedicationEventResultEnum fromString(String enumString) {
        // Matching is exact and case-sensitive. Any other string throws ShouldNotBeHereException,
        // and a null string throws NullPointerException from the switch.
        switch (enumString) {
            case "done":
                return DONE;
            case "cancel":
                return CANCEL;
            case "overdue":
                return OVERDUE;
            case "later":
                return LATER;
            default:
                throw new ShouldNotBeHereException();
        }
    }

    @Override
    public String toString() {
        // Because toString is overridden, valueOf still expects DONE, not done.
        switch (this) {
            case DONE:
                return "done";
            case CANCEL:
                return "cancel";
            case OVERDUE:
                return "overdue";
            case LATER:
                return "later";
            default:
                throw new ShouldNotBeHereException();
        }
    }
}
