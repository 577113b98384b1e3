/*
 * Registers the single provided binding of BloodPressureRemindersScreen.Module with Dagger's
 * runtime. getBindings puts the ActiveScreenObservable key into the graph, backed by the nested
 * adapter, which forwards each get() to the module instance it was built with. The INJECTS entry
 * lets BloodPressureRemindersView be field-injected from a graph extended with this module.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;

/**
 * A manifest of {@code @Provides} methods for {@link BloodPressureRemindersScreen.Module}.
 */
public final class BloodPressureRemindersScreen$Module$$ModuleAdapter extends ModuleAdapter<BloodPressureRemindersScreen.Module> {
  /**
   * The "members/" prefix makes this a members-injection key, the key Dagger uses for classes
   * filled through their fields rather than built by a provider.
   */
  private static final String[] INJECTS = new String[] {
    "members/org.jalmeno.yar.bloodpressurediary.view.BloodPressureRemindersView",
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[0];
  private static final Class<?>[] INCLUDES = new Class<?>[0];

  public BloodPressureRemindersScreen$Module$$ModuleAdapter() {
    // Passes the module class, the keys above and the module's flags: not overriding, complete,
    // not a library.
    super(BloodPressureRemindersScreen.Module.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, false /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, BloodPressureRemindersScreen.Module module) {
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", new ProvideActiveScreenObservableProvidesAdapter(module));
  }

  public static final class ProvideActiveScreenObservableProvidesAdapter extends ProvidesBinding<ActiveScreenObservable> {
    private final BloodPressureRemindersScreen.Module module;

    public ProvideActiveScreenObservableProvidesAdapter(BloodPressureRemindersScreen.Module module) {
      // The arguments are the provided key, false for not a singleton, the module that requires it
      // and the provider method name used in Dagger's messages.
      super("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", false, "org.jalmeno.yar.bloodpressurediary.screen.BloodPressureRemindersScreen.Module", "provideActiveScreenObservable");
      this.module = module;
      setLibrary(false);
    }

    /**
     * This binding is not a singleton, so each request calls the module method again.
     */
    @Override public ActiveScreenObservable get() {
      return module.provideActiveScreenObservable();
    }
  }
}
