/*
 * Registers the seven settings factories of SettingsModule with a Dagger 1 object graph.
 * getBindings hands the graph one ProvidesBinding per provider method, keyed by qualifier
 * annotation plus result type. When the graph links, each binding's attach asks the Linker for the
 * preferences source it depends on, and get then calls the matching SettingsModule method with
 * that source. attach must run before get, because the preferences field stays null until then.
 * Three bindings depend on the PreferenceProvider key and four on the SharedPreferenceProvider
 * key, so the graph must be able to resolve both.
 */
package org.jalmeno.yar.bloodpressurediary.settings.module;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

/**
 * A {@link dagger.internal.ModuleAdapter} for {@link SettingsModule}.
 */
public final class SettingsModule$$ModuleAdapter extends ModuleAdapter<SettingsModule> {
  /**
   * The modules injects set.
   */
  private static final String[] INJECTS = { };

  /**
   * The modules static injections set.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };

  /**
   * The modules include set.
   */
  private static final Class<?>[] INCLUDES = { };

  /**
   * Create a new module adapter for {@link SettingsModule}.
   */
  public SettingsModule$$ModuleAdapter() {
    // Arguments follow Dagger's ModuleAdapter order: no injectable types, no static injections,
    // overrides false, no includes, complete false and library true, matching the @Module
    // attributes on SettingsModule. Because complete is false, PreferenceProvider and
    // SharedPreferenceProvider may be bound by other modules in the same graph.
    super(SettingsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SettingsModule module) {
    // Each key is the qualifier annotation text, a slash, then the fully qualified type. A request
    // matches only when its qualifier and type produce exactly this string, so a renamed qualifier
    // or wrapper class must be changed here too.
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor()/org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting", 
            new ProvideUsedBPMonitorProvidesAdapter(module));
    // This and the next five keys share the BooleanLocalSetting type; only the qualifier part
    // keeps them apart, so two entries with the same qualifier and type would claim one key.
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.GroupRecords()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", 
            new ProvideGroupRecordsProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.VibrateOnNotification()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", 
            new ProvideVibrateOnNotificationProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.LocationPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", 
            new ProvideLocationPermissionDialogShownProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.BluetoothPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", 
            new ProvideBluetoothPermissionDialogShownProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.PostNotificationPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", 
            new ProvidePostNotificationPermissionDialogShownProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.WebInterfaceDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", 
            new ProvideWebInterfaceDialogShownProvidesAdapter(module));
  }

  /**
   * Lets the graph build a SettingsModule itself when none is supplied; this relies on
   * SettingsModule having a no-argument constructor.
   */
  @Override
  public SettingsModule newModule() {
    return new SettingsModule();
  }

  /**
   * A provides method binding for {@link SettingsModule#provideUsedBPMonitor}
   */
  public static final class ProvideUsedBPMonitorProvidesAdapter extends ProvidesBinding<IntFromStringLocalSetting> {
    /**
     * The module instance whose provider method get delegates to; all seven adapters created in
     * one getBindings call share it.
     */
    private final SettingsModule module;
    /**
     * Assigned only in attach; get would fail with a null binding if called first.
     */
    private Binding<PreferenceProvider> preferences;

    public ProvideUsedBPMonitorProvidesAdapter(SettingsModule module) {
      // false marks the binding as non-singleton, so every get builds a new
      // IntFromStringLocalSetting; the last two arguments identify the provider method by module
      // class and method name.
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor()/org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting", false, "org.jalmeno.yar.bloodpressurediary.settings.module.SettingsModule", "provideUsedBPMonitor");
      this.module = module;
      // Library flag keeps the graph's unused-binding check from reporting this binding when
      // nothing injects it.
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // The key carries no qualifier, so any unqualified PreferenceProvider binding satisfies it.
      // The Linker may hand back a binding it has not linked yet, which is why the value is read
      // later in get rather than here.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SettingsModule.class, ProvideUsedBPMonitorProvidesAdapter.class.getClassLoader());
    }

    @Override
    public IntFromStringLocalSetting get() {
      // Calls preferences.get() on each request, so each new setting wraps whatever instance the
      // dependency binding yields at that moment.
      return module.provideUsedBPMonitor(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the single dependency so graph validation can check that it resolves and detect
      // cycles; injectMembersBindings is left untouched because this binding injects no members.
      getBindings.add(preferences);
    }
  }

  /**
   * A provides method binding for {@link SettingsModule#provideGroupRecords}
   */
  public static final class ProvideGroupRecordsProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final SettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideGroupRecordsProvidesAdapter(SettingsModule module) {
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.GroupRecords()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.bloodpressurediary.settings.module.SettingsModule", "provideGroupRecords");
      this.module = module;
      // Same non-singleton, library setup as the used-monitor adapter, but typed
      // BooleanLocalSetting.
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Resolves the same unqualified PreferenceProvider key as the adapter above, so both
      // settings read through the same source binding.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SettingsModule.class, ProvideGroupRecordsProvidesAdapter.class.getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      // A fresh BooleanLocalSetting on every call; nothing is cached between injections.
      return module.provideGroupRecords(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * A provides method binding for {@link SettingsModule#provideVibrateOnNotification}
   */
  public static final class ProvideVibrateOnNotificationProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final SettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideVibrateOnNotificationProvidesAdapter(SettingsModule module) {
      // Shares its type with the group-records binding; only the VibrateOnNotification qualifier
      // distinguishes the two keys.
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.VibrateOnNotification()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.bloodpressurediary.settings.module.SettingsModule", "provideVibrateOnNotification");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SettingsModule.class, ProvideVibrateOnNotificationProvidesAdapter.class.getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      // Delegates to the module exactly like the other adapters; the difference lies in which key
      // the module method uses.
      return module.provideVibrateOnNotification(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * A provides method binding for {@link SettingsModule#provideLocationPermissionDialogShown}
   */
  public static final class ProvideLocationPermissionDialogShownProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final SettingsModule module;
    /**
     * Unlike the first three adapters, this one depends on SharedPreferenceProvider, a key
     * separate from PreferenceProvider, so the graph needs a binding registered under that exact
     * type name.
     */
    private Binding<SharedPreferenceProvider> preferences;

    public ProvideLocationPermissionDialogShownProvidesAdapter(SettingsModule module) {
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.LocationPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.bloodpressurediary.settings.module.SettingsModule", "provideLocationPermissionDialogShown");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // A PreferenceProvider binding alone would not satisfy this request; only an unqualified
      // SharedPreferenceProvider key matches.
      preferences = (Binding<SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", SettingsModule.class, ProvideLocationPermissionDialogShownProvidesAdapter.class.getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      // The shared-preference source is passed straight through to the module method, which builds
      // the dialog flag.
      return module.provideLocationPermissionDialogShown(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * A provides method binding for {@link SettingsModule#provideBluetoothPermissionDialogShown}
   */
  public static final class ProvideBluetoothPermissionDialogShownProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final SettingsModule module;
    private Binding<SharedPreferenceProvider> preferences;

    public ProvideBluetoothPermissionDialogShownProvidesAdapter(SettingsModule module) {
      // Its key differs from the location-dialog key only in the qualifier name.
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.BluetoothPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.bloodpressurediary.settings.module.SettingsModule", "provideBluetoothPermissionDialogShown");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Same SharedPreferenceProvider request as the location-dialog adapter, so both flags read
      // through one source binding.
      preferences = (Binding<SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", SettingsModule.class, ProvideBluetoothPermissionDialogShownProvidesAdapter.class.getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      return module.provideBluetoothPermissionDialogShown(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adds the SharedPreferenceProvider binding, which is the only dependency checked for this
      // flag.
      getBindings.add(preferences);
    }
  }

  /**
   * A provides method binding for {@link SettingsModule#providePostNotificationPermissionDialogShown}
   */
  public static final class ProvidePostNotificationPermissionDialogShownProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final SettingsModule module;
    private Binding<SharedPreferenceProvider> preferences;

    public ProvidePostNotificationPermissionDialogShownProvidesAdapter(SettingsModule module) {
      // Follows the pattern of the other dialog-flag adapters: non-singleton, library, keyed by
      // its own qualifier.
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.PostNotificationPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.bloodpressurediary.settings.module.SettingsModule", "providePostNotificationPermissionDialogShown");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      preferences = (Binding<SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", SettingsModule.class, ProvidePostNotificationPermissionDialogShownProvidesAdapter.class.getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      // Must run after attach; before that, preferences is null.
      return module.providePostNotificationPermissionDialogShown(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }

  /**
   * A provides method binding for {@link SettingsModule#provideWebInterfaceDialogShown}
   */
  public static final class ProvideWebInterfaceDialogShownProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final SettingsModule module;
    private Binding<SharedPreferenceProvider> preferences;

    public ProvideWebInterfaceDialogShownProvidesAdapter(SettingsModule module) {
      // The last of the four dialog-flag bindings, all of which depend on
      // SharedPreferenceProvider.
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.WebInterfaceDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.bloodpressurediary.settings.module.SettingsModule", "provideWebInterfaceDialogShown");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Requested with SettingsModule.class as the requiring type, so a missing
      // SharedPreferenceProvider is reported against this module.
      preferences = (Binding<SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", SettingsModule.class, ProvideWebInterfaceDialogShownProvidesAdapter.class.getClassLoader());
    }

    @Override
    public BooleanLocalSetting get() {
      // Builds a new flag wrapper per injection over the shared-preference source.
      return module.provideWebInterfaceDialogShown(preferences.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adds the single SharedPreferenceProvider binding, the same dependency the three other
      // dialog-flag adapters report.
      getBindings.add(preferences);
    }
  }
}
