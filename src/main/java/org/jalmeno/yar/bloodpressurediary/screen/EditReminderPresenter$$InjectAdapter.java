/*
 * Performs field injection for EditReminderPresenter. attach resolves one binding for each
 * injected field, including the IntLocalSetting qualified by CurrentUser, plus the member
 * injection binding of CommonPresenter. injectMembers then assigns each field from its binding and
 * lets the CommonPresenter binding fill the inherited fields. There is no get override and no
 * provide key, so the binding serves member injection only.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

/**
 * A binding from a {@link dagger.ObjectGraph} to {@link EditReminderPresenter}.
 */
public final class EditReminderPresenter$$InjectAdapter extends Binding<EditReminderPresenter> {
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<IntLocalSetting> currentUserSetting;
  private Binding<SystemUtils> systemUtils;
  private Binding<RemindersDao> remindersDao;
  private Binding<MDDSynchronizer> mddSynchronizer;
  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
  private Binding<CommonPresenter> supertype;

  public EditReminderPresenter$$InjectAdapter() {
    // A null provide key with only a members key means this binding injects existing objects
    // rather than supplying new ones; false marks it as not singleton.
    super(null, "members/org.jalmeno.yar.bloodpressurediary.screen.EditReminderPresenter", false, EditReminderPresenter.class);
  }

  @Override public void attach(Linker linker) {
    actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", EditReminderPresenter.class, EditReminderPresenter$$InjectAdapter.class.getClassLoader());
    // The key begins with the CurrentUser qualifier, so it resolves the qualified setting and not
    // an unqualified IntLocalSetting.
    currentUserSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", EditReminderPresenter.class, EditReminderPresenter$$InjectAdapter.class.getClassLoader());
    systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", EditReminderPresenter.class, EditReminderPresenter$$InjectAdapter.class.getClassLoader());
    remindersDao = (Binding<RemindersDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao", EditReminderPresenter.class, EditReminderPresenter$$InjectAdapter.class.getClassLoader());
    mddSynchronizer = (Binding<MDDSynchronizer>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", EditReminderPresenter.class, EditReminderPresenter$$InjectAdapter.class.getClassLoader());
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", EditReminderPresenter.class, EditReminderPresenter$$InjectAdapter.class.getClassLoader());
    // False and true ask for the parent's members binding without requiring CommonPresenter to
    // declare injections itself.
    supertype = (Binding<CommonPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.CommonPresenter", EditReminderPresenter.class, EditReminderPresenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * All seven bindings go into injectMembersBindings and none into getBindings, since construction
   * needs nothing from this adapter.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(currentUserSetting);
    injectMembersBindings.add(systemUtils);
    injectMembersBindings.add(remindersDao);
    injectMembersBindings.add(mddSynchronizer);
    injectMembersBindings.add(activityLifecycleOwner);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(EditReminderPresenter object) {
    // The fields are assigned directly, which works because EditReminderPresenter declares them
    // package-private in this same package.
    object.actionBarPresenter = actionBarPresenter.get();
    object.currentUserSetting = currentUserSetting.get();
    object.systemUtils = systemUtils.get();
    object.remindersDao = remindersDao.get();
    object.mddSynchronizer = mddSynchronizer.get();
    object.activityLifecycleOwner = activityLifecycleOwner.get();
    // This class's own fields are set first, then CommonPresenter's inherited fields.
    supertype.injectMembers(object);
  }
}
