/*
 * Stores a Period as decimal hours in a string, formatted and parsed through NumberUtils. Only the
 * hours and minutes fields take part in the conversion, so other fields of the Period are dropped
 * on save.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import java.text.ParseException;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.util.NumberUtils;
import org.joda.time.Period;

public class PeriodFromFloatStringLocalSetting extends AbstractLocalSetting<Period> {

    public PeriodFromFloatStringLocalSetting(PreferenceProvider preferences, String key, Period defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public Period get() {
        Period period;
        try {
            // The default is put into the same decimal form, so 1 hour 30 minutes becomes 1.5 and
            // a missing key parses back to it; defaultValue is read even when the key exists, so
            // it must not be null.
            float defaultFloatValue = defaultValue.getHours() + (float) defaultValue.getMinutes() / 60f;
            String defaultStringValue = NumberUtils.floatToString(defaultFloatValue);

            String floatString = preferences.getString(key, defaultStringValue);
            float periodFloat = NumberUtils.stringToFloat(floatString);
            // The whole part gives hours and the fraction times 60, rounded, gives minutes: "2.25"
            // becomes 2 hours 15 minutes.
            period = new Period(
                (int) periodFloat,
                    Math.round((periodFloat - (int) periodFloat) * 60f),
                    0,
                    0);
        } catch (ParseException e) {
            // Stored text that cannot be parsed falls back to the default.
            period = defaultValue;
        }

        return period;
    }

    @Override
    public void set(Period newValue) {
        String newPeriodString = NumberUtils.floatToString(newValue.getHours() + (float) newValue.getMinutes() / 60f);
        preferences.putString(key, newPeriodString);
    }
}
