/*
 * Supplies an unscoped boolean setting, qualified by SendUsageStatistics, that is stored in a
 * PreferenceProvider under "sendUsageStatistic" and defaults to true.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.Module;
import dagger.Provides;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.qualifier.SendUsageStatistics;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

/**
 * Library and incomplete: PreferenceProvider comes from another module.
 */
@Module(library = true, complete = false)
public class UsageStatisticsSettingsModule {
    /**
     * Public, so code outside the module can address the same stored entry; changing this string
     * makes the setting read a different entry.
     */
    public static final String SEND_USAGE_STATISTICS_KEY = "sendUsageStatistic";

    public UsageStatisticsSettingsModule() {
    }

    @Provides @SendUsageStatistics
    BooleanLocalSetting provideSendUsageStatistics(PreferenceProvider preferences) {
        return new BooleanLocalSetting(preferences,
                SEND_USAGE_STATISTICS_KEY,
                true);
    }
}
