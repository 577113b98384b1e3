/*
 * Registers, for the statistics screen's injection scope, a single binding that supplies the
 * page's ActiveScreenObservable, and lists StatisticsView as the type whose members this module
 * may inject. The Dagger 1 graph creates the adapter, calls getBindings with a Module instance,
 * and then resolves ActiveScreenObservable requests through the nested provides binding. That
 * binding forwards each lookup to the Module method.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manager of modules and adapter injecting of provideActiveScreenObservable().
 */
public final class StatisticsScreen$Module$$ModuleAdapter extends ModuleAdapter<org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Module> {
  /**
   * The "members/" prefix marks a members-injection key, so StatisticsView instances can have
   * their fields injected from a graph holding this module.
   */
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.StatisticsView" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {  };

  public StatisticsScreen$Module$$ModuleAdapter() {
    // The arguments follow ModuleAdapter's order: overrides false, complete true and library
    // false, with no static injections or included modules.
    super(org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Module module) {
    // The binding is keyed by the fully qualified type name, so any ActiveScreenObservable request
    // in this graph resolves here.
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", new ProvideActiveScreenObservableProvidesAdapter(module));
  }

  /**
   * A provides-bindings used to be added to map of bindings in manager-class.
   */
  public static final class ProvideActiveScreenObservableProvidesAdapter extends ProvidesBinding<org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable> {
    private final org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Module module;

    public ProvideActiveScreenObservableProvidesAdapter(org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Module module) {
      // Passing false as the singleton flag means the result is not cached by the binding. The
      // module name and method name identify where the binding came from in linker diagnostics.
      super("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", false, "org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Module", "provideActiveScreenObservable");
      this.module = module;
      setLibrary(false );
    }

    @Override
    public org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable get() {
      // This asks the module on every call, so each injection gets whatever instance the module
      // returns at that moment.
      return module.provideActiveScreenObservable();
    }
  }
}
