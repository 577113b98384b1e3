/*
 * Supplies two qualified BooleanLocalSetting wrappers, one per purchase flag; each reads and
 * writes its own fixed key through the SharedPreferenceProvider and defaults to false.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.Module;
import dagger.Provides;

import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased;
import org.jalmeno.yar.mandala.settings.qualifier.ProFeaturesPurchased;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

/**
 * The purchased feature packages, kept on the device for every user. Nothing is purchased until
 * the billing manager records a purchase. complete = false because SharedPreferenceProvider is
 * bound in another module; library = true lets these bindings go unused.
 */
@Module(library = true, complete = false)
public class PurchaseManagerSettingsModule {
    @Provides @ProFeaturesPurchased
    BooleanLocalSetting provideProFeaturesPurchased(SharedPreferenceProvider preferences) {
        // Renaming this key makes a flag already stored under the old key read back as the default
        // false.
        return new BooleanLocalSetting(preferences, "proFeaturesPurchased", false);
    }

    @Provides @MedicationPackagePurchased
    BooleanLocalSetting provideMedicationPackagePurchased(SharedPreferenceProvider preferences) {
        // Uses a key separate from the pro flag, so the two purchases are tracked independently.
        return new BooleanLocalSetting(preferences, "medicationPackagePurchased", false);
    }
}
