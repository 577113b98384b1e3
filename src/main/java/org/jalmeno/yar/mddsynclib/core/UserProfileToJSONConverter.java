/*
 * Converts the user's stored profile settings to a JSON object and applies such an object back to
 * them. Each profile field lives in its own injected setting, picked by qualifier.
 * savePreferencesToJSON reads the settings into keys such as name, units, date_of_birth, ranges
 * and features, and loadPreferencesFromJSON writes the same keys back into the settings.
 * getTimestamp exposes the stored profile timestamp, which both directions also carry under the
 * timestamp key. Every method reads the injected fields, so an instance must be filled by its
 * injector, as the adapter's get does, before any call.
 */
package org.jalmeno.yar.mddsynclib.core;

import com.google.common.base.Strings;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.settings.UnitsEnum;
import org.jalmeno.yar.mandala.settings.qualifier.DiastolicNorm;
import org.jalmeno.yar.mandala.settings.qualifier.IsAlarmEnabled;
import org.jalmeno.yar.mandala.settings.qualifier.IsMedicationEnabled;
import org.jalmeno.yar.mandala.settings.qualifier.IsMultiUserEnabled;
import org.jalmeno.yar.mandala.settings.qualifier.Login;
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
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.jalmeno.yar.mandala.util.UserSexEnum;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileToJSONConverter {

    /**
     * Each setting is bound by its type plus its qualifier annotation; two fields of the same
     * type, such as the birthdate and timestamp settings, differ only by qualifier.
     */
    @Inject
    @UserName
    protected StringLocalSetting userNameSetting;
    @Inject
    @UserSurname
    protected StringLocalSetting userSurnameSetting;
    @Inject
    @UserNickname
    protected LocalSetting<String> userNicknameSetting;
    @Inject
    @MeasurementUnits
    protected MeasurementUnitsFromIntSetting measurementUnitsSetting;
    @Inject
    @UserBirthdate
    protected DateTimeFromStringLocalSetting userBirthdateSetting;
    @Inject
    @UserSex
    protected UserSexFromStringLocalSetting userSexSetting;
    @Inject
    @UserHeight
    protected IntFromBooleanAndStringSetting userHeightSetting;
    @Inject
    @ProfileTimestamp
    protected DateTimeFromStringLocalSetting profileTimestampSetting;
    @Inject
    @Login
    protected StringLocalSetting currentAccountLoginSetting;
    @Inject
    @SystolicNorm
    protected IntLocalSetting systolicNormSetting;
    @Inject
    @DiastolicNorm
    protected IntLocalSetting diastolicNormSetting;
    @Inject
    @IsMedicationEnabled
    protected BooleanLocalSetting isMedicationEnabledSetting;
    @Inject
    @IsAlarmEnabled
    protected BooleanLocalSetting isAlarmEnabledSetting;
    @Inject
    @IsMultiUserEnabled
    protected BooleanLocalSetting isMultiUserEnabledSetting;

    /**
     * Adds names in a fixed order for the enabled flags. For example, medication and multiuser
     * enabled with alarm off gives ["medication","multiuser"]; with none enabled the array is
     * empty.
     */
    private JSONArray createProFeaturesJSONArray() {
        JSONArray proFeatures = new JSONArray();
        if (isMedicationEnabledSetting.get())
            proFeatures.put("medication");

        if (isAlarmEnabledSetting.get())
            proFeatures.put("alarm");

        if (isMultiUserEnabledSetting.get())
            proFeatures.put("multiuser");

        return proFeatures;
    }

    /**
     * With systolic 140 and diastolic 90 this gives
     * {"bp":{"systolic":{"max":140},"diastolic":{"min":90}}}, the same path
     * loadPreferencesFromJSON reads back.
     */
    private JSONObject createRangesJSONObject() throws JSONException {
        return new JSONObject()
                .put("bp", new JSONObject()
                        .put("systolic", new JSONObject()
                                .put("max", systolicNormSetting.get()))
                        .put("diastolic", new JSONObject()
                                .put("min", diastolicNormSetting.get())));
    }

    /**
     * Only turns flags on: a feature missing from the array leaves its setting as it was, and a
     * null array changes nothing.
     */
    private void setupProFeaturesSettings(JSONArray proFeatures) {
        if (proFeatures != null) {
            // Tests the array's JSON text by substring, so any element whose text contains the
            // word sets the flag.
            if (proFeatures.toString().contains("medication"))
                isMedicationEnabledSetting.set(true);
            if (proFeatures.toString().contains("alarm"))
                isAlarmEnabledSetting.set(true);
            if (proFeatures.toString().contains("multiuser"))
                isMultiUserEnabledSetting.set(true);
        }
    }

    private void setupUserBirthdateSettingByString(String userBirthdate) {
        // An empty string, which optString gives for a missing key, clears the birthdate to null
        // instead of parsing it.
        DateTime birthdate = !userBirthdate.isEmpty() ? DateTimeFormatter.stringToBirthdate(userBirthdate) : null;
        userBirthdateSetting.set(birthdate);
    }

    private void setupUserSexSettingByString(String userSex) {
        // As with the birthdate, an empty value stores null.
        UserSexEnum sex = !userSex.isEmpty() ? UserSexEnum.fromString(userSex) : null;
        userSexSetting.set(sex);
    }

    public DateTime getTimestamp() {
        return profileTimestampSetting.get();
    }

    public void loadPreferencesFromJSON(JSONObject userProfileJSON) {
        // The name is skipped when it equals the current account login, so in that case the stored
        // name stays unchanged.
        if (!userProfileJSON.optString("name").equals(currentAccountLoginSetting.get())) {
            userNameSetting.set(userProfileJSON.optString("name"));
        }
        // optString yields an empty string for a missing key, so a profile without a surname
        // clears it, while an empty nickname just below keeps the old one.
        userSurnameSetting.set(userProfileJSON.optString("surname"));
        if (!userProfileJSON.optString("nickname").isEmpty() ) {
            userNicknameSetting.set(userProfileJSON.optString("nickname"));
        }
        // Units are overwritten on every load, and an absent key passes an empty string to
        // fromString.
        measurementUnitsSetting.set(UnitsEnum.fromString(userProfileJSON.optString("units")));
        setupUserBirthdateSettingByString(userProfileJSON.optString("date_of_birth"));
        setupUserSexSettingByString(userProfileJSON.optString("gender"));
        // Height is written only when the key exists; optInt gives 0 if its value is not a number.
        if (userProfileJSON.has("height"))
            userHeightSetting.set(userProfileJSON.optInt("height"));
        // Both norms are read from ranges.bp, the layout createRangesJSONObject writes.
        if (userProfileJSON.has("ranges")) {
            systolicNormSetting.set(userProfileJSON.optJSONObject("ranges").optJSONObject("bp").optJSONObject("systolic").optInt("max"));
            diastolicNormSetting.set(userProfileJSON.optJSONObject("ranges").optJSONObject("bp").optJSONObject("diastolic").optInt("min"));
        }
        setupProFeaturesSettings(userProfileJSON.optJSONArray("features"));
        // The timestamp is overwritten from the JSON on every load, so getTimestamp afterwards
        // reports the loaded profile's time.
        profileTimestampSetting.set(DateTimeFormatter.mddStringToDateTime(userProfileJSON.optString("timestamp")));
    }

    public JSONObject savePreferencesToJSON() throws JSONException {
        // Missing text settings become empty strings and a null birthdate or sex becomes "", so
        // those keys are always present.
        JSONObject userProfileJSON = new JSONObject()
                .put("name", Strings.nullToEmpty(userNameSetting.get()))
                .put("surname", Strings.nullToEmpty(userSurnameSetting.get()))
                .put("nickname", Strings.nullToEmpty(userNicknameSetting.get()))
                .put("units", measurementUnitsSetting.get().toString())
                .put("date_of_birth", userBirthdateSetting.get() == null ? "" : DateTimeFormatter.birthdateToString(userBirthdateSetting.get()))
                .put("gender", userSexSetting.get() != null ? userSexSetting.get().toString() : "")
                .put("ranges", createRangesJSONObject())
                .put("timestamp", DateTimeFormatter.dateTimeToMddString(profileTimestampSetting.get()));
        // Height and features are added only when set, so a profile without them omits the keys,
        // and loadPreferencesFromJSON then leaves those settings untouched.
        if (userHeightSetting.get() != null)
            userProfileJSON.put("height", userHeightSetting.get());
        JSONArray proFeatures = createProFeaturesJSONArray();
        if (proFeatures.length() > 0)
            userProfileJSON.put("features", proFeatures);
        return userProfileJSON;
    }
}
