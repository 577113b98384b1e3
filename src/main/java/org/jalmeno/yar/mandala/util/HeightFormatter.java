/*
 * Converts heights between whole centimetres and feet plus inches, and formats a height for
 * display in the chosen unit system. Centimetres are rounded to whole inches first, and feet and
 * remaining inches are then taken from that total.
 */
package org.jalmeno.yar.mandala.util;

import android.content.Context;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.settings.UnitsEnum;

public final class HeightFormatter {
    private static final float FEET_IN_CENTIMETER = 0.03281f;
    private static final float INCHES_IN_CENTIMETER = 0.3937f;

    private HeightFormatter() {
        // empty
    }

    public static String centimetersToUnitsString(Context context, int centimeters, UnitsEnum heightUnitsType) {
        if (heightUnitsType == UnitsEnum.BRITISH_IMPERIAL || heightUnitsType == UnitsEnum.US_CUSTOMARY) {
            // Both imperial systems print feet and inches, such as 178 cm as 5'10".
            return Integer.toString(extractFeetFromCentimeters((float) centimeters)) + "'" +
                    Integer.toString(extractInchesFromCentimeters((float) centimeters)) + "\"";
        } else {
            // Any other unit type, including null, prints centimetres with the localized unit
            // label.
            return Integer.toString(centimeters) + " " + context.getString(R.string.cm);
        }
    }

    public static int convertFeetAndInchesToCentimeters(int feet, int inches) {
        // Dividing by the per-centimetre factors gives centimetres. For 5 ft 10 in: 152.39 + 25.40
        // = 177.79, which rounds to 178.
        float totalInches = feet / FEET_IN_CENTIMETER + inches / INCHES_IN_CENTIMETER;
        return Math.round(totalInches);
    }

    public static int extractFeetFromCentimeters(float centimeters) {
        // 178 cm × 0.3937 = 70.08, which rounds to 70 inches, and integer division by 12 gives 5
        // feet.
        return Math.round(centimeters * INCHES_IN_CENTIMETER) / 12;
    }

    public static int extractInchesFromCentimeters(float centimeters) {
        // Centimetres are rounded to whole inches and the inches left after whole feet are kept:
        // 178 cm is 70 in, which is 5 ft with 10 in left.
        int inches = Math.round(centimeters * INCHES_IN_CENTIMETER);
        return inches % 12;
    }
}
