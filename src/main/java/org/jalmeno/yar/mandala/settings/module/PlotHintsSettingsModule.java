/*
 * Provides a boolean setting, stored under "plotHintsWereDisplayed" with default false, to any
 * request for a @PlotHintsWereDisplayed BooleanLocalSetting. Its PreferenceProvider comes from
 * elsewhere in the graph, hence complete = false.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.Provides;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.qualifier.PlotHintsWereDisplayed;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

@dagger.Module(
        library = true,
        complete = false
)
public class PlotHintsSettingsModule {
    @Provides
    @PlotHintsWereDisplayed
    BooleanLocalSetting providePlotHintsWereDisplayed(PreferenceProvider preferences) {
        return new BooleanLocalSetting(preferences, "plotHintsWereDisplayed", false);
    }
}
