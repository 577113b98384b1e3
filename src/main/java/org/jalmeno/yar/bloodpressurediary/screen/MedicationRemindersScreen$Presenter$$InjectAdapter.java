/*
 * Creates and injects MedicationRemindersScreen.Presenter through the dependency graph. attach
 * resolves four field dependencies and the SlidePagePresenter members binding by key, and it must
 * run before get or injectMembers, which read those bindings. get uses the no-argument
 * constructor, so every dependency arrives through a field. For that reason getDependencies puts
 * all of them in the members set and none in the constructor set.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.screen.MedicationRemindersScreen.Presenter;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.SlidePagePresenter;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

/**
 * A {@link Binding} implementation which can inject the members of class {@link Presenter}.
 */
public final class MedicationRemindersScreen$Presenter$$InjectAdapter extends Binding<Presenter> {
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<RemindersDao> remindersDao;
  private Binding<GooglePlayBillingManager> googlePlayBillingManager;
  private Binding<BooleanLocalSetting> isMedicationEnabledSetting;
  private Binding<SlidePagePresenter> supertype;

  public MedicationRemindersScreen$Presenter$$InjectAdapter() {
    // true marks the binding singleton, matching @Singleton on Presenter; the members/ key serves
    // field injection of an instance that already exists.
    super("org.jalmeno.yar.bloodpressurediary.screen.MedicationRemindersScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.MedicationRemindersScreen$Presenter", true, Presenter.class);
  }

  @Override public void attach(Linker linker) {
    actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", Presenter.class, getClass().getClassLoader());
    remindersDao = (Binding<RemindersDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao", Presenter.class, getClass().getClassLoader());
    googlePlayBillingManager = (Binding<GooglePlayBillingManager>) linker.requestBinding("org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager", Presenter.class, getClass().getClassLoader());
    // The key carries the IsMedicationEnabled qualifier, so only a BooleanLocalSetting bound with
    // that qualifier matches, not an unqualified one.
    isMedicationEnabledSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsMedicationEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", Presenter.class, getClass().getClassLoader());
    // The extra flags let SlidePagePresenter be linked without it needing injectable members of
    // its own.
    supertype = (Binding<SlidePagePresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.SlidePagePresenter", Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override public Presenter get() {
    // Its fields stay null until injectMembers runs on the next line.
    Presenter result = new Presenter();
    injectMembers(result);
    return result;
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(remindersDao);
    injectMembersBindings.add(googlePlayBillingManager);
    injectMembersBindings.add(isMedicationEnabledSetting);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(Presenter object) {
    object.actionBarPresenter = actionBarPresenter.get();
    object.remindersDao = remindersDao.get();
    object.googlePlayBillingManager = googlePlayBillingManager.get();
    object.isMedicationEnabledSetting = isMedicationEnabledSetting.get();
    // Superclass fields are filled after this class's own fields.
    supertype.injectMembers(object);
  }
}
