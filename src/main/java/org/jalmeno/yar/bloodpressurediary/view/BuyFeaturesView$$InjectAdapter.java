/*
 * Injects the members of an existing BuyFeaturesView through Dagger's Binding API. attach resolves
 * the presenter binding and the members binding of CustomLinearLayout through the Linker.
 * getDependencies reports both as members-injection dependencies. injectMembers sets the presenter
 * field and then lets the supertype binding fill the inherited fields. attach must run before
 * injectMembers, because both binding fields stay null until then.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.BuyFeaturesScreen;
import org.jalmeno.yar.mandala.widget.CustomLinearLayout;

public final class BuyFeaturesView$$InjectAdapter extends Binding<BuyFeaturesView> {
  private Binding<BuyFeaturesScreen.Presenter> presenter;
  private Binding<CustomLinearLayout> supertype;

  public BuyFeaturesView$$InjectAdapter() {
    // The provide key is null and only a members key is given, so this binding fills fields of a
    // view that already exists and never constructs one.
    super(null, "members/org.jalmeno.yar.bloodpressurediary.view.BuyFeaturesView", false, BuyFeaturesView.class);
  }

  @Override public void attach(Linker linker) {
    presenter = (Binding<BuyFeaturesScreen.Presenter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.BuyFeaturesScreen$Presenter", BuyFeaturesView.class, BuyFeaturesView$$InjectAdapter.class.getClassLoader());
    supertype = (Binding<CustomLinearLayout>) linker.requestBinding("members/org.jalmeno.yar.mandala.widget.CustomLinearLayout", BuyFeaturesView.class, BuyFeaturesView$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(presenter);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(BuyFeaturesView object) {
    object.presenter = presenter.get();
    supertype.injectMembers(object);
  }

}
