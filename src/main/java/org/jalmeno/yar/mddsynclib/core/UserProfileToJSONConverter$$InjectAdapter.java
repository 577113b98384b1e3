/*
 * Builds and fills UserProfileToJSONConverter instances for a Dagger object graph. The injector
 * calls attach first, which looks up fourteen setting bindings by key and stores them in the
 * fields; getDependencies then reports those bindings so the graph can link them. get constructs a
 * converter with its no-argument constructor and hands it to injectMembers, which copies each
 * binding's current value into the converter's field of the same name. Until attach has run every
 * binding field is null, so get, injectMembers and getDependencies depend on that order.
 */
package org.jalmeno.yar.mddsynclib.core;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting;

/**
 * A {@code Binding<UserProfileToJSONConverter>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting annotated fields.
 * <li>Injecting the no-arguments constructor.
 * </ul>
 */
public final class UserProfileToJSONConverter$$InjectAdapter extends Binding<UserProfileToJSONConverter> {

  /**
   * Each field holds the binding for one qualified setting and matches, by name and type, a
   * protected field in the converter that injectMembers writes to.
   */
  private Binding<StringLocalSetting> userNameSetting;
  private Binding<StringLocalSetting> userSurnameSetting;
  /**
   * The only field typed as the generic LocalSetting<String>; its key names that parameterized
   * type, so the provider must be registered under it rather than under StringLocalSetting.
   */
  private Binding<LocalSetting<String>> userNicknameSetting;
  private Binding<MeasurementUnitsFromIntSetting> measurementUnitsSetting;
  private Binding<DateTimeFromStringLocalSetting> userBirthdateSetting;
  private Binding<UserSexFromStringLocalSetting> userSexSetting;
  private Binding<IntFromBooleanAndStringSetting> userHeightSetting;
  /**
   * Shares its type with userBirthdateSetting; only the qualifier part of the key
   * (ProfileTimestamp versus UserBirthdate) tells the two bindings apart.
   */
  private Binding<DateTimeFromStringLocalSetting> profileTimestampSetting;
  /**
   * Keyed by the Login qualifier, unlike most others, whose qualifier echoes the field name.
   */
  private Binding<StringLocalSetting> currentAccountLoginSetting;
  private Binding<IntLocalSetting> systolicNormSetting;
  /**
   * Same type as systolicNormSetting, kept separate by the DiastolicNorm qualifier.
   */
  private Binding<IntLocalSetting> diastolicNormSetting;
  private Binding<BooleanLocalSetting> isMedicationEnabledSetting;
  private Binding<BooleanLocalSetting> isAlarmEnabledSetting;
  private Binding<BooleanLocalSetting> isMultiUserEnabledSetting;

  public UserProfileToJSONConverter$$InjectAdapter() {
    // The first key is the one other bindings use to ask for a converter, and the second is the
    // key for injecting members into an existing one. false marks the binding as not a singleton,
    // and the converter class is passed as the requester.
    super("org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter", "members/org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter", false, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime
   * according to their dependencies.  This method is only
   * called by the injector.
   *
   * @param linker the binding linker used to obtain the
   *     bindings/providers of this binding's dependencies.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Keys have the form "@qualifier()/type". Here the UserName qualifier is paired with
    // StringLocalSetting, and the same type under another qualifier resolves to a different
    // binding. The converter class is named as the requester, and the adapter's class loader
    // resolves the key's types.
    userNameSetting = (Binding<StringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserName()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    userSurnameSetting = (Binding<StringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserSurname()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    // The key spells the type argument in full as java.lang.String inside LocalSetting<...>.
    userNicknameSetting = (Binding<LocalSetting<String>>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserNickname()/org.jalmeno.yar.mandala.settings.wrapper.LocalSetting<java.lang.String>", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    measurementUnitsSetting = (Binding<MeasurementUnitsFromIntSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.MeasurementUnits()/org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    userBirthdateSetting = (Binding<DateTimeFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserBirthdate()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    userSexSetting = (Binding<UserSexFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserSex()/org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    userHeightSetting = (Binding<IntFromBooleanAndStringSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserHeight()/org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    profileTimestampSetting = (Binding<DateTimeFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ProfileTimestamp()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    // The qualifier here is Login while the field is currentAccountLoginSetting, so renaming
    // either side must keep this key in step with the @Login annotation on the converter field.
    currentAccountLoginSetting = (Binding<StringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.Login()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    systolicNormSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.SystolicNorm()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    diastolicNormSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.DiastolicNorm()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    isMedicationEnabledSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsMedicationEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    isAlarmEnabledSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsAlarmEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
    // After this line all fourteen fields are set; the casts are unchecked because requestBinding
    // returns a binding without its type argument.
    isMultiUserEnabledSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsMultiUserEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter.class, org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter$$InjectAdapter.class.getClassLoader());
  }

  /**
   * Returns the fully injected instance of {@code UserProfileToJSONConverter}.
   *
   * @return a fully injected instance of {@code UserProfileToJSONConverter}.
   */
  @Override
  public org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter get() {
    // The constructor runs before any setting is assigned, so every setting field of the converter
    // is null at this point.
    UserProfileToJSONConverter result = new UserProfileToJSONConverter();
    // After this call every setting field of the converter is set, which its methods need before
    // use.
    injectMembers(result);
    // Each call to get yields a new converter.
    return result;
  }

  /**
   * Accumulates all this binding's dependencies in the given {@code Set}s.
   * The injected fields are reported as members bindings.
   *
   * @param getBindings the injector's bindings set.
   * @param injectMembersBindings the injector's "members bindings" set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All fourteen go to the members set and none to getBindings, since the converter's
    // constructor takes no arguments and every dependency arrives through fields.
    injectMembersBindings.add(userNameSetting);
    injectMembersBindings.add(userSurnameSetting);
    injectMembersBindings.add(userNicknameSetting);
    injectMembersBindings.add(measurementUnitsSetting);
    injectMembersBindings.add(userBirthdateSetting);
    injectMembersBindings.add(userSexSetting);
    injectMembersBindings.add(userHeightSetting);
    injectMembersBindings.add(profileTimestampSetting);
    injectMembersBindings.add(currentAccountLoginSetting);
    injectMembersBindings.add(systolicNormSetting);
    injectMembersBindings.add(diastolicNormSetting);
    injectMembersBindings.add(isMedicationEnabledSetting);
    injectMembersBindings.add(isAlarmEnabledSetting);
    injectMembersBindings.add(isMultiUserEnabledSetting);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the dependencies of {@code object}.
   *
   * @param object the instance to be injected.
   */
  @Override
  public void injectMembers(UserProfileToJSONConverter object) {
    // Each field receives whatever its binding's get returns at this moment; a binding left null
    // because attach never ran fails here with a NullPointerException.
    object.userNameSetting = userNameSetting.get();
    object.userSurnameSetting = userSurnameSetting.get();
    object.userNicknameSetting = userNicknameSetting.get();
    object.measurementUnitsSetting = measurementUnitsSetting.get();
    object.userBirthdateSetting = userBirthdateSetting.get();
    object.userSexSetting = userSexSetting.get();
    object.userHeightSetting = userHeightSetting.get();
    object.profileTimestampSetting = profileTimestampSetting.get();
    object.currentAccountLoginSetting = currentAccountLoginSetting.get();
    object.systolicNormSetting = systolicNormSetting.get();
    object.diastolicNormSetting = diastolicNormSetting.get();
    object.isMedicationEnabledSetting = isMedicationEnabledSetting.get();
    object.isAlarmEnabledSetting = isAlarmEnabledSetting.get();
    object.isMultiUserEnabledSetting = isMultiUserEnabledSetting.get();
  }

}
