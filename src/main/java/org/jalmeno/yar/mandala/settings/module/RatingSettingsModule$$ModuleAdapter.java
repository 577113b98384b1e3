/*
 * Connects the dependency-injection graph to RatingSettingsModule's three provider methods, one
 * binding adapter class per method. getBindings registers each adapter under a key built from its
 * qualifier annotation and result type. When the graph links, the linker calls attach on each
 * adapter to resolve the SharedPreferenceProvider binding it needs. get then passes that provider
 * to the matching module method. Because get reads the field that attach fills, attach must run
 * first.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

public final class RatingSettingsModule$$ModuleAdapter extends ModuleAdapter<RatingSettingsModule> {
  /**
   * The module declares no entry-point types, no classes with static injections and no included
   * modules, so all three arrays are empty.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };
  
  public RatingSettingsModule$$ModuleAdapter() {
    // The two false flags mean the module overrides nothing and is incomplete, so
    // SharedPreferenceProvider may come from another module. The final true marks it as a library,
    // whose unused bindings are not reported. These match the @Module attributes on
    // RatingSettingsModule.
    super(RatingSettingsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }
  
  /**
   * Each key string must match, character for character, the qualifier plus type requested at
   * injection sites, or those requests will not find these bindings.
   */
  @Override public void getBindings(BindingsGroup map, RatingSettingsModule module) {
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.ShouldShowRatingPopup()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideShouldShowRatingPopupProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.RatingPopupToShowDateTime()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", new ProvideRatingPopupToShowDateTimeProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.AmountOfLaunches()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", new ProvideAmountOfLaunchesProvidesAdapter(module));
  }
  
  /**
   * Supplies a fresh module instance when the graph is built without one passed in.
   */
  @Override public RatingSettingsModule newModule() {
    return new RatingSettingsModule();
  }
  
  public static final class ProvideShouldShowRatingPopupProvidesAdapter extends ProvidesBinding<org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting> {
    private final RatingSettingsModule module;
    
    private Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider> preferences;
    
    public ProvideShouldShowRatingPopupProvidesAdapter(RatingSettingsModule module) {
      // The false argument makes the binding non-singleton, so every get builds a new setting
      // object. The class and method names identify this provider in diagnostics.
      super("@org.jalmeno.yar.mandala.settings.qualifier.ShouldShowRatingPopup()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.RatingSettingsModule", "provideShouldShowRatingPopup");
      this.module = module;
      // Library mode means the graph does not report this binding if nothing uses it.
      setLibrary(true);
    }
    
    @Override public void attach(Linker linker) {
      // The lookup is made on behalf of RatingSettingsModule, which shows in error messages, and
      // uses this adapter's class loader. Until this runs, preferences is null.
      preferences = (Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", RatingSettingsModule.class, getClass().getClassLoader());
    }
    
    @Override public org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting get() {
      // Each call fetches the provider and builds a new BooleanLocalSetting through the module.
      return module.provideShouldShowRatingPopup(preferences.get());
    }
    
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the preferences binding so the graph can check it is resolvable.
      // injectMembersBindings stays empty because nothing is member-injected here.
      getBindings.add(preferences);
    }
  }
  
  /**
   * Same wiring as the adapter above, for the date-time setting.
   */
  public static final class ProvideRatingPopupToShowDateTimeProvidesAdapter extends ProvidesBinding<org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting> {
    private final RatingSettingsModule module;
    
    private Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider> preferences;
    
    public ProvideRatingPopupToShowDateTimeProvidesAdapter(RatingSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.RatingPopupToShowDateTime()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.RatingSettingsModule", "provideRatingPopupToShowDateTime");
      this.module = module;
      setLibrary(true);
    }
    
    @Override public void attach(Linker linker) {
      preferences = (Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", RatingSettingsModule.class, getClass().getClassLoader());
    }
    
    @Override public org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting get() {
      // Relies on attach having set preferences.
      return module.provideRatingPopupToShowDateTime(preferences.get());
    }
    
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }
  
  /**
   * Same wiring again, for the integer launch-count setting.
   */
  public static final class ProvideAmountOfLaunchesProvidesAdapter extends ProvidesBinding<org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting> {
    private final RatingSettingsModule module;
    
    private Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider> preferences;
    
    public ProvideAmountOfLaunchesProvidesAdapter(RatingSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.AmountOfLaunches()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.RatingSettingsModule", "provideAmountOfLaunches");
      this.module = module;
      setLibrary(true);
    }
    
    @Override public void attach(Linker linker) {
      preferences = (Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", RatingSettingsModule.class, getClass().getClassLoader());
    }
    
    @Override public org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting get() {
      // Builds a new IntLocalSetting on each call from the provider resolved in attach.
      return module.provideAmountOfLaunches(preferences.get());
    }
    
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }
}
