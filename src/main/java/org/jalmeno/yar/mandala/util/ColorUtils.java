/*
 * Picks a colour resource by the sign of a number and resolves it to a colour value through the
 * injected Context.
 */
package org.jalmeno.yar.mandala.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.R;

public final class ColorUtils {

    private final Context context;

    @Inject
    public ColorUtils(Context context) {
        this.context = context;
    }

    public int determineColorByValueSign(float value) {
        // Zero counts as positive, so 0f gets positiveColor. NaN fails the comparison and gets
        // negativeColor.
        int colorId = value >= 0 ? R.color.positiveColor : R.color.negativeColor;
        return ContextCompat.getColor(context, colorId);
    }
}
