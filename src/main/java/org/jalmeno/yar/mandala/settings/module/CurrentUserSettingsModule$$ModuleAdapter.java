/*
 * Registers CurrentUserSettingsModule's three providers with the dependency graph and can
 * construct the module itself through newModule(). A singleton SharedPreferenceProvider is built
 * from an android Context that another module must supply. The @CurrentUser IntLocalSetting and
 * @DefaultUser StringLocalSetting bindings each depend on that same SharedPreferenceProvider key.
 * Each provider adapter follows the same order: attach() resolves its dependency bindings through
 * the Linker, getDependencies() reports them, and get() calls the matching module method with
 * their current values.
 */
package org.jalmeno.yar.mandala.settings.module;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;

/**
 * A manifest-parsed list of modules and entry points for the dependency graph.
 */
public final class CurrentUserSettingsModule$$ModuleAdapter extends ModuleAdapter<CurrentUserSettingsModule> {
  /**
   * No injects entries: the module only contributes bindings and names no entry points.
   */
  private static final String[] INJECTS = {
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public CurrentUserSettingsModule$$ModuleAdapter() {
    // library is true, matching library = true on the module, and complete is false because
    // Context is not provided here.
    super(CurrentUserSettingsModule.class, 
          INJECTS, 
          STATIC_INJECTIONS, 
          false /*overrides*/, 
          INCLUDES, 
          false /*complete*/, 
          true /* library */);
  }

  @Override public CurrentUserSettingsModule newModule() {
    return new CurrentUserSettingsModule();
  }

  @Override public void getBindings(BindingsGroup map, CurrentUserSettingsModule module) {
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider",
        new ProvideSharedPreferenceProviderProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting",
        new ProvideCurrentUserProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.DefaultUser()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting",
        new ProvideDefaultUserProvidesAdapter(module));
  }

  /**
   * Provides a binding to {@link org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider} using
   * {@link CurrentUserSettingsModule#provideSharedPreferenceProvider(android.content.Context)}.
   */
  public static final class ProvideSharedPreferenceProviderProvidesAdapter extends ProvidesBinding<SharedPreferenceProvider> {
    private final CurrentUserSettingsModule module;
    private Binding<Context> context;

    public ProvideSharedPreferenceProviderProvidesAdapter(CurrentUserSettingsModule module) {
      // The true second argument marks this binding singleton, matching @Singleton on the provider
      // method, so both settings bindings receive the same SharedPreferenceProvider.
      super("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", true, "org.jalmeno.yar.mandala.settings.module.CurrentUserSettingsModule", "provideSharedPreferenceProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Context is requested unqualified; this module declares no Context provider, so the binding
      // must come from elsewhere in the graph.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", CurrentUserSettingsModule.class, getClass().getClassLoader());
    }

    @Override public SharedPreferenceProvider get() {
      // context is set only in attach(), which must run before this call.
      return module.provideSharedPreferenceProvider(context.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }
  }

  /**
   * Provides a binding to {@link org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting} using
   * {@link CurrentUserSettingsModule#provideCurrentUser(org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider)}.
   */
  public static final class ProvideCurrentUserProvidesAdapter extends ProvidesBinding<IntLocalSetting> {
    private final CurrentUserSettingsModule module;
    private Binding<SharedPreferenceProvider> preferences;

    public ProvideCurrentUserProvidesAdapter(CurrentUserSettingsModule module) {
      // Not a singleton, so every get() builds a new IntLocalSetting over the
      // SharedPreferenceProvider.
      super("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.CurrentUserSettingsModule", "provideCurrentUser");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the concrete SharedPreferenceProvider key, which this module's own singleton
      // binding satisfies.
      preferences = (Binding<SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", CurrentUserSettingsModule.class, getClass().getClassLoader());
    }

    @Override public IntLocalSetting get() {
      return module.provideCurrentUser(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * Provides a binding to {@link org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting} using
   * {@link CurrentUserSettingsModule#provideDefaultUser(org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider)}.
   */
  public static final class ProvideDefaultUserProvidesAdapter extends ProvidesBinding<StringLocalSetting> {
    private final CurrentUserSettingsModule module;
    private Binding<SharedPreferenceProvider> preferences;

    public ProvideDefaultUserProvidesAdapter(CurrentUserSettingsModule module) {
      // Follows the current-user adapter: non-singleton, and dependent on the same
      // SharedPreferenceProvider binding.
      super("@org.jalmeno.yar.mandala.settings.qualifier.DefaultUser()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.CurrentUserSettingsModule", "provideDefaultUser");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", CurrentUserSettingsModule.class, getClass().getClassLoader());
    }

    @Override public StringLocalSetting get() {
      // Each call wraps the current SharedPreferenceProvider in a new StringLocalSetting via
      // provideDefaultUser().
      return module.provideDefaultUser(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }
}
