/*
 * Judges each edit by the whole text it would produce, parsed with NumberUtils.stringToFloat.
 * Returning null keeps the edit; returning the replaced part of the old text cancels it.
 */
package org.jalmeno.yar.mandala.input;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.ParseException;

import org.jalmeno.yar.mandala.util.NumberUtils;

/**
 * Refuses an edit whose resulting text is not a number or is above the maximum. An empty field is
 * let through, and so is a value below the minimum, since more digits may still follow; the
 * minimum is enforced by the owner of the field.
 */
public class NumberRangeFilter implements InputFilter {
    private final float min;
    private final float max;

    public NumberRangeFilter(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            return null;
        }
        try {
            float value = NumberUtils.stringToFloat(result);
            // A value exactly equal to max is allowed. Example with max 300: typing "0" after "25"
            // gives "250", which stays; one more digit gives "2500", which is refused and leaves
            // "250".
            if (value <= max) {
                return null;
            }
        } catch (ParseException e) {
            // not a number: refused below
        }
        return dest.subSequence(dstart, dend);
    }
}
