/*
 * Builds and fills MedicationReminderScreen.Presenter for the dependency graph. attach must run
 * first: it looks up one binding per dependency by string key, and until then every binding field
 * is null. get constructs the presenter with the Reminder from its constructor binding, then
 * injectMembers sets the four annotated fields and passes the object to the CommonPresenter
 * members binding. getDependencies reports the same bindings, split into constructor and field
 * sets, so the graph can link and check them.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.model.Reminder;
import org.jalmeno.yar.bloodpressurediary.persistence.MedicationsDao;
import org.jalmeno.yar.bloodpressurediary.screen.MedicationReminderScreen.Presenter;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

/**
 * A {@link Binding} implementation which can inject the members of class {@link Presenter}.
 */
public final class MedicationReminderScreen$Presenter$$InjectAdapter extends Binding<Presenter> {
  private Binding<Reminder> parameter_reminder;
  private Binding<ActionBarPresenter> field_actionBarPresenter;
  private Binding<MedicationsDao> field_medicationsDao;
  private Binding<MDDSynchronizer> field_mddSynchronizer;
  private Binding<ActivityLifecycleOwner> field_activityLifecycleOwner;
  private Binding<CommonPresenter> supertype;

  public MedicationReminderScreen$Presenter$$InjectAdapter() {
    // The first key serves whole instances and the members/ key serves field injection of an
    // existing object; true makes the binding singleton, matching the @Singleton on Presenter.
    super("org.jalmeno.yar.bloodpressurediary.screen.MedicationReminderScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.MedicationReminderScreen$Presenter", true, Presenter.class);
  }

  @Override public void attach(Linker linker) {
    parameter_reminder = (Binding<Reminder>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.model.Reminder", Presenter.class, getClass().getClassLoader());
    field_actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", Presenter.class, getClass().getClassLoader());
    field_medicationsDao = (Binding<MedicationsDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.MedicationsDao", Presenter.class, getClass().getClassLoader());
    field_mddSynchronizer = (Binding<MDDSynchronizer>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", Presenter.class, getClass().getClassLoader());
    field_activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", Presenter.class, getClass().getClassLoader());
    // The two extra arguments relax the checks on this request, so CommonPresenter can be linked
    // even if it has no injectable members of its own.
    supertype = (Binding<CommonPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.CommonPresenter", Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public Presenter get() {
    // Constructor injection happens before field injection, so the injected fields are still null
    // while the Presenter constructor runs.
    Presenter result = new Presenter(parameter_reminder.get());
    injectMembers(result);
    return result;
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the Reminder feeds the constructor; every other binding belongs to field or superclass
    // injection.
    getBindings.add(parameter_reminder);
    injectMembersBindings.add(field_actionBarPresenter);
    injectMembersBindings.add(field_medicationsDao);
    injectMembersBindings.add(field_mddSynchronizer);
    injectMembersBindings.add(field_activityLifecycleOwner);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(Presenter object) {
    object.actionBarPresenter = field_actionBarPresenter.get();
    object.medicationsDao = field_medicationsDao.get();
    object.mddSynchronizer = field_mddSynchronizer.get();
    object.activityLifecycleOwner = field_activityLifecycleOwner.get();
    // Superclass members are filled last, after this class's own fields.
    supertype.injectMembers(object);
  }
}
