/*
 * Converts reminder kinds to and from the short strings "bp" and "medication", which toString and
 * fromString keep symmetric.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

public enum ReminderClassEnum {
    BLOOD_PRESSURE,MEDICATION;

    public static ReminderClassEnum fromString(String enumString) {
        // Unknown strings throw ShouldNotBeHereException and null throws NullPointerException;
        // valueOf still needs the constant names.
        switch (enumString) {
            case "bp":
                return BLOOD_PRESSURE;
            case "medication":
                return MEDICATION;
            default:
                throw new ShouldNotBeHereException();
        }
    }

    @Override
    public String toString() {
        switch (this) {
            case BLOOD_PRESSURE:
                return "bp";
            case MEDICATION:
                return "medication";
            default:
                throw new ShouldNotBeHereException();
        }
    }
}
