/*
 * Builds and injects SynchronizationSettingsScreen.Presenter for Dagger. The linker first calls
 * attach, which looks up a binding for each injected field by its key, plus the members binding of
 * CommonPresenter. getDependencies then reports all of them as members-injection dependencies. get
 * and injectMembers read those bindings, so they only work after attach has run, because the
 * fields are null before that.
 */
package org.jalmeno.yar.mandala.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

public final class SynchronizationSettingsScreen$Presenter$$InjectAdapter extends Binding<SynchronizationSettingsScreen.Presenter> {
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
  private Binding<BooleanLocalSetting> userAgreedWithSynchronizationSetting;
  private Binding<MDDSynchronizer> synchronizer;
  private Binding<CommonPresenter> supertype;

  public SynchronizationSettingsScreen$Presenter$$InjectAdapter() {
    // The arguments are the provide key, the members key, singleton set to true, and the class
    // that requires the binding.
    super("org.jalmeno.yar.mandala.screen.SynchronizationSettingsScreen$Presenter", "members/org.jalmeno.yar.mandala.screen.SynchronizationSettingsScreen$Presenter", true, SynchronizationSettingsScreen.Presenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", SynchronizationSettingsScreen.Presenter.class, SynchronizationSettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", SynchronizationSettingsScreen.Presenter.class, SynchronizationSettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // The qualifier annotation is part of the key, so this resolves the agreement flag rather than
    // any plain BooleanLocalSetting binding.
    userAgreedWithSynchronizationSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserAgreedWithSynchronization()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", SynchronizationSettingsScreen.Presenter.class, SynchronizationSettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    synchronizer = (Binding<MDDSynchronizer>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", SynchronizationSettingsScreen.Presenter.class, SynchronizationSettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // The extra arguments mark this as a library request that does not require CommonPresenter to
    // have injectable members.
    supertype = (Binding<CommonPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.CommonPresenter", SynchronizationSettingsScreen.Presenter.class, SynchronizationSettingsScreen$Presenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings because the constructor takes no arguments; all five bindings
    // are only needed for field injection.
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(activityLifecycleOwner);
    injectMembersBindings.add(userAgreedWithSynchronizationSetting);
    injectMembersBindings.add(synchronizer);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SynchronizationSettingsScreen.Presenter get() {
    SynchronizationSettingsScreen.Presenter result = new SynchronizationSettingsScreen.Presenter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SynchronizationSettingsScreen.Presenter object) {
    object.actionBarPresenter = actionBarPresenter.get();
    object.activityLifecycleOwner = activityLifecycleOwner.get();
    object.userAgreedWithSynchronizationSetting = userAgreedWithSynchronizationSetting.get();
    object.synchronizer = synchronizer.get();
    // Superclass fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
