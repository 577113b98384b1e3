/*
 * Builds EditBloodPressureReminderScreen.Presenter through its constructor, which takes a
 * Reminder. attach must run before get, and it links the Reminder binding and the
 * EditReminderPresenter members binding. get passes the resolved reminder into the constructor and
 * then fills the inherited fields.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.model.Reminder;

/**
 * A {@code javax.inject.Provider}-binding for
 * {@link EditBloodPressureReminderScreen.Presenter}.  This
 * {@code Binding} supports Constructor Injection.
 */
public final class EditBloodPressureReminderScreen$Presenter$$InjectAdapter extends Binding<EditBloodPressureReminderScreen.Presenter> {
  private Binding<Reminder> reminder;
  private Binding<EditReminderPresenter> supertype;

  public EditBloodPressureReminderScreen$Presenter$$InjectAdapter() {
    super("org.jalmeno.yar.bloodpressurediary.screen.EditBloodPressureReminderScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.EditBloodPressureReminderScreen$Presenter", true, EditBloodPressureReminderScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // The Reminder key is supplied by the screen module's provider binding.
    reminder = (Binding<Reminder>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.model.Reminder", EditBloodPressureReminderScreen.Presenter.class, getClass().getClassLoader());
    supertype = (Binding<EditReminderPresenter>) linker.requestBinding("members/org.jalmeno.yar.bloodpressurediary.screen.EditReminderPresenter", EditBloodPressureReminderScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The reminder is a get-dependency because the constructor needs it. Only the supertype is
    // needed for member injection.
    getBindings.add(reminder);
    injectMembersBindings.add(supertype);
  }

  @Override
  public EditBloodPressureReminderScreen.Presenter get() {
    // Because the binding is a singleton, the reminder seen here is the one at first creation.
    EditBloodPressureReminderScreen.Presenter result = new EditBloodPressureReminderScreen.Presenter(reminder.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(EditBloodPressureReminderScreen.Presenter object) {
    // This presenter declares no injected fields of its own, so only the superclass members are
    // set.
    supertype.injectMembers(object);
  }

}
