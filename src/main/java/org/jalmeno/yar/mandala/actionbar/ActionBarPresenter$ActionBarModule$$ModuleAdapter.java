/*
 * Registers ActionBarModule's single provider method with the injector: getBindings contributes
 * one binding keyed by the presenter's class name, and that binding's get() calls
 * provideActionBarPresenter on the module instance passed to getBindings. newModule creates that
 * module with its no-argument constructor.
 */
package org.jalmeno.yar.mandala.actionbar;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * A manager of modules and their provided/injected bindings.
 */
public final class ActionBarPresenter$ActionBarModule$$ModuleAdapter extends ModuleAdapter<ActionBarPresenter.ActionBarModule> {
  /**
   * All three arrays are empty: the module declares no injection entry points, no static
   * injections and no included modules.
   */
  private static final String[] INJECTS = {

  };
  private static final Class<?>[] STATIC_INJECTIONS = {

  };
  private static final Class<?>[] INCLUDES = {

  };

  public ActionBarPresenter$ActionBarModule$$ModuleAdapter() {
    // The false argument means this module overrides no other bindings.
    super(ActionBarPresenter.ActionBarModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, ActionBarPresenter.ActionBarModule module) {
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", new ProvideActionBarPresenterProvidesAdapter(module));
  }

  @Override
  public ActionBarPresenter.ActionBarModule newModule() {
    return new ActionBarPresenter.ActionBarModule();
  }

  /**
   * A {@code Provides}-annotated method binding.
   */
  public static final class ProvideActionBarPresenterProvidesAdapter extends ProvidesBinding<ActionBarPresenter> {
    private final ActionBarPresenter.ActionBarModule module;

    public ProvideActionBarPresenterProvidesAdapter(ActionBarPresenter.ActionBarModule module) {
      super("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", true, "org.jalmeno.yar.mandala.actionbar.ActionBarPresenter.ActionBarModule", "provideActionBarPresenter");
      this.module = module;
      // Marks the binding as library, matching the module's library = true setting.
      setLibrary(true);
    }

    @Override
    public ActionBarPresenter get() {
      return module.provideActionBarPresenter();
    }
  }
}
