/*
 * Builds EditMedicationReminderScreen.Presenter for Dagger. attach must run first and resolves two
 * bindings: the Reminder, and member injection for EditReminderPresenter. get then builds the
 * presenter with the resolved reminder and passes it to injectMembers, which hands field injection
 * to the parent class binding. getDependencies reports the reminder as needed for construction and
 * the parent binding as needed for member injection.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.model.Reminder;

/**
 * A binding from a {@link dagger.ObjectGraph} to {@link EditMedicationReminderScreen.Presenter}.
 */
public final class EditMedicationReminderScreen$Presenter$$InjectAdapter extends Binding<EditMedicationReminderScreen.Presenter> {
  private Binding<Reminder> reminder;
  private Binding<EditReminderPresenter> supertype;

  public EditMedicationReminderScreen$Presenter$$InjectAdapter() {
    // True marks this binding as singleton, in line with the @Singleton annotation on Presenter.
    super("org.jalmeno.yar.bloodpressurediary.screen.EditMedicationReminderScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.EditMedicationReminderScreen$Presenter", true, EditMedicationReminderScreen.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    reminder = (Binding<Reminder>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.model.Reminder", EditMedicationReminderScreen.Presenter.class, EditMedicationReminderScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // The trailing false and true ask for the parent's members binding without requiring it to
    // have injections of its own.
    supertype = (Binding<EditReminderPresenter>) linker.requestBinding("members/org.jalmeno.yar.bloodpressurediary.screen.EditReminderPresenter", EditMedicationReminderScreen.Presenter.class, EditMedicationReminderScreen$Presenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public EditMedicationReminderScreen.Presenter get() {
    // The constructor runs before member injection, so inherited @Inject fields are still null
    // inside the Presenter constructor.
    EditMedicationReminderScreen.Presenter result = new EditMedicationReminderScreen.Presenter(reminder.get());
    injectMembers(result);
    return result;
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(reminder);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(EditMedicationReminderScreen.Presenter object) {
    supertype.injectMembers(object);
  }
}
