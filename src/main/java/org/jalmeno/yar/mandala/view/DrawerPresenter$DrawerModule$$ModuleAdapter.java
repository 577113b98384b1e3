/*
 * Tells the dependency graph how to build a DrawerPresenter from DrawerModule. The adapter
 * describes a module with no injects or includes, marked incomplete and library, and getBindings
 * contributes one provides-binding keyed by DrawerPresenter's class name. That binding looks up
 * its DrawerPresenterDelegate dependency in attach, then calls the module's provider method in
 * get. attach must run before get, because the delegate binding field stays null until then.
 */
package org.jalmeno.yar.mandala.view;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import org.jalmeno.yar.mandala.navigationdrawer.DrawerPresenterDelegate;

/**
 * A manager of modules and bindings.
 *
 */
public final class DrawerPresenter$DrawerModule$$ModuleAdapter extends ModuleAdapter<DrawerPresenter.DrawerModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public DrawerPresenter$DrawerModule$$ModuleAdapter() {
    // complete=false lets this module depend on bindings it does not supply itself, such as
    // DrawerPresenterDelegate.
    super(org.jalmeno.yar.mandala.view.DrawerPresenter.DrawerModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, DrawerPresenter.DrawerModule module) {
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.view.DrawerPresenter", new ProvideDrawerPresenterProvidesAdapter(module));
  }

  @Override public DrawerPresenter.DrawerModule newModule() {
    return new DrawerPresenter.DrawerModule();
  }

  /**
   * Provides Dagger bindings
   */
  public static final class ProvideDrawerPresenterProvidesAdapter extends ProvidesBinding<DrawerPresenter> {
    private final DrawerPresenter.DrawerModule module;
    private Binding<DrawerPresenterDelegate> drawerPresenterDelegate;

    public ProvideDrawerPresenterProvidesAdapter(DrawerPresenter.DrawerModule module) {
      // The boolean marks the binding as a singleton, matching @Singleton on
      // provideDrawerPresenter; the last two strings name the module class and the provider
      // method.
      super("org.jalmeno.yar.mandala.view.DrawerPresenter", true, "org.jalmeno.yar.mandala.view.DrawerPresenter.DrawerModule", "provideDrawerPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The delegate is requested by its string key; the module class and class loader identify
      // who is asking, for linking.
      drawerPresenterDelegate = (Binding<DrawerPresenterDelegate>) linker.requestBinding("org.jalmeno.yar.mandala.navigationdrawer.DrawerPresenterDelegate", DrawerPresenter.DrawerModule.class, ProvideDrawerPresenterProvidesAdapter.class.getClassLoader());
    }

    @Override public DrawerPresenter get() {
      return module.provideDrawerPresenter(drawerPresenterDelegate.get());
    }

    /**
     * Reports the delegate as this binding's only dependency, so the linker can resolve and check
     * it before get is called.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(drawerPresenterDelegate);
    }
  }
}
