/*
 * Registers the module's two BooleanLocalSetting bindings under their qualifier keys and links
 * each one to the SharedPreferenceProvider binding it needs. For each provider method, a nested
 * ProvidesBinding keeps the module instance, receives its dependency's binding in attach, reports
 * it from getDependencies and calls the module method in get. The linker must attach a binding
 * before get can use it.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Links PurchaseManagerSettingsModule to Dagger's object graph; every key and flag here must match
 * the module's annotations and provider methods, or bindings will not resolve.
 */
public final class PurchaseManagerSettingsModule$$ModuleAdapter extends ModuleAdapter<PurchaseManagerSettingsModule> {
  /**
   * Empty: the module injects no classes, performs no static injection and includes no other
   * modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PurchaseManagerSettingsModule$$ModuleAdapter() {
    // No injects, static injections or includes, not overriding, complete = false, library = true.
    super(PurchaseManagerSettingsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Both bindings hold the same module instance passed in here.
   */
  @Override public void getBindings(BindingsGroup map, PurchaseManagerSettingsModule module) {
    // Keys take the form "@qualifier()/type"; the two bindings share the type and differ only by
    // qualifier.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.ProFeaturesPurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideProFeaturesPurchasedProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideMedicationPackagePurchasedProvidesAdapter(module));
  }

  @Override public PurchaseManagerSettingsModule newModule() {
    return new PurchaseManagerSettingsModule();
  }

  public static final class ProvideProFeaturesPurchasedProvidesAdapter extends ProvidesBinding<org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting> {
    private final PurchaseManagerSettingsModule module;

    /**
     * Null until attach runs; get relies on attach having run first.
     */
    private Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider> preferences;

    public ProvideProFeaturesPurchasedProvidesAdapter(PurchaseManagerSettingsModule module) {
      // Not a singleton: each injection gets its own wrapper over the same stored value.
      super("@org.jalmeno.yar.mandala.settings.qualifier.ProFeaturesPurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.PurchaseManagerSettingsModule", "provideProFeaturesPurchased");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the provider binding by its unqualified type key, names the module as the
      // requester and loads with this class's class loader.
      preferences = (Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", PurchaseManagerSettingsModule.class, getClass().getClassLoader());
    }

    @Override public org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting get() {
      // Passes whatever the provider binding returns at this moment; that binding's own scope
      // decides whether it is one shared instance.
      return module.provideProFeaturesPurchased(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only a get dependency is listed; this binding injects no members, so the second set is
      // left untouched.
      getBindings.add(preferences);
    }
  }

  public static final class ProvideMedicationPackagePurchasedProvidesAdapter extends ProvidesBinding<org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting> {
    private final PurchaseManagerSettingsModule module;

    private Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider> preferences;

    /**
     * Same arguments as the pro adapter: the key, the non-singleton flag, then the module class
     * name and method name.
     */
    public ProvideMedicationPackagePurchasedProvidesAdapter(PurchaseManagerSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.MedicationPackagePurchased()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.PurchaseManagerSettingsModule", "provideMedicationPackagePurchased");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", PurchaseManagerSettingsModule.class, getClass().getClassLoader());
    }

    @Override public org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting get() {
      return module.provideMedicationPackagePurchased(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }
}
