/*
 * Five day-part constants, with ALL_DAY first at ordinal 0.
 */
package org.jalmeno.yar.bloodpressurediary.util;

public enum TimeOfDay {
    ALL_DAY,
    MORNING,
    DAY,
    EVENING,
    NIGHT
}
