/*
 * Adapts EditBloodPressureReminderScreen.Module for Dagger's object graph. The constructor
 * registers the module with EditBloodPressureReminderView's members as its entry point.
 * getBindings adds one provider for the Reminder key that delegates to the module's
 * provideReminder method, so the reminder reaches the presenter's constructor.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.bloodpressurediary.model.Reminder;

/**
 * A {@link ModuleAdapter} for {@link EditBloodPressureReminderScreen.Module}.  Provides bindings for its
 * methods.
 */
public final class EditBloodPressureReminderScreen$Module$$ModuleAdapter extends ModuleAdapter<EditBloodPressureReminderScreen.Module> {

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  private static final String[] INJECTS = new String[] {
      "members/org.jalmeno.yar.bloodpressurediary.view.EditBloodPressureReminderView",
  };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  public EditBloodPressureReminderScreen$Module$$ModuleAdapter() {
    // The flags are, in order: no override, complete, and not a library. There are no includes and
    // no static injections.
    super(
        EditBloodPressureReminderScreen.Module.class,
        INJECTS,
        STATIC_INJECTIONS,
        false,
        INCLUDES,
        true,
        false);
  }

  @Override
  public void getBindings(BindingsGroup map, EditBloodPressureReminderScreen.Module module) {
    // The binding is keyed by Reminder's type name and built around this specific module instance.
    map.contributeProvidesBinding("org.jalmeno.yar.bloodpressurediary.model.Reminder", new ProvideReminderProvidesAdapter(module));
  }

  public static final class ProvideReminderProvidesAdapter extends ProvidesBinding<Reminder> {
    private final EditBloodPressureReminderScreen.Module module;

    public ProvideReminderProvidesAdapter(EditBloodPressureReminderScreen.Module module) {
      // The false flag makes the binding non-singleton, so each lookup calls provideReminder
      // again. The last two strings name the requiring module and method.
      super("org.jalmeno.yar.bloodpressurediary.model.Reminder", false, "org.jalmeno.yar.bloodpressurediary.screen.EditBloodPressureReminderScreen.Module", "provideReminder");
      this.module = module;
      setLibrary(false);
    }

    @Override
    public Reminder get() {
      // Returns whatever reminder the owning screen was constructed with.
      return module.provideReminder();
    }
  }
}
