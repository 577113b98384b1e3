package org.jalmeno.yar.mandala.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public final class NumberUtils {

    /**
     * One NumberFormat per thread, because NumberFormat instances are not thread-safe.
     */
    private final static ThreadLocal<NumberFormat> FORMAT = new ThreadLocalNumberFormat(Locale.ENGLISH);

    private NumberUtils() {
        // empty
    }

    public static String floatToString(float value) {
        return FORMAT.get().format(value);
    }

    public static float roundFloat(float value, int scale) {
        BigDecimal bigDecimal = BigDecimal.valueOf(value);
        // HALF_UP at the given scale: 0.125 with scale 2 becomes 0.13.
        bigDecimal = bigDecimal.setScale(scale, RoundingMode.HALF_UP);
        return bigDecimal.floatValue();
    }

    public static float stringToFloat(String string) throws ParseException {
        float floatValue;

        try {
            // English locale uses dot as a decimal separator while several other locales use comma,
            // so at first, this method converts comma into dot and tries to parse this value
            // and if there is an error, it uses default locale to parse string.
            floatValue = FORMAT.get().parse(string.replace(',', '.')).floatValue();
        } catch (ParseException ex) {
            ((ThreadLocalNumberFormat) FORMAT).setLocale(Locale.getDefault());
            // Reparses the original text in the default locale; if this also fails, the
            // ParseException propagates. The cast above requires FORMAT to stay a
            // ThreadLocalNumberFormat.
            try {
                floatValue = FORMAT.get().parse(string).floatValue();
            } finally {
                ((ThreadLocalNumberFormat) FORMAT).setLocale(Locale.ENGLISH);
            }
        }

        return floatValue;
    }
}
