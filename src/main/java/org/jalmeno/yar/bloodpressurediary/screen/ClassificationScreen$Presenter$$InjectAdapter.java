/*
 * Builds and field-injects ClassificationScreen.Presenter for Dagger. Calls must follow the order
 * attach, then get or injectMembers. attach first resolves the four injected field types and the
 * SlidePagePresenter members binding by their string keys. get then creates the presenter through
 * its no-arg constructor and fills its fields from those bindings. The adapter's own constructor
 * marks the binding as a singleton.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.screen.SlidePagePresenter;

/**
 * A {@code javax.inject.Provider}-binding for
 * {@link ClassificationScreen.Presenter}.  This
 * {@code Binding} supports Constructor Injection.
 */
public final class ClassificationScreen$Presenter$$InjectAdapter extends Binding<ClassificationScreen.Presenter> {
  /**
   * These are linked in attach and read in injectMembers, so they are null until attach has run.
   */
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<BloodPressureDao> bloodPressureDao;
  private Binding<DataChangedObservable> dataChangedObservable;
  private Binding<BloodPressureCategoryManager> bloodPressureCategoryManager;
  /**
   * Injects members declared in SlidePagePresenter, which this adapter does not set itself.
   */
  private Binding<SlidePagePresenter> supertype;

  public ClassificationScreen$Presenter$$InjectAdapter() {
    // Registers both the provide key and the "members/" key for the presenter. The true flag makes
    // the graph cache a single instance.
    super("org.jalmeno.yar.bloodpressurediary.screen.ClassificationScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.ClassificationScreen$Presenter", true, ClassificationScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", ClassificationScreen.Presenter.class, getClass().getClassLoader());
    bloodPressureDao = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", ClassificationScreen.Presenter.class, getClass().getClassLoader());
    dataChangedObservable = (Binding<DataChangedObservable>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable", ClassificationScreen.Presenter.class, getClass().getClassLoader());
    bloodPressureCategoryManager = (Binding<BloodPressureCategoryManager>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager", ClassificationScreen.Presenter.class, getClass().getClassLoader());
    // The extra arguments request a members-only binding that need not have injectable fields of
    // its own (false), and allow it to come from a library (true).
    supertype = (Binding<SlidePagePresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.SlidePagePresenter", ClassificationScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go into the members set, because the presenter's constructor takes no arguments and
    // every dependency arrives by field injection.
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(bloodPressureDao);
    injectMembersBindings.add(dataChangedObservable);
    injectMembersBindings.add(bloodPressureCategoryManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ClassificationScreen.Presenter get() {
    // The constructor takes nothing, so the object is incomplete until injectMembers below has
    // filled it.
    ClassificationScreen.Presenter result = new ClassificationScreen.Presenter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ClassificationScreen.Presenter object) {
    object.actionBarPresenter = actionBarPresenter.get();
    object.bloodPressureDao = bloodPressureDao.get();
    object.dataChangedObservable = dataChangedObservable.get();
    object.bloodPressureCategoryManager = bloodPressureCategoryManager.get();
    // Superclass fields are filled last, after the four subclass fields.
    supertype.injectMembers(object);
  }

}
