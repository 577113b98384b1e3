package org.jalmeno.yar.mandala.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;
import org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable;

/**
 * Module adapter that registers the bindings of the {@code @Provides} methods of {@link SlideScreen.Module}.
 */
public final class SlideScreen$Module$$ModuleAdapter extends ModuleAdapter<SlideScreen.Module> {
  /* The set of classes that are possible injection points, both entry points and members injected. */
  private static final String[] INJECTS = { "members/org.jalmeno.yar.mandala.view.SlideView", };
  /**
   * This module declares no static injections and includes no other modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  /* The concrete implementations or coded adapters of the includes of this module. */
  private static final Class<?>[] INCLUDES = {
  };

  public SlideScreen$Module$$ModuleAdapter() {
    // complete = false mirrors the Module annotation. overrides = false means these bindings
    // cannot replace bindings from other modules.
    super(SlideScreen.Module.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES, false /*complete*/, false /*library*/);
  }

  /* Configures each of the providesXyz methods and their possible binding collection, map or set. */
  @Override public void getBindings(BindingsGroup map, SlideScreen.Module module) {
    // org.jalmeno.yar.mandala.screen.SlideScreen.Module.provideScreens()/[org.jalmeno.yar.mandala.screen.SlideScreenPage]
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.screen.SlideScreenPage[]", new ProvideScreensProvidesAdapter(module));
    // org.jalmeno.yar.mandala.screen.SlideScreen.Module.provideCurrentPageObservable()/org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable", new ProvideCurrentPageObservableProvidesAdapter(module));
    // org.jalmeno.yar.mandala.screen.SlideScreen.Module.provideActiveScreenObservable()/org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", new ProvideActiveScreenObservableProvidesAdapter(module));
  }

  /* A {@code Binding<SlideScreenPage[]>} implementation which satisfies a Dagger Provides method. */
  public static final class ProvideScreensProvidesAdapter extends ProvidesBinding<SlideScreenPage[]> {
    /**
     * The module is the inner SlideScreen.Module instance, so its providers read the enclosing
     * path's fields.
     */
    private final SlideScreen.Module module;

    public ProvideScreensProvidesAdapter(SlideScreen.Module module) {
      // The key must equal the string the Presenter adapter requests. singleton = false means
      // every get() calls the provider again.
      super("org.jalmeno.yar.mandala.screen.SlideScreenPage[]", false, "org.jalmeno.yar.mandala.screen.SlideScreen.Module", "provideScreens");
      this.module = module;
      setLibrary(false);
    }

    @Override public SlideScreenPage[] get() {
      // Returns the path's own page array, not a copy.
      return module.provideScreens();
    }
  }

  /* A {@code Binding<CurrentPageObservable>} implementation which satisfies a Dagger Provides method. */
  public static final class ProvideCurrentPageObservableProvidesAdapter extends ProvidesBinding<CurrentPageObservable> {
    private final SlideScreen.Module module;

    public ProvideCurrentPageObservableProvidesAdapter(SlideScreen.Module module) {
      // Unscoped, so every request re-runs the provider and its observer registration.
      super("org.jalmeno.yar.mandala.screen.observable.CurrentPageObservable", false, "org.jalmeno.yar.mandala.screen.SlideScreen.Module", "provideCurrentPageObservable");
      this.module = module;
      setLibrary(false);
    }

    @Override public CurrentPageObservable get() {
      // Each call re-seeds the page from currentPage and re-registers the path as observer.
      return module.provideCurrentPageObservable();
    }
  }

  /* A {@code Binding<ActiveScreenObservable>} implementation which satisfies a Dagger Provides method. */
  public static final class ProvideActiveScreenObservableProvidesAdapter extends ProvidesBinding<ActiveScreenObservable> {
    private final SlideScreen.Module module;

    public ProvideActiveScreenObservableProvidesAdapter(SlideScreen.Module module) {
      super("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", false, "org.jalmeno.yar.mandala.screen.SlideScreen.Module", "provideActiveScreenObservable");
      this.module = module;
      setLibrary(false);
    }

    @Override public ActiveScreenObservable get() {
      // Each call resets the active screen to screens[currentPage].
      return module.provideActiveScreenObservable();
    }
  }
}
