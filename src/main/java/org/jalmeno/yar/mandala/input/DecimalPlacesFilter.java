/*
 * Rebuilds the field text as it would read after the edit. It then accepts the edit by returning
 * null, or cancels it by returning the replaced range of the old text.
 */
package org.jalmeno.yar.mandala.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that leaves more digits after the decimal separator (dot or comma) than allowed.
 * With zero decimal places no separator is accepted.
 */
public class DecimalPlacesFilter implements InputFilter {
    private final int decimalPlaces;

    public DecimalPlacesFilter(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int separatorIndex = Math.max(result.indexOf('.'), result.indexOf(','));
        if (separatorIndex < 0) {
            return null;
        }
        // Example with 2 places: "12.3" has 1 digit after the separator and "12.34" has 2, so both
        // are kept; "12.345" has 3 and is refused.
        if (decimalPlaces > 0 && result.length() - separatorIndex - 1 <= decimalPlaces) {
            return null;
        }
        return dest.subSequence(dstart, dend);
    }
}
