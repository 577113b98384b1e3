/*
 * Builds and field-injects the singleton StatisticsScreen.Presenter for the Dagger 1 object graph.
 * In attach, the Linker supplies one binding for each injected field and one members binding for
 * the SlidePagePresenter superclass, looked up by string key. getDependencies reports all of them
 * as members-injection dependencies, because the constructor takes no arguments. get() calls the
 * no-argument constructor and then injectMembers, which fills the four fields from their bindings
 * and finally lets the superclass binding inject its own fields. attach must run before get or
 * injectMembers, since the binding fields stay null until then.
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
 * A manager of binders and adapter injecting of StatisticsScreen$Presenter().
 */
public final class StatisticsScreen$Presenter$$InjectAdapter extends Binding<org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter> {
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<BloodPressureDao> bloodPressureDao;
  private Binding<BloodPressureCategoryManager> bloodPressureCategoryManager;
  private Binding<DataChangedObservable> dataChangedObservable;
  /**
   * This is a members-only binding for the superclass, used to inject fields that
   * SlidePagePresenter declares.
   */
  private Binding<SlidePagePresenter> supertype;

  public StatisticsScreen$Presenter$$InjectAdapter() {
    // The first key is used for provision and the second for members injection. true makes the
    // Presenter a singleton, which matches its @Singleton annotation.
    super("org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen$Presenter", true, org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    // Presenter is passed as the requesting class so that a missing binding can be reported
    // against it. The adapter's class loader is used to find the binding class.
    actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter.class, org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    bloodPressureDao = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter.class, org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    bloodPressureCategoryManager = (Binding<BloodPressureCategoryManager>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager", org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter.class, org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    dataChangedObservable = (Binding<DataChangedObservable>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable", org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter.class, org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // The two extra flags are mustHaveInjections false and library true. They let the superclass
    // binding resolve even when SlidePagePresenter has nothing to inject and is not referenced
    // elsewhere.
    supertype = (Binding<SlidePagePresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.SlidePagePresenter", org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter.class, org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen$Presenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because all injection
    // happens through fields after a no-argument construction.
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(bloodPressureDao);
    injectMembersBindings.add(bloodPressureCategoryManager);
    injectMembersBindings.add(dataChangedObservable);
    injectMembersBindings.add(supertype);
  }

  @Override
  public org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter get() {
    // The object is built first and filled afterwards, so the fields are still null while the
    // constructor runs.
    org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter result = new org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen.Presenter object) {
    // Subclass fields are assigned before the superclass binding injects its own fields.
    object.actionBarPresenter = actionBarPresenter.get();
    object.bloodPressureDao = bloodPressureDao.get();
    object.bloodPressureCategoryManager = bloodPressureCategoryManager.get();
    object.dataChangedObservable = dataChangedObservable.get();
    supertype.injectMembers(object);
  }
}
