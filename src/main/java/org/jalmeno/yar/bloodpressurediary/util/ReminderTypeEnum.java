/*
 * Identifies the two reminder kinds and converts each one to a string code, an integer, a
 * localized title and the reminders fragment class that shows it. toString and fromString are
 * inverses over "bp" and "medication", the same texts the data sources use as namespaces.
 * fromFragment decides by the fragment's class and returns null for any other fragment, and
 * determineTitleByFragment passes that null through.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import androidx.fragment.app.Fragment;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.fragment.BloodPressureRemindersFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.MedicationRemindersFragment;
import org.jalmeno.yar.mddsynclib.exception.ShouldNotBeHereException;

public enum ReminderTypeEnum {
    BLOOD_PRESSURE(0),
    MEDICATION(1);

    /**
     * Fixed by the constructor: 0 for BLOOD_PRESSURE and 1 for MEDICATION, returned by toInt.
     */
    private final int value;

    ReminderTypeEnum(int value) {
        this.value = value;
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

    public int toInt() {
        return value;
    }

    /**
     * The title is looked up again from string resources through the application context on every
     * call.
     */
    public String getTitle() {
        switch (this) {
            case BLOOD_PRESSURE:
                return BloodPressureDiary.getAppContext().getString(R.string.blood_pressure);
            case MEDICATION:
                return BloodPressureDiary.getAppContext().getString(R.string.medication);
            default:
                throw new ShouldNotBeHereException();
        }
    }

    public static String determineTitleByFragment(Fragment fragment) {
        ReminderTypeEnum reminderTypeEnum = fromFragment(fragment);
        return reminderTypeEnum == null ? null : reminderTypeEnum.getTitle();
    }

    public static ReminderTypeEnum fromFragment(Fragment fragment) {
        // Uses instanceof, so subclasses of either fragment also match, and a null fragment
        // returns null.
        if (fragment instanceof BloodPressureRemindersFragment)
            return BLOOD_PRESSURE;
        else if (fragment instanceof MedicationRemindersFragment)
            return MEDICATION;
        else
            return null;
    }

    /**
     * Matching is exact, so "BP" throws ShouldNotBeHereException, and a null str throws
     * NullPointerException from the string switch.
     */
    public static ReminderTypeEnum fromString(String str) {
        switch (str) {
            case "bp":
                return BLOOD_PRESSURE;
            case "medication":
                return MEDICATION;
            default:
                throw new ShouldNotBeHereException();
        }
    }
}
