/*
 * Registers the profile setting providers of ProfileSettingsModule with a Dagger object graph by
 * mapping each qualifier-and-type key string to a binding object. The graph calls getBindings with
 * a module instance, which newModule can create. During linking, each binding's attach asks the
 * Linker for its dependencies by key, and getDependencies reports them so the graph can be
 * checked. get then resolves those dependencies and calls the matching provides method. Every
 * binding shares the one module instance passed to getBindings and depends on the
 * PreferenceProvider binding. The measurement-units binding also depends on the imperial-units
 * binding contributed here. Each binding is constructed as non-singleton and calls its provides
 * method on every get, so each get returns a new setting object.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting;

/**
 * Module adapter for ProfileSettingsModule; each nested binding class wraps exactly one provides
 * method of that module.
 */
public final class ProfileSettingsModule$$ModuleAdapter extends ModuleAdapter<ProfileSettingsModule> {
  /**
   * Empty: this module declares no injectable entry-point types, so it adds no injection roots to
   * the graph.
   */
  private static final String[] INJECTS = {

  };

  /**
   * Empty: no classes receive static-field injection through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {

  };

  /**
   * Empty: no other modules are included, so the PreferenceProvider binding that every setting
   * needs must be supplied by another module registered in the same graph.
   */
  private static final Class<?>[] INCLUDES = {

  };

  public ProfileSettingsModule$$ModuleAdapter() {
    // The flags mirror the module annotation: overrides is false; complete is false, so
    // dependencies such as PreferenceProvider may stay unresolved within this module alone;
    // library is true, so unused bindings are not reported.
    super(org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, ProfileSettingsModule module) {
    // Name and surname have the same type, StringLocalSetting, so only the qualifier prefix keeps
    // their two keys apart.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserName()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", new ProvideUserNameProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserSurname()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", new ProvideUserSurnameProvidesAdapter(module));
    // This key names the generic LocalSetting<java.lang.String>, not StringLocalSetting. An
    // injection site must therefore ask for LocalSetting<String> with @UserNickname to receive it,
    // even though the object it gets is a StringLocalSetting.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserNickname()/org.jalmeno.yar.mandala.settings.wrapper.LocalSetting<java.lang.String>", new ProvideUserNicknameProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsImperialUnits()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideIsImperialUnitsProvidesAdapter(module));
    // The binding registered here requests the imperial-units key from the previous line, so both
    // must end up in the same graph; see ProvideMeasurementUnitsProvidesAdapter.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.MeasurementUnits()/org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting", new ProvideMeasurementUnitsProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserBirthdate()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", new ProvideUserBirthdateProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserSex()/org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting", new ProvideUserSexProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserHeight()/org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting", new ProvideUserHeightProvidesAdapter(module));
    // Birthdate and profile timestamp share a type and differ only by qualifier. Swapping the
    // adapters on these two lines would give each injection site the other's preference key and
    // date pattern.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.ProfileTimestamp()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", new ProvideProfileTimestampProvidesAdapter(module));
    // The systolic and diastolic norms likewise share IntLocalSetting and are told apart only by
    // their qualifier.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.SystolicNorm()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", new ProvideSystolicNormProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.DiastolicNorm()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", new ProvideDiastolicNormProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsMedicationEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideIsMedicationEnabledProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsAlarmEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideIsAlarmEnabledProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsMultiUserEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideIsMultiUserEnabledProvidesAdapter(module));
  }

  @Override
  public ProfileSettingsModule newModule() {
    return new ProfileSettingsModule();
  }

  public static final class ProvideUserNameProvidesAdapter extends ProvidesBinding<StringLocalSetting> {
    /**
     * The instance passed to getBindings; get invokes the provides method on it.
     */
    private final ProfileSettingsModule module;
    /**
     * Set only in attach. get calls get on this field, so get must not run before linking has
     * attached this binding.
     */
    private Binding<PreferenceProvider> preferences;

    public ProvideUserNameProvidesAdapter(ProfileSettingsModule module) {
      // The false argument makes the binding non-singleton, so the graph does not cache its
      // result. The last two arguments name the module class and the method this binding stands
      // for.
      super("@org.jalmeno.yar.mandala.settings.qualifier.UserName()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideUserName");
      this.module = module;
      // Library status keeps graph validation from flagging this binding when nothing injects it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the unqualified PreferenceProvider key, naming ProfileSettingsModule as the
      // requester. The binding returned is only stored here and is read later, in get.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public StringLocalSetting get() {
      // Resolves PreferenceProvider on each call and passes it to provideUserName. Nothing is
      // cached, so two injections receive two distinct wrappers over the same preference key.
      return module.provideUserName(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the PreferenceProvider edge lets the graph validate this binding's dependencies.
      // injectMembersBindings is left untouched because this binding performs no member injection.
      getBindings.add(preferences);
    }
  }

  public static final class ProvideUserSurnameProvidesAdapter extends ProvidesBinding<StringLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideUserSurnameProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.UserSurname()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideUserSurname");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public StringLocalSetting get() {
      return module.provideUserSurname(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * Typed as LocalSetting<String> to match the provides method's return type, which is also the
   * type named in the key.
   */
  public static final class ProvideUserNicknameProvidesAdapter extends ProvidesBinding<LocalSetting<String>> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideUserNicknameProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.UserNickname()/org.jalmeno.yar.mandala.settings.wrapper.LocalSetting<java.lang.String>", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideUserNickname");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public LocalSetting<String> get() {
      return module.provideUserNickname(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  public static final class ProvideIsImperialUnitsProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideIsImperialUnitsProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.IsImperialUnits()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideIsImperialUnits");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      return module.provideIsImperialUnits(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * The only binding here with two dependencies: it needs the imperial-units setting in addition
   * to PreferenceProvider.
   */
  public static final class ProvideMeasurementUnitsProvidesAdapter extends ProvidesBinding<MeasurementUnitsFromIntSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;
    private Binding<BooleanLocalSetting> imperialUnitsUsed;

    public ProvideMeasurementUnitsProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.MeasurementUnits()/org.jalmeno.yar.mandala.settings.wrapper.MeasurementUnitsFromIntSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideMeasurementUnits");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
      // The qualifier prefix is required. A request for bare BooleanLocalSetting names a
      // different, unqualified key that this module does not provide.
      imperialUnitsUsed = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsImperialUnits()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public MeasurementUnitsFromIntSetting get() {
      // Both dependencies are resolved on every call. Because the imperial-units binding is
      // non-singleton, each get here builds a new BooleanLocalSetting, whose current value
      // provideMeasurementUnits reads once.
      return module.provideMeasurementUnits(preferences.get(), imperialUnitsUsed.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
      // Both edges are reported, so the graph sees that this binding depends on another binding of
      // the same module as well as on PreferenceProvider.
      getBindings.add(imperialUnitsUsed);
    }
  }

  /**
   * Birthdate binding; its key differs from the profile-timestamp binding's key only in the
   * qualifier.
   */
  public static final class ProvideUserBirthdateProvidesAdapter extends ProvidesBinding<DateTimeFromStringLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideUserBirthdateProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.UserBirthdate()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideUserBirthdate");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public DateTimeFromStringLocalSetting get() {
      return module.provideUserBirthdate(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  public static final class ProvideUserSexProvidesAdapter extends ProvidesBinding<UserSexFromStringLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideUserSexProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.UserSex()/org.jalmeno.yar.mandala.settings.wrapper.UserSexFromStringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideUserSex");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public UserSexFromStringLocalSetting get() {
      return module.provideUserSex(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * Only PreferenceProvider is requested, even though the height wrapper is built with two
   * preference keys, because provideUserHeight fixes both key names itself.
   */
  public static final class ProvideUserHeightProvidesAdapter extends ProvidesBinding<IntFromBooleanAndStringSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideUserHeightProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.UserHeight()/org.jalmeno.yar.mandala.settings.wrapper.IntFromBooleanAndStringSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideUserHeight");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public IntFromBooleanAndStringSetting get() {
      return module.provideUserHeight(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  public static final class ProvideProfileTimestampProvidesAdapter extends ProvidesBinding<DateTimeFromStringLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideProfileTimestampProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.ProfileTimestamp()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideProfileTimestamp");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public DateTimeFromStringLocalSetting get() {
      return module.provideProfileTimestamp(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * Systolic-norm binding; the default value is chosen inside provideSystolicNorm, not in this
   * adapter.
   */
  public static final class ProvideSystolicNormProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideSystolicNormProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.SystolicNorm()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideSystolicNorm");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public IntLocalSetting get() {
      return module.provideSystolicNorm(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  public static final class ProvideDiastolicNormProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideDiastolicNormProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.DiastolicNorm()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideDiastolicNorm");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public IntLocalSetting get() {
      return module.provideDiastolicNorm(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * The medication, alarm and multi-user bindings that follow each produce a BooleanLocalSetting
   * and differ only in their qualifier key and the method they call.
   */
  public static final class ProvideIsMedicationEnabledProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideIsMedicationEnabledProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.IsMedicationEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideIsMedicationEnabled");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      return module.provideIsMedicationEnabled(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  public static final class ProvideIsAlarmEnabledProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideIsAlarmEnabledProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.IsAlarmEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideIsAlarmEnabled");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      return module.provideIsAlarmEnabled(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  public static final class ProvideIsMultiUserEnabledProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final ProfileSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideIsMultiUserEnabledProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.IsMultiUserEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule", "provideIsMultiUserEnabled");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      // As with every adapter here, each call builds a new wrapper. A caller can reuse one
      // instance only by keeping the reference it was injected with.
      return module.provideIsMultiUserEnabled(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }
}
