/*
 * Builds and field-injects BloodPressureRemindersScreen.Presenter for Dagger. attach must run
 * before anything else: it asks the Linker for the five field bindings and for the members binding
 * of SlidePagePresenter. getDependencies reports those bindings so the graph can be validated. get
 * constructs a Presenter with its no-argument constructor and passes it to injectMembers, which
 * sets the presenter's own fields and then lets the supertype binding fill the inherited ones.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.SlidePagePresenter;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

/**
 * A binding for {@link BloodPressureRemindersScreen.Presenter}.
 */
@SuppressWarnings("unchecked")
public final class BloodPressureRemindersScreen$Presenter$$InjectAdapter extends Binding<BloodPressureRemindersScreen.Presenter> {
  /**
   * Each binding field stays null until attach runs, so calling get or injectMembers before
   * linking throws NullPointerException.
   */
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<RemindersDao> remindersDao;
  private Binding<IntLocalSetting> currentUserSetting;
  private Binding<BooleanLocalSetting> isAlarmEnabledSetting;
  private Binding<GooglePlayBillingManager> googlePlayBillingManager;
  private Binding<SlidePagePresenter> supertype;

  public BloodPressureRemindersScreen$Presenter$$InjectAdapter() {
    // The arguments are the provision key, the members key, true for singleton (matching
    // @Singleton on Presenter) and the class, so the graph keeps one Presenter per graph.
    super("org.jalmeno.yar.bloodpressurediary.screen.BloodPressureRemindersScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.BloodPressureRemindersScreen$Presenter", true, BloodPressureRemindersScreen.Presenter.class);
  }

  @Override public void attach(Linker linker) {
    actionBarPresenter = (Binding<ActionBarPresenter>)linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", BloodPressureRemindersScreen.Presenter.class, getClass().getClassLoader());
    remindersDao = (Binding<RemindersDao>)linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao", BloodPressureRemindersScreen.Presenter.class, getClass().getClassLoader());
    // The qualifier annotation is part of the key, before the slash, so @CurrentUser
    // IntLocalSetting is resolved separately from any unqualified IntLocalSetting binding. The
    // same holds for the @IsAlarmEnabled key on the next line.
    currentUserSetting = (Binding<IntLocalSetting>)linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", BloodPressureRemindersScreen.Presenter.class, getClass().getClassLoader());
    isAlarmEnabledSetting = (Binding<BooleanLocalSetting>)linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsAlarmEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", BloodPressureRemindersScreen.Presenter.class, getClass().getClassLoader());
    googlePlayBillingManager = (Binding<GooglePlayBillingManager>)linker.requestBinding("org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager", BloodPressureRemindersScreen.Presenter.class, getClass().getClassLoader());
    // false is passed for mustHaveInjections, so this members binding is accepted even if
    // SlidePagePresenter declares no injected fields of its own.
    supertype = (Binding<SlidePagePresenter>)linker.requestBinding("members/org.jalmeno.yar.mandala.screen.SlidePagePresenter", BloodPressureRemindersScreen.Presenter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * All six bindings go into the members-injection set and none into getBindings, because the
   * Presenter constructor takes no arguments.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(remindersDao);
    injectMembersBindings.add(currentUserSetting);
    injectMembersBindings.add(isAlarmEnabledSetting);
    injectMembersBindings.add(googlePlayBillingManager);
    injectMembersBindings.add(supertype);
  }

  @Override public BloodPressureRemindersScreen.Presenter get() {
    BloodPressureRemindersScreen.Presenter result = new BloodPressureRemindersScreen.Presenter();
    injectMembers(result);
    return result;
  }

  /**
   * Field-injection order: the five direct fields first, then the superclass fields. Direct
   * assignment needs the fields to be visible from this package, which the package-private and
   * protected declarations give.
   */
  @Override public void injectMembers(BloodPressureRemindersScreen.Presenter object) {
    object.actionBarPresenter = actionBarPresenter.get();
    object.remindersDao = remindersDao.get();
    object.currentUserSetting = currentUserSetting.get();
    object.isAlarmEnabledSetting = isAlarmEnabledSetting.get();
    object.googlePlayBillingManager = googlePlayBillingManager.get();
    supertype.injectMembers(object);
  }
}
