/*
 * Builds and injects SettingsScreen.Presenter through Dagger's binding graph. The linker first
 * calls attach, which resolves one binding per injected field plus a members binding for the
 * SettingsPresenter superclass. Then get constructs a presenter, and injectMembers copies each
 * binding's value into the matching field before the superclass binding fills the inherited
 * fields. getDependencies reports the same bindings, so the graph knows everything this presenter
 * needs. attach must run before get or injectMembers, because the binding fields stay null until
 * it does.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.screen.SettingsPresenter;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;

public final class SettingsScreen$Presenter$$InjectAdapter extends Binding<SettingsScreen.Presenter> {
  private Binding<IntFromStringLocalSetting> usedBPMonitorSetting;
  private Binding<BooleanLocalSetting> shouldShowMeasurementRetrievingHintSetting;
  private Binding<BooleanLocalSetting> bluetoothPermissionDialogShownPreference;
  private Binding<BooleanLocalSetting> postNotificationPermissionDialogShown;
  private Binding<MeasurementReceiveServiceStarter> measurementReceiveServiceStarter;
  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
  private Binding<SystemUtils> systemUtils;
  private Binding<SettingsPresenter> supertype;

  public SettingsScreen$Presenter$$InjectAdapter() {
    // The provide key and the members key both name the nested Presenter class. The true flag
    // marks the binding as singleton, matching the @Singleton annotation on the presenter, so the
    // graph keeps one shared instance.
    super("org.jalmeno.yar.bloodpressurediary.screen.SettingsScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.SettingsScreen$Presenter", true, SettingsScreen.Presenter.class);
  }

  /**
   * Used internally to link bindings/provides together.
   */
  @Override
  public void attach(Linker linker) {
    // A qualified key puts the qualifier annotation in front of the type name. This is why the
    // three BooleanLocalSetting fields below resolve to three distinct bindings even though they
    // share one type.
    usedBPMonitorSetting = (Binding<IntFromStringLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor()/org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting", SettingsScreen.Presenter.class, SettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    shouldShowMeasurementRetrievingHintSetting = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.ShouldShowMeasurementRetrievingHint()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", SettingsScreen.Presenter.class, SettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    bluetoothPermissionDialogShownPreference = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.BluetoothPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", SettingsScreen.Presenter.class, SettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    postNotificationPermissionDialogShown = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.PostNotificationPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", SettingsScreen.Presenter.class, SettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    measurementReceiveServiceStarter = (Binding<MeasurementReceiveServiceStarter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter", SettingsScreen.Presenter.class, SettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", SettingsScreen.Presenter.class, SettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", SettingsScreen.Presenter.class, SettingsScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // The members/ key asks only for field injection of the superclass, not for a way to construct
    // it. The false flag lets the request succeed even if SettingsPresenter declares no injectable
    // members.
    supertype = (Binding<SettingsPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.SettingsPresenter", SettingsScreen.Presenter.class, SettingsScreen$Presenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public SettingsScreen.Presenter get() {
    // The no-argument constructor is called directly and the fields are filled right after, so a
    // presenter returned here is fully populated. Because the binding is a singleton, the graph
    // caches the result rather than calling this again.
    SettingsScreen.Presenter result = new SettingsScreen.Presenter();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields on the provided instance.
   */
  @Override
  public void injectMembers(SettingsScreen.Presenter object) {
    object.usedBPMonitorSetting = usedBPMonitorSetting.get();
    object.shouldShowMeasurementRetrievingHintSetting = shouldShowMeasurementRetrievingHintSetting.get();
    object.bluetoothPermissionDialogShownPreference = bluetoothPermissionDialogShownPreference.get();
    object.postNotificationPermissionDialogShown = postNotificationPermissionDialogShown.get();
    object.measurementReceiveServiceStarter = measurementReceiveServiceStarter.get();
    object.activityLifecycleOwner = activityLifecycleOwner.get();
    object.systemUtils = systemUtils.get();
    // Inherited fields are filled last, by the superclass members binding resolved in attach.
    supertype.injectMembers(object);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members-injection set and none into the provision set. The
    // presenter's constructor takes no arguments, so all of its dependencies arrive through
    // fields.
    injectMembersBindings.add(usedBPMonitorSetting);
    injectMembersBindings.add(shouldShowMeasurementRetrievingHintSetting);
    injectMembersBindings.add(bluetoothPermissionDialogShownPreference);
    injectMembersBindings.add(postNotificationPermissionDialogShown);
    injectMembersBindings.add(measurementReceiveServiceStarter);
    injectMembersBindings.add(activityLifecycleOwner);
    injectMembersBindings.add(systemUtils);
    injectMembersBindings.add(supertype);
  }

}
