package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.ClassificationScreen;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;

/**
 * Injects the members of an existing ClassificationView through Dagger's Binding API. attach looks
 * up the presenter binding and the members binding of CustomRelativeLayout through the Linker.
 * getDependencies lists both as members-injection dependencies. injectMembers assigns the
 * presenter first and then has the supertype binding inject the inherited fields. attach must run
 * before injectMembers, or both binding fields are still null.
 */
public final class ClassificationView$$InjectAdapter extends Binding<ClassificationView> {
  private Binding<ClassificationScreen.Presenter> presenter;
  private Binding<CustomRelativeLayout> supertype;

  public ClassificationView$$InjectAdapter() {
    // With a null provide key this binding can only inject an existing view's fields, not create
    // the view.
    super(null, "members/org.jalmeno.yar.bloodpressurediary.view.ClassificationView", false, ClassificationView.class);
  }

  @Override public void attach(Linker linker) {
    presenter = (Binding<ClassificationScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.ClassificationScreen$Presenter", ClassificationView.class, ClassificationView$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<CustomRelativeLayout>) linker.requestBinding("members/org.jalmeno.yar.mandala.widget.CustomRelativeLayout", ClassificationView.class, ClassificationView$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(ClassificationView object) {
    object.presenter = presenter.get();
    supertype.injectMembers(object);
  }

}
