/*
 * Exposes the reminders list page's module to the dependency graph. getBindings registers one
 * binding under the ActiveScreenObservable key, and on each request that binding asks the module
 * instance it captured for the observable. The injects list permits members injection of
 * MedicationRemindersView.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;

public final class MedicationRemindersScreen$Module$$ModuleAdapter extends ModuleAdapter<MedicationRemindersScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.MedicationRemindersView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MedicationRemindersScreen$Module$$ModuleAdapter() {
    // The flags mark the module as not overriding other bindings, as complete, and as not a
    // library module.
    super(MedicationRemindersScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, MedicationRemindersScreen.Module module) {
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", new ProvideActiveScreenObservableProvidesAdapter(module));
  }

  public static final class ProvideActiveScreenObservableProvidesAdapter extends ProvidesBinding<ActiveScreenObservable> {
    private final MedicationRemindersScreen.Module module;

    public ProvideActiveScreenObservableProvidesAdapter(MedicationRemindersScreen.Module module) {
      // false makes this binding non-singleton, so each get goes back to
      // provideActiveScreenObservable.
      super("org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable", false, "org.jalmeno.yar.bloodpressurediary.screen.MedicationRemindersScreen.Module", "provideActiveScreenObservable");
      this.module = module;
      setLibrary(false);
    }

    @Override public ActiveScreenObservable get() {
      // Returns whatever the module holds at the moment of the call.
      return module.provideActiveScreenObservable();
    }
  }
}
