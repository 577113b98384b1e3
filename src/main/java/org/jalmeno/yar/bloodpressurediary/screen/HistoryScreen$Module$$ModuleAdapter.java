/*
 * Makes HistoryScreen.Module usable by Dagger's runtime. It names HistoryView as the one type the
 * module injects, and it adds a single provides binding. That binding answers every request for
 * ActiveScreenObservable by calling provideActiveScreenObservable on the module instance passed to
 * getBindings.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;

public final class HistoryScreen$Module$$ModuleAdapter extends ModuleAdapter<HistoryScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.HistoryView" };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
  };

  public HistoryScreen$Module$$ModuleAdapter() {
    // The flags after INJECTS say the module does not override other bindings, is complete, and is
    // not a library.
    super(HistoryScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public void getBindings(BindingsGroup map, HistoryScreen.Module module) {
    // The key string must match the type's fully qualified name exactly, because the linker looks
    // bindings up by these keys.
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", new ProvideActiveScreenObservableProvidesAdapter(module));
  }

  public static final class ProvideActiveScreenObservableProvidesAdapter extends ProvidesBinding<ActiveScreenObservable> {
    private final HistoryScreen.Module module;

    public ProvideActiveScreenObservableProvidesAdapter(HistoryScreen.Module module) {
      super("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", false, "org.jalmeno.yar.bloodpressurediary.screen.HistoryScreen.Module", "provideActiveScreenObservable");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ActiveScreenObservable get() {
      return module.provideActiveScreenObservable();
    }
  }
}
