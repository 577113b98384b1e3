/*
 * Adapts ClassificationScreen.Module for Dagger's object graph. The constructor records the
 * module's metadata, including ClassificationView's members as the one injection entry point.
 * getBindings then adds a single provider, keyed by the ActiveScreenObservable type name, whose
 * get() calls the module's provide method.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;

/**
 * A {@link ModuleAdapter} for {@link ClassificationScreen.Module}.  Provides bindings for its
 * methods.
 */
public final class ClassificationScreen$Module$$ModuleAdapter extends ModuleAdapter<ClassificationScreen.Module> {

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  private static final String[] INJECTS = new String[] {
      "members/org.jalmeno.yar.bloodpressurediary.view.ClassificationView",
  };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  public ClassificationScreen$Module$$ModuleAdapter() {
    // The flags in order are: not overriding other bindings, marked complete, and not a library
    // module. The includes and static-injection arrays are both empty.
    super(
        ClassificationScreen.Module.class,
        INJECTS,
        STATIC_INJECTIONS,
        false,
        INCLUDES,
        true,
        false);
  }

  @Override
  public void getBindings(BindingsGroup map, ClassificationScreen.Module module) {
    // Any request for the ActiveScreenObservable key in this graph resolves to the adapter built
    // here around the given module instance.
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", new ProvideActiveScreenObservableProvidesAdapter(module));
  }

  public static final class ProvideActiveScreenObservableProvidesAdapter extends ProvidesBinding<ActiveScreenObservable> {
    private final ClassificationScreen.Module module;

    public ProvideActiveScreenObservableProvidesAdapter(ClassificationScreen.Module module) {
      // Passing false marks the binding as non-singleton, so each injection calls the module
      // method again.
      super("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", false, "org.jalmeno.yar.bloodpressurediary.screen.ClassificationScreen.Module", "provideActiveScreenObservable");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public ActiveScreenObservable get() {
      // The module's method returns the screen's activeScreenObservable field, so repeated calls
      // yield whatever that field holds at the time.
      return module.provideActiveScreenObservable();
    }
  }
}
