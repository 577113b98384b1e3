/*
 * Performs Dagger field injection on an existing EditRecordView rather than constructing one.
 * attach resolves the presenter, the category manager and the CustomLinearLayout members binding
 * through the Linker by string key. getDependencies reports all three as members-injection
 * dependencies. injectMembers then assigns the two fields and hands the object to the superclass
 * binding. attach has to run before injectMembers, because the three Binding fields stay null
 * until then.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.EditRecordScreen;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

public final class EditRecordView$$InjectAdapter extends Binding<EditRecordView> {
  private Binding<EditRecordScreen.Presenter> presenter;
  private Binding<BloodPressureCategoryManager> bloodPressureCategoryManager;
  private Binding<CustomLinearLayout> supertype;

  public EditRecordView$$InjectAdapter() {
    // The key starts with "members/" and there is no provide key, so this binding only injects
    // members; the false argument marks it as not a singleton.
    super(null, "members/org.jalmeno.yar.bloodpressurediary.view.EditRecordView", false, EditRecordView.class);
  }

  @Override
  public void attach(Linker linker) {
    presenter = (Binding<EditRecordScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.EditRecordScreen$Presenter", EditRecordView.class, EditRecordView$$InjectAdapter.class.getClassLoader());
    bloodPressureCategoryManager = (Binding<BloodPressureCategoryManager>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager", EditRecordView.class, EditRecordView$$InjectAdapter.class.getClassLoader());
    // Requests the superclass members binding so CustomLinearLayout's own injected fields are
    // filled in as well.
    supertype = (Binding<CustomLinearLayout>) linker.requestBinding("members/org.jalmeno.yar.mandala.widget.CustomLinearLayout", EditRecordView.class, EditRecordView$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(bloodPressureCategoryManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(EditRecordView object) {
    object.presenter = presenter.get();
    object.bloodPressureCategoryManager = bloodPressureCategoryManager.get();
    // The superclass's fields are injected after this class's two fields have been set.
    supertype.injectMembers(object);
  }
}
