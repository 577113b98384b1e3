/*
 * Keeps an optional integer in two stored entries: a boolean flag saying a value is present, and
 * the number as text. get checks the flag first and parses the text only when it is true,
 * returning null otherwise; set and remove update both entries.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;

public class IntFromBooleanAndStringSetting implements LocalSetting<Integer> {
    private final StringLocalSetting stringLocalSetting;
    private final BooleanLocalSetting booleanLocalSetting;

    public IntFromBooleanAndStringSetting(PreferenceProvider preference, String stringKey, String booleanKey) {
        stringLocalSetting = new StringLocalSetting(preference, stringKey, null);
        booleanLocalSetting = new BooleanLocalSetting(preference, booleanKey, Boolean.FALSE);
    }

    @Override
    public Integer get() {
        Integer result = null;
        if (booleanLocalSetting.get()) {
            String intAsString = stringLocalSetting.get();
            // Integer.valueOf throws NumberFormatException when the text is missing or not a
            // decimal integer; "42" gives 42.
            result = Integer.valueOf(intAsString);
        }

        return result;
    }

    @Override
    public void set(Integer newValue) {
        // Setting 7 writes true and "7", so a later get returns 7.
        booleanLocalSetting.set(Boolean.TRUE);
        stringLocalSetting.set(newValue.toString());
    }

    @Override
    public void remove() {
        stringLocalSetting.remove();
        booleanLocalSetting.remove();
    }
}
