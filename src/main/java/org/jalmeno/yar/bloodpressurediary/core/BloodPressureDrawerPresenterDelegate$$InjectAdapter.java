/*
 * Wires BloodPressureDrawerPresenterDelegate into a Dagger object graph. attach looks up one
 * binding for each injected field, plus the members binding of the parent class. getDependencies
 * reports those bindings to the graph, and get builds a new instance and fills it through
 * injectMembers. attach must run before get or injectMembers, because both read the binding fields
 * that attach sets. The two BooleanLocalSetting fields are told apart only by the qualifier prefix
 * in their keys.
 */
package org.jalmeno.yar.bloodpressurediary.core;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.navigationdrawer.MedicalDiaryDrawerPresenterDelegate;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;

/**
 * A {@code javax.inject.Provider} implementation for {@link BloodPressureDrawerPresenterDelegate}.
 * Injects its dependencies.
 */
public final class BloodPressureDrawerPresenterDelegate$$InjectAdapter extends Binding<BloodPressureDrawerPresenterDelegate> {
  private Binding<BooleanLocalSetting> postNotificationPermissionDialogShown;
  private Binding<UserDao> userDao;
  private Binding<GooglePlayBillingManager> googlePlayBillingManager;
  private Binding<BooleanLocalSetting> isMultiUserEnabledSetting;
  /**
   * Members-only binding for MedicalDiaryDrawerPresenterDelegate, used so that fields declared in
   * the parent class are injected too.
   */
  private Binding<MedicalDiaryDrawerPresenterDelegate> supertype;

  /**
   * Creates a new binding to {@link BloodPressureDrawerPresenterDelegate}, injecting its
   * dependencies.
   */
  public BloodPressureDrawerPresenterDelegate$$InjectAdapter() {
    // The first key provides the type and the "members/" key injects fields into an existing
    // object. true marks the binding as a singleton, matching the class's @Singleton.
    super("org.jalmeno.yar.bloodpressurediary.core.BloodPressureDrawerPresenterDelegate", "members/org.jalmeno.yar.bloodpressurediary.core.BloodPressureDrawerPresenterDelegate", true, BloodPressureDrawerPresenterDelegate.class);
  }

  /**
   * Attach method for this {@code Binding}.
   *
   * @param linker containing this {@code Binding} and all other known {@code Binding}s.
   */
  @Override public void attach(Linker linker) {
    // A qualified key is "@Qualifier()/type", so this setting and isMultiUserEnabledSetting
    // resolve to different bindings even though both are BooleanLocalSetting.
    postNotificationPermissionDialogShown = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.PostNotificationPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", BloodPressureDrawerPresenterDelegate.class, BloodPressureDrawerPresenterDelegate$$InjectAdapter.class.getClassLoader());
    userDao = (Binding<UserDao>) linker.requestBinding("org.jalmeno.yar.mandala.persistance.UserDao", BloodPressureDrawerPresenterDelegate.class, BloodPressureDrawerPresenterDelegate$$InjectAdapter.class.getClassLoader());
    googlePlayBillingManager = (Binding<GooglePlayBillingManager>) linker.requestBinding("org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager", BloodPressureDrawerPresenterDelegate.class, BloodPressureDrawerPresenterDelegate$$InjectAdapter.class.getClassLoader());
    isMultiUserEnabledSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.IsMultiUserEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", BloodPressureDrawerPresenterDelegate.class, BloodPressureDrawerPresenterDelegate$$InjectAdapter.class.getClassLoader());
    // The supertype is requested by its "members/" key, so only its field injection is bound and
    // not its construction.
    supertype = (Binding<MedicalDiaryDrawerPresenterDelegate>) linker.requestBinding("members/org.jalmeno.yar.mandala.navigationdrawer.MedicalDiaryDrawerPresenterDelegate", BloodPressureDrawerPresenterDelegate.class, BloodPressureDrawerPresenterDelegate$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<BloodPressureDrawerPresenterDelegate>}.
   *
   * @return The fully provisioned instance.
   */
  @Override public BloodPressureDrawerPresenterDelegate get() {
    // Uses the no-argument constructor and then the same field injection as injectMembers; get
    // itself builds a fresh object on every call.
    BloodPressureDrawerPresenterDelegate result = new BloodPressureDrawerPresenterDelegate();
    injectMembers(result);
    return result;
  }

  /**
   * Collects the bindings needed to inject the members of
   * {@link BloodPressureDrawerPresenterDelegate}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into injectMembersBindings and none into getBindings, because the
    // constructor takes no parameters.
    injectMembersBindings.add(postNotificationPermissionDialogShown);
    injectMembersBindings.add(userDao);
    injectMembersBindings.add(googlePlayBillingManager);
    injectMembersBindings.add(isMultiUserEnabledSetting);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(BloodPressureDrawerPresenterDelegate object) {
    // Own fields are set first; supertype.injectMembers then fills the fields declared in the
    // parent class.
    object.postNotificationPermissionDialogShown = postNotificationPermissionDialogShown.get();
    object.userDao = userDao.get();
    object.googlePlayBillingManager = googlePlayBillingManager.get();
    object.isMultiUserEnabledSetting = isMultiUserEnabledSetting.get();
    supertype.injectMembers(object);
  }

}
