/*
 * Registers with Dagger 1's object graph the two settings that
 * MeasurementReceiveServiceSettingsModule supplies, each under a string key made of a qualifier
 * annotation and a type. getBindings adds one ProvidesBinding per key, and each binding holds the
 * same module instance. The linker first calls attach, which resolves the PreferenceProvider
 * binding. Later calls to get pass the resolved provider to the matching module method.
 * getDependencies reports that one dependency so the graph can check and link it first.
 */
package org.jalmeno.yar.bloodpressurediary.settings.module;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

/**
 * A manager of modules and provides bindings from {@code @Module}-annotated classes.
 */
public final class MeasurementReceiveServiceSettingsModule$$ModuleAdapter extends ModuleAdapter<MeasurementReceiveServiceSettingsModule> {
  /**
   * All three arrays are empty: the module declares no entry points, no static injections and no
   * included modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MeasurementReceiveServiceSettingsModule$$ModuleAdapter() {
    // complete is false because PreferenceProvider must come from another module. library is true
    // so the graph does not report these bindings as errors when nothing uses them.
    super(MeasurementReceiveServiceSettingsModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup bindings, MeasurementReceiveServiceSettingsModule module) {
    // Each key must match, character for character, the key a consumer requests, qualifier
    // included. Without the qualifier prefix, the IntLocalSetting and BooleanLocalSetting bindings
    // would not be told apart from other settings of the same type.
    bindings.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.PreviousServiceState()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", new ProvidePreviousServiceStateProvidesAdapter(module));
    bindings.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.ShouldShowMeasurementRetrievingHint()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideShouldShowMeasurementRetrievingHintSettingProvidesAdapter(module));
  }

  /**
   * Creates a module instance when the graph needs one and the caller did not pass one in.
   */
  @Override public MeasurementReceiveServiceSettingsModule newModule() {
    return new MeasurementReceiveServiceSettingsModule();
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidePreviousServiceStateProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final MeasurementReceiveServiceSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvidePreviousServiceStateProvidesAdapter(MeasurementReceiveServiceSettingsModule module) {
      // The second argument false marks the binding as not a singleton, so each get call runs the
      // module method again and returns a new setting object. The last two arguments name the
      // module class and method, which the library uses in its messages.
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.PreviousServiceState()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", false, "org.jalmeno.yar.bloodpressurediary.settings.module.MeasurementReceiveServiceSettingsModule", "providePreviousServiceState");
      this.module = module;
      // Matches the module's library flag, so this binding alone is also exempt from the
      // unused-binding check.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // attach must run before get; until it does, preferences is null and get would throw. The
      // module class is passed as the requester so that a missing PreferenceProvider is reported
      // against it.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", MeasurementReceiveServiceSettingsModule.class, getClass().getClassLoader());
    }

    @Override public IntLocalSetting get() {
      return module.providePreviousServiceState(preferences.get());
    }

    /**
     * Only getBindings is filled. injectMembersBindings stays untouched because the result gets no
     * member injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideShouldShowMeasurementRetrievingHintSettingProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final MeasurementReceiveServiceSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideShouldShowMeasurementRetrievingHintSettingProvidesAdapter(MeasurementReceiveServiceSettingsModule module) {
      // Also not a singleton, so each get creates a new BooleanLocalSetting.
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.ShouldShowMeasurementRetrievingHint()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.bloodpressurediary.settings.module.MeasurementReceiveServiceSettingsModule", "provideShouldShowMeasurementRetrievingHintSetting");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the same unqualified PreferenceProvider key as the other adapter, so both
      // settings share whatever single provider the graph supplies.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", MeasurementReceiveServiceSettingsModule.class, getClass().getClassLoader());
    }

    @Override public BooleanLocalSetting get() {
      return module.provideShouldShowMeasurementRetrievingHintSetting(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }
}
