package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.EditBloodPressureReminderScreen;

/**
 * Fills the members of an existing EditBloodPressureReminderView through Dagger's Binding API.
 * attach obtains the presenter binding and the members binding of EditReminderView from the
 * Linker. getDependencies adds both to the members-injection set. injectMembers sets this class's
 * presenter field and then lets the EditReminderView binding inject the inherited fields. attach
 * has to run first, since both binding fields stay null until it does.
 */
public final class EditBloodPressureReminderView$$InjectAdapter extends Binding<EditBloodPressureReminderView> {
  private Binding<EditBloodPressureReminderScreen.Presenter> presenter;
  private Binding<EditReminderView> supertype;

  public EditBloodPressureReminderView$$InjectAdapter() {
    // Only a members key is given and the provide key is null, so this binding injects fields into
    // a view created elsewhere.
    super(null, "members/org.jalmeno.yar.bloodpressurediary.view.EditBloodPressureReminderView", false, EditBloodPressureReminderView.class);
  }

  @Override public void attach(Linker linker) {
    presenter = (Binding<EditBloodPressureReminderScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.EditBloodPressureReminderScreen$Presenter", EditBloodPressureReminderView.class, EditBloodPressureReminderView$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<EditReminderView>) linker.requestBinding("members/org.jalmeno.yar.bloodpressurediary.view.EditReminderView", EditBloodPressureReminderView.class, EditBloodPressureReminderView$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(EditBloodPressureReminderView object) {
    object.presenter = presenter.get();
    supertype.injectMembers(object);
  }

}
