/*
 * Registers with Dagger the one Reminder binding that EditMedicationReminderScreen.Module
 * contributes, and declares that the module can inject EditMedicationReminderView. getBindings
 * wraps the module instance it receives in ProvideReminderProvidesAdapter, whose get() asks that
 * instance for the reminder.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.bloodpressurediary.model.Reminder;

/**
 * A manager of modules and provides the entry points into the object-graph.
 */
public final class EditMedicationReminderScreen$Module$$ModuleAdapter extends ModuleAdapter<EditMedicationReminderScreen.Module> {
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.view.EditMedicationReminderView", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public EditMedicationReminderScreen$Module$$ModuleAdapter() {
    // After the module class come the injects list, no static injections, overrides off, no
    // included modules, complete on and library off.
    super(EditMedicationReminderScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override public void getBindings(BindingsGroup map, EditMedicationReminderScreen.Module module) {
    // The key is the bare class name with no qualifier, so an unqualified Reminder request in this
    // graph resolves here.
    map.contributeProvidesBinding("org.jalmeno.yar.bloodpressurediary.model.Reminder", new ProvideReminderProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding} for {@code org.jalmeno.yar.bloodpressurediary.model.Reminder}.
   */
  public static final class ProvideReminderProvidesAdapter extends ProvidesBinding<Reminder> {
    private final EditMedicationReminderScreen.Module module;

    public ProvideReminderProvidesAdapter(
        EditMedicationReminderScreen.Module module) {
      // False marks the binding as not singleton, so each get() calls provideReminder again; that
      // still yields one object, because the method returns the screen's field.
      super(
          "org.jalmeno.yar.bloodpressurediary.model.Reminder",
          false,
          "org.jalmeno.yar.bloodpressurediary.screen.EditMedicationReminderScreen.Module",
          "provideReminder");
      this.module = module;
      setLibrary(false);
    }

    @Override public Reminder get() {
      return module.provideReminder();
    }
  }
}
