/*
 * Registers one provides-binding for ActiveScreenObservable with Dagger, backed by a
 * PlotScreen.Module instance. getBindings wraps the module in the nested adapter under the
 * ActiveScreenObservable key. That adapter's get asks the module for the observable each time it
 * is called. The module lists PlotView as its only injection target and has no includes or static
 * injections.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;

public final class PlotScreen$Module$$ModuleAdapter extends ModuleAdapter<PlotScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.PlotView" };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public PlotScreen$Module$$ModuleAdapter() {
    super(PlotScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, PlotScreen.Module module) {
    // The key string must match, character for character, the key that injectees request for
    // ActiveScreenObservable, or the binding will not be found.
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", new ProvideActiveScreenObservableProvidesAdapter(module));
  }

  public static final class ProvideActiveScreenObservableProvidesAdapter extends ProvidesBinding<ActiveScreenObservable> {
    private final PlotScreen.Module module;

    public ProvideActiveScreenObservableProvidesAdapter(PlotScreen.Module module) {
      super("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", false, "org.jalmeno.yar.bloodpressurediary.screen.PlotScreen.Module", "provideActiveScreenObservable");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ActiveScreenObservable get() {
      // Nothing is cached here, so each call returns whatever the module's provider method returns
      // at that moment.
      return module.provideActiveScreenObservable();
    }
  }
}
