/*
 * Contributes a single binding to the graph: a BooleanLocalSetting qualified by
 * SendUsageStatistics. The nested adapter resolves the PreferenceProvider binding in attach,
 * reports it through getDependencies, and on each get passes the instance to the module's
 * provideSendUsageStatistics. The module is marked as an incomplete library, so PreferenceProvider
 * may be bound by another module.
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

public final class UsageStatisticsSettingsModule$$ModuleAdapter extends ModuleAdapter<UsageStatisticsSettingsModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UsageStatisticsSettingsModule$$ModuleAdapter() {
    // After the arrays come the flags for not overriding, incomplete and library, in that order.
    super(UsageStatisticsSettingsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, UsageStatisticsSettingsModule module) {
    // The key must equal the one built for injection points asking for @SendUsageStatistics
    // BooleanLocalSetting, or those requests will not reach this adapter.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.SendUsageStatistics()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideSendUsageStatisticsProvidesAdapter(module));
  }

  @Override public UsageStatisticsSettingsModule newModule() {
    return new UsageStatisticsSettingsModule();
  }

  public static final class ProvideSendUsageStatisticsProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final UsageStatisticsSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideSendUsageStatisticsProvidesAdapter(UsageStatisticsSettingsModule module) {
      // Not a singleton, so every get builds a new BooleanLocalSetting over the same stored key.
      super("@org.jalmeno.yar.mandala.settings.qualifier.SendUsageStatistics()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.UsageStatisticsSettingsModule", "provideSendUsageStatistics");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looks up PreferenceProvider, naming this module as requester.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", UsageStatisticsSettingsModule.class, getClass().getClassLoader());
    }

    @Override public BooleanLocalSetting get() {
      // Relies on attach having set preferences, since the field is null before that.
      return module.provideSendUsageStatistics(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // This is the only dependency reported, so the graph links and checks just the preference
      // provider.
      getBindings.add(preferences);
    }
  }
}
