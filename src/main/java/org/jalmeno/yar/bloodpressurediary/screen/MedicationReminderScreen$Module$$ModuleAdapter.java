/*
 * Registers this screen module's single provision with the dependency graph. getBindings gives the
 * graph one binding under the Reminder key, and that binding's get calls back into the module
 * instance it was built with, so a Reminder request yields whatever provideReminder returns. The
 * injects list permits members injection of MedicationReminderView from this module's graph.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.bloodpressurediary.model.Reminder;

public final class MedicationReminderScreen$Module$$ModuleAdapter extends ModuleAdapter<MedicationReminderScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.MedicationReminderView" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public MedicationReminderScreen$Module$$ModuleAdapter() {
    // The flags declare the module as not overriding other bindings, as complete, and as not a
    // library module.
    super(MedicationReminderScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, MedicationReminderScreen.Module module) {
    map.contributeProvidesBinding("org.jalmeno.yar.bloodpressurediary.model.Reminder", new ProvideReminderProvidesAdapter(module));
  }

  public static final class ProvideReminderProvidesAdapter extends ProvidesBinding<Reminder> {
    private final MedicationReminderScreen.Module module;

    public ProvideReminderProvidesAdapter(MedicationReminderScreen.Module module) {
      // false marks the binding as not singleton, so each get calls provideReminder again instead
      // of caching a result.
      super("org.jalmeno.yar.bloodpressurediary.model.Reminder", false, "org.jalmeno.yar.bloodpressurediary.screen.MedicationReminderScreen.Module", "provideReminder");
      this.module = module;
      setLibrary(false);
    }

    @Override public Reminder get() {
      return module.provideReminder();
    }
  }
}
