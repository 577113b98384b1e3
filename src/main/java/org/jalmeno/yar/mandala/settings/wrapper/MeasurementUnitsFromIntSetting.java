/*
 * Stores a units choice as an int; -1, the value read when nothing is stored, returns the default.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

import org.jalmeno.yar.mandala.settings.UnitsEnum;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;

public class MeasurementUnitsFromIntSetting extends AbstractLocalSetting<UnitsEnum> {

    public MeasurementUnitsFromIntSetting(PreferenceProvider preferences, String key, UnitsEnum defaultValue) {
        super(preferences, key, defaultValue);
    }

    @Override
    public UnitsEnum get() {
        int unitValueId = preferences.getInt(key, -1);
        if (unitValueId == -1) {
            return defaultValue;
        } else {
            // The int indexes values(), so a stored 0 gives the first declared constant; set and
            // get agree only while getId matches that position.
            return UnitsEnum.values()[unitValueId];
        }
    }

    @Override
    public void set(UnitsEnum newValue) {
        preferences.putInt(key, newValue.getId());
    }
}
