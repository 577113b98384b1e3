/*
 * Holds the blood pressure bands as inclusive systolic and diastolic ranges, each with a color and
 * a string resource. Constants are declared from lowest to highest, an order that
 * BloodPressureCategoryManager reverses to test the most severe band first.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import org.jalmeno.yar.bloodpressurediary.R;

public enum CategoryEnum {
    /**
     * Arguments run max systolic, max diastolic, min systolic, min diastolic, so OPTIMAL covers
     * systolic 100..119 and diastolic 60..79. Each min is one above the previous band's max, which
     * leaves no gaps.
     */
    HYPOTENSION(99, 59, 0, 0,  R.color.hypotension, R.string.hypotension),
    OPTIMAL(119, 79, 100, 60, R.color.optimal, R.string.optimal),
    NORMAL(129, 84, 120, 80, R.color.normal , R.string.normal),
    HIGH_NORMAL(139, 89, 130, 85, R.color.high_normal, R.string.high_normal),
    HYPERTENSION_FIRST_GRADE(159, 99, 140, 90, R.color.hypertension_first_grade, R.string.hypertension_first_grade),
    HYPERTENSION_SECOND_GRADE(179, 109, 160, 100, R.color.hypertension_second_grade, R.string.hypertension_second_grade),
    /**
     * 400 caps the top band for both values.
     */
    HYPERTENSION_THIRD_GRADE(400, 400, 180, 110, R.color.hypertension_third_grade, R.string.hypertension_third_grade);

    private final int maxSystolic;
    private final int maxDiastolic;
    private final int minSystolic;
    private final int minDiastolic;
    private final int colorId;
    private final int stringId;

    CategoryEnum(int maxSystolic, int maxDiastolic, int minSystolic, int minDiastolic,
                 int colorId, int stringId) {
        this.maxSystolic = maxSystolic;
        this.maxDiastolic = maxDiastolic;
        this.minSystolic = minSystolic;
        this.minDiastolic = minDiastolic;
        this.colorId = colorId;
        this.stringId = stringId;
    }

    public int getColorId() {
        return colorId;
    }

    public int getMaxDiastolic() {
        return maxDiastolic;
    }

    public int getMaxSystolic() {
        return maxSystolic;
    }

    public int getMinDiastolic() {
        return minDiastolic;
    }

    public int getMinSystolic() {
        return minSystolic;
    }

    public int getStringId() {
        return stringId;
    }
}
