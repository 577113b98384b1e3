/*
 * Supplies profile-related local settings as qualified Dagger bindings. Each provides method wraps
 * the PreferenceProvider in a typed setting object tied to one preference key and a default. The
 * module is marked incomplete, so PreferenceProvider has to come from another module in the same
 * graph. It is also marked library, so unused providers are not errors. provideMeasurementUnits is
 * the only method that depends on another binding from this module: it reads the @IsImperialUnits
 * setting to pick its default units.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.Provides;

import org.jalmeno.yar.mandala.settings.UnitsEnum;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.qualifier.DiastolicNorm;
import org.jalmeno.yar.mandala.settings.qualifier.IsAlarmEnabled;
import org.jalmeno.yar.mandala.settings.qualifier.IsImperialUnits;
import org.jalmeno.yar.mandala.settings.qualifier.IsMedicationEnabled;
import org.jalmeno.yar.mandala.settings.qualifier.IsMultiUserEnabled;
import org.jalmeno.yar.mandala.settings.qualifier.MeasurementUnits;
import org.jalmeno.yar.mandala.settings.qualifier.ProfileTimestamp;
import org.jalmeno.yar.mandala.settings.qualifier.SystolicNorm;
import org.jalmeno.yar.mandala.settings.qualifier.UserBirthdate;
import org.jalmeno.yar.mandala.settings.qualifier.UserHeight;
import org.jalmeno.yar.mandala.settings.qualifier.UserName;
import org.jalmeno.yar.mandala.settings.qualifier.UserNickname;
import org.jalmeno.yar.mandala.settings.qualifier.UserSex;
import org.jalmeno.yar.mandala.settings.qualifier.UserSurname;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting;

@dagger.Module(complete = false, library = true)
public class ProfileSettingsModule {

    // Preference keys
    public static final String
            SYSTOLIC_NORM         = "systolicNorm",
            DIASTOLIC_NORM        = "diastolicNorm",

            USER_SEX              = "userSex",
            USER_BIRTHDATE        = "userBirthdate",
            USER_HEIGHT           = "user_height",
            IS_HEIGHT_ENTERED     = "is_height_entered",

            USER_NICKNAME         = "userNickname",
            USER_NAME             = "userName",
            USER_SURNAME          = "userSurname",

            IS_IMPERIAL_UNITS     = "isImperialUnits",
            MEASUREMENT_UNITS     = "measurementUnits",

            IS_ALARM_ENABLED      = "isAlarmEnabled",
            IS_MEDICATION_ENABLED = "isMedicationEnabled",
            IS_MULTIUSER_ENABLED  = "isMultiUserEnabled",

            PROFILE_TIMESTAMP     = "profileTimestamp";


    @Provides
    @UserName
    StringLocalSetting provideUserName(PreferenceProvider preferences) {
        // null is handed to the wrapper as the default; surname, nickname, sex and birthdate do
        // the same.
        return new StringLocalSetting(preferences, USER_NAME, null);
    }

    @Provides
    @UserSurname
    StringLocalSetting provideUserSurname(PreferenceProvider preferences) {
        return new StringLocalSetting(preferences, USER_SURNAME, null);
    }

    @Provides
    @UserNickname
    LocalSetting<String> provideUserNickname(PreferenceProvider preferences) {
        // Returns the generic LocalSetting<String>, so this binding's key differs from the name
        // and surname keys in type as well as in qualifier.
        return new StringLocalSetting(preferences, USER_NICKNAME, null);
    }

    @Provides
    @IsImperialUnits
    BooleanLocalSetting provideIsImperialUnits(PreferenceProvider preferences) {
        return new BooleanLocalSetting(preferences, IS_IMPERIAL_UNITS, false);
    }

    @Provides
    @MeasurementUnits
    MeasurementUnitsFromIntSetting provideMeasurementUnits(PreferenceProvider preferences,
                                                           @IsImperialUnits BooleanLocalSetting imperialUnitsUsed) {
        // The default is fixed when this method runs: a stored imperial flag of true gives
        // US_CUSTOMARY, and false gives METRIC. The wrapper receives only the chosen enum, not the
        // flag, so changing the flag later does not affect a wrapper already built.
        UnitsEnum defaultUnits = (imperialUnitsUsed.get()) ? UnitsEnum.US_CUSTOMARY : UnitsEnum.METRIC;
        return new MeasurementUnitsFromIntSetting(preferences, MEASUREMENT_UNITS, defaultUnits);
    }

    @Provides
    @UserBirthdate
    DateTimeFromStringLocalSetting provideUserBirthdate(PreferenceProvider preferences) {
        // The birthdate pattern has a four-digit year, then month and day, with no time or zone
        // part.
        return new DateTimeFromStringLocalSetting(preferences, USER_BIRTHDATE, null, "yyyy-MM-dd");
    }

    @Provides
    @UserSex
    UserSexFromStringLocalSetting provideUserSex(PreferenceProvider preferences) {
        return new UserSexFromStringLocalSetting(preferences, USER_SEX, null);
    }

    @Provides
    @UserHeight
    IntFromBooleanAndStringSetting provideUserHeight(PreferenceProvider preferences) {
        // Height is built from two keys, user_height and is_height_entered, and no default value
        // is passed.
        return new IntFromBooleanAndStringSetting(preferences, USER_HEIGHT, IS_HEIGHT_ENTERED);
    }

    @Provides
    @ProfileTimestamp
    DateTimeFromStringLocalSetting provideProfileTimestamp(PreferenceProvider preferences) {
        // Unlike the birthdate pattern, this one adds time of day and a zone offset, so the two
        // date settings are not interchangeable even though they share a type.
        return new DateTimeFromStringLocalSetting(preferences, PROFILE_TIMESTAMP,
                null, "yyyy-MM-dd'T'HH:mm:ssZZ");
    }

    @Provides
    @SystolicNorm
    IntLocalSetting provideSystolicNorm(PreferenceProvider preferences) {
        // 120 here and 80 below are the defaults handed to the integer wrappers for the systolic
        // and diastolic norms.
        return new IntLocalSetting(preferences, SYSTOLIC_NORM, 120);
    }

    @Provides
    @DiastolicNorm
    IntLocalSetting provideDiastolicNorm(PreferenceProvider preferences) {
        return new IntLocalSetting(preferences, DIASTOLIC_NORM, 80);
    }

    @Provides
    @IsMedicationEnabled
    BooleanLocalSetting provideIsMedicationEnabled(PreferenceProvider preferences) {
        // The medication, alarm and multi-user flags all default to false, as the imperial-units
        // flag does.
        return new BooleanLocalSetting(preferences, IS_MEDICATION_ENABLED, false);
    }

    @Provides
    @IsAlarmEnabled
    BooleanLocalSetting provideIsAlarmEnabled(PreferenceProvider preferences) {
        return new BooleanLocalSetting(preferences, IS_ALARM_ENABLED, false);
    }

    @Provides
    @IsMultiUserEnabled
    BooleanLocalSetting provideIsMultiUserEnabled(PreferenceProvider preferences) {
        return new BooleanLocalSetting(preferences, IS_MULTIUSER_ENABLED, false);
    }


}
