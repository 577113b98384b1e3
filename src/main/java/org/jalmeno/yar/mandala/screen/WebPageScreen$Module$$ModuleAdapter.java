/*
 * Connects WebPageScreen.Module to the dependency graph. It registers one binding that answers a
 * java.lang.String request by calling the module's provideURL(), which returns the url of the
 * screen that owns the module. The graph passes that String to WebPageScreen.Presenter's
 * constructor and may inject members into WebPageView. The module is an inner class tied to a
 * screen instance, so the adapter is handed an existing module and does not build one.
 */
package org.jalmeno.yar.mandala.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manifest-parsed list of modules and entry points for the dependency graph.
 */
public final class WebPageScreen$Module$$ModuleAdapter extends ModuleAdapter<WebPageScreen.Module> {
  /**
   * The members/ prefix marks WebPageView as a type whose fields this graph may inject, matching
   * injects = WebPageView.class on the module.
   */
  private static final String[] INJECTS = {
      "members/org.jalmeno.yar.mandala.view.WebPageView",
  };
  private static final Class<?>[] STATIC_INJECTIONS = {
  };
  private static final Class<?>[] INCLUDES = {
  };

  public WebPageScreen$Module$$ModuleAdapter() {
    // complete is false, so dependencies this module does not provide may be satisfied by other
    // modules in the graph.
    super(WebPageScreen.Module.class, 
          INJECTS, 
          STATIC_INJECTIONS, 
          false /*overrides*/, 
          INCLUDES, 
          false /*complete*/, 
          false /* library */);
  }

  @Override public void getBindings(BindingsGroup map, WebPageScreen.Module module) {
    // The key is the bare type name with no qualifier, so this binding serves every unqualified
    // String request in a graph that includes the module.
    map.contributeProvidesBinding("java.lang.String",
        new ProvideURLProvidesAdapter(module));
  }

  /**
   * Provides a binding to {@link java.lang.String} using
   * {@link WebPageScreen.Module#provideURL()}.
   */
  public static final class ProvideURLProvidesAdapter extends ProvidesBinding<String> {
    private final WebPageScreen.Module module;

    public ProvideURLProvidesAdapter(WebPageScreen.Module module) {
      // The false second argument makes the binding non-singleton, so get() calls provideURL()
      // each time; the result does not change because url is final.
      super("java.lang.String", false, "org.jalmeno.yar.mandala.screen.WebPageScreen.Module", "provideURL");
      this.module = module;
      setLibrary(false);
    }

    @Override public String get() {
      return module.provideURL();
    }
  }
}
