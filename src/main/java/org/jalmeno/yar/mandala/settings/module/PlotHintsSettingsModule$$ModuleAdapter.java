/*
 * Registers PlotHintsSettingsModule's single provider with the dependency graph. It binds a
 * BooleanLocalSetting under the @PlotHintsWereDisplayed qualifier. attach() resolves the
 * PreferenceProvider dependency, and get() then calls providePlotHintsWereDisplayed() with it. The
 * adapter can construct the module through newModule(), and complete is false because
 * PreferenceProvider comes from another module.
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

/**
 * A manifest-parsed list of modules and entry points for the dependency graph.
 */
public final class PlotHintsSettingsModule$$ModuleAdapter extends ModuleAdapter<PlotHintsSettingsModule> {
  private static final String[] INJECTS = {
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public PlotHintsSettingsModule$$ModuleAdapter() {
    super(PlotHintsSettingsModule.class, 
          INJECTS, 
          STATIC_INJECTIONS, 
          false /*overrides*/, 
          INCLUDES, 
          false /*complete*/, 
          true /* library */);
  }

  @Override public PlotHintsSettingsModule newModule() {
    return new PlotHintsSettingsModule();
  }

  @Override public void getBindings(BindingsGroup map, PlotHintsSettingsModule module) {
    // The qualifier is part of the key, so only requests annotated @PlotHintsWereDisplayed receive
    // this setting.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.PlotHintsWereDisplayed()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting",
        new ProvidePlotHintsWereDisplayedProvidesAdapter(module));
  }

  /**
   * Provides a binding to {@link org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting} using
   * {@link PlotHintsSettingsModule#providePlotHintsWereDisplayed(org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider)}.
   */
  public static final class ProvidePlotHintsWereDisplayedProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final PlotHintsSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvidePlotHintsWereDisplayedProvidesAdapter(PlotHintsSettingsModule module) {
      // Non-singleton: every get() builds a new BooleanLocalSetting.
      super("@org.jalmeno.yar.mandala.settings.qualifier.PlotHintsWereDisplayed()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.PlotHintsSettingsModule", "providePlotHintsWereDisplayed");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Asks for the PreferenceProvider interface key, not the SharedPreferenceProvider key that
      // CurrentUserSettingsModule binds, so another binding for this exact key must exist in the
      // graph.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", PlotHintsSettingsModule.class, getClass().getClassLoader());
    }

    @Override public BooleanLocalSetting get() {
      // preferences is set only in attach(), which must run before this call.
      return module.providePlotHintsWereDisplayed(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }
}
