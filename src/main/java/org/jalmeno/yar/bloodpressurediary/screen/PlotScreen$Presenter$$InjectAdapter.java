/*
 * Builds and fills PlotScreen.Presenter for Dagger. attach looks up one binding per injected
 * field, plus a members-only binding for the PlotPresenter superclass. get creates the presenter
 * and hands it to injectMembers, which copies each dependency into its field and then lets the
 * superclass binding fill the inherited fields. attach must run before get or injectMembers,
 * because the binding fields stay null until then. getDependencies reports all these bindings as
 * members-injection dependencies, which the graph uses to check dependencies such as cycles.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.screen.PlotPresenter;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

/**
 * A {@code Binding<PlotScreen.Presenter>} implementation which satisfies
 * Dagger's infrastructure requirements including: </p><ul>
 * <li>Injecting the constructor by invoking the default constructor.
 * <li>Injecting each of the {@literal @}{@code Inject} annotated fields.
 * </ul>
 */
public final class PlotScreen$Presenter$$InjectAdapter extends Binding<PlotScreen.Presenter> {
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<BloodPressureDao> bloodPressureDao;
  private Binding<DataChangedObservable> dataChangedObservable;
  private Binding<IntLocalSetting> systolicNormSetting;
  private Binding<IntLocalSetting> diastolicNormSetting;
  private Binding<MDDSynchronizer> synchronizer;
  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
  private Binding<PlotPresenter> supertype;

  public PlotScreen$Presenter$$InjectAdapter() {
    // The first key uses the "$" form of the nested class name, and the second is the members-only
    // key. The true flag is consistent with the @Singleton annotation on Presenter.
    super("org.jalmeno.yar.bloodpressurediary.screen.PlotScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.PlotScreen$Presenter", true, PlotScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", PlotScreen.Presenter.class, getClass().getClassLoader());
    bloodPressureDao = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", PlotScreen.Presenter.class, getClass().getClassLoader());
    dataChangedObservable = (Binding<DataChangedObservable>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable", PlotScreen.Presenter.class, getClass().getClassLoader());
    // Qualified keys put the qualifier annotation in front of the type. Both settings are
    // IntLocalSetting, so the SystolicNorm and DiastolicNorm prefixes are what make them resolve
    // to two different bindings.
    systolicNormSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.SystolicNorm()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", PlotScreen.Presenter.class, getClass().getClassLoader());
    diastolicNormSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.DiastolicNorm()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", PlotScreen.Presenter.class, getClass().getClassLoader());
    synchronizer = (Binding<MDDSynchronizer>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", PlotScreen.Presenter.class, getClass().getClassLoader());
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", PlotScreen.Presenter.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass, not for constructing
    // one, because the presenter object already exists when this binding is used.
    supertype = (Binding<PlotPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.PlotPresenter", PlotScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<PlotScreen.Presenter>}.
   */
  @Override
  public PlotScreen.Presenter get() {
    // The protected no-argument constructor is reachable because this adapter is in the same
    // package. Injected fields are still null inside that constructor.
    PlotScreen.Presenter result = new PlotScreen.Presenter();
    injectMembers(result);
    return result;
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(bloodPressureDao);
    injectMembersBindings.add(dataChangedObservable);
    injectMembersBindings.add(systolicNormSetting);
    injectMembersBindings.add(diastolicNormSetting);
    injectMembersBindings.add(synchronizer);
    injectMembersBindings.add(activityLifecycleOwner);
    // The superclass binding is listed as well, so checks on the graph also follow dependencies
    // that come from PlotPresenter's fields.
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@literal @}{@code Inject} annotated fields in the given
   * instance, satisfying the contract for {@code Provider<PlotScreen.Presenter>}.
   */
  @Override
  public void injectMembers(PlotScreen.Presenter object) {
    // These direct field writes depend on the fields being package-visible or protected and on
    // this class sharing the presenter's package.
    object.actionBarPresenter = actionBarPresenter.get();
    object.bloodPressureDao = bloodPressureDao.get();
    object.dataChangedObservable = dataChangedObservable.get();
    object.systolicNormSetting = systolicNormSetting.get();
    object.diastolicNormSetting = diastolicNormSetting.get();
    object.synchronizer = synchronizer.get();
    object.activityLifecycleOwner = activityLifecycleOwner.get();
    // Inherited fields are filled last, so until this line the presenter has its own dependencies
    // but not those of its superclass.
    supertype.injectMembers(object);
  }
}
