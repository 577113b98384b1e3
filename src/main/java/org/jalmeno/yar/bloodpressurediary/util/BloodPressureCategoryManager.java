/*
 * Maps a systolic and diastolic pair to a CategoryEnum, and from there to a string resource id or
 * a resolved color. Both helpers route through determineCategoryByPressure, and the Context is
 * used only to resolve colors.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

public class BloodPressureCategoryManager {
    private final Context context;

    @Inject
    public BloodPressureCategoryManager(Context context) {
        this.context = context;
    }

    public int determineCategoryNameByPressure(int systolic, int diastolic) {
        return determineCategoryByPressure(systolic, diastolic).getStringId();
    }

    public int determineColorByPressure(int systolic, int diastolic) {
        return ContextCompat.getColor(context, determineCategoryByPressure(systolic, diastolic).getColorId());
    }

    public CategoryEnum determineCategoryByPressure(int systolic, int diastolic) {
        List<CategoryEnum> categoryBloodPressureEnums = Arrays.asList(CategoryEnum.values());
        // Enum values() returns a new array on each call, so reversing its list view leaves
        // CategoryEnum untouched and makes the scan run from HYPERTENSION_THIRD_GRADE down to
        // HYPOTENSION.
        Collections.reverse(categoryBloodPressureEnums);
        for (CategoryEnum enumValue: categoryBloodPressureEnums) {
            // && binds tighter than ||, so one reading alone inside a category's inclusive range
            // selects it, and the most severe match wins. For 125/95, third and second grade miss,
            // then diastolic 95 falls in 90..99, giving HYPERTENSION_FIRST_GRADE.
            if(systolic >= enumValue.getMinSystolic() && systolic <= enumValue.getMaxSystolic() ||
                    diastolic >= enumValue.getMinDiastolic() && diastolic <= enumValue.getMaxDiastolic()) {
                return enumValue;
            }
        }
        // Both the systolic and the diastolic ranges cover 0..400 without gaps, so this throws
        // only when both values lie outside 0..400.
        throw new ShouldNotBeHereException();
    }
}
