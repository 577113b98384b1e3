package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.EditMedicationReminderScreen;

/**
 * Injects an existing EditMedicationReminderView through Dagger's Binding API. attach requests the
 * presenter binding and the members binding of EditReminderView from the Linker. getDependencies
 * reports both as members-injection dependencies. injectMembers assigns the presenter and then
 * lets the EditReminderView binding fill the inherited fields. attach must come before
 * injectMembers, because both binding fields are null until then.
 */
public final class EditMedicationReminderView$$InjectAdapter extends Binding<EditMedicationReminderView> {
  private Binding<EditMedicationReminderScreen.Presenter> presenter;
  private Binding<EditReminderView> supertype;

  public EditMedicationReminderView$$InjectAdapter() {
    // The null provide key means this binding never builds the view; it only injects members into
    // one that already exists.
    super(null, "members/org.jalmeno.yar.bloodpressurediary.view.EditMedicationReminderView", false, EditMedicationReminderView.class);
  }

  @Override public void attach(Linker linker) {
    presenter = (Binding<EditMedicationReminderScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.EditMedicationReminderScreen$Presenter", EditMedicationReminderView.class, EditMedicationReminderView$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<EditReminderView>) linker.requestBinding("members/org.jalmeno.yar.bloodpressurediary.view.EditReminderView", EditMedicationReminderView.class, EditMedicationReminderView$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(EditMedicationReminderView object) {
    object.presenter = presenter.get();
    supertype.injectMembers(object);
  }

}
