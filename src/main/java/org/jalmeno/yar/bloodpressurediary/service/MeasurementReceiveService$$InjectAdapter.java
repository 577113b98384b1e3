/*
 * Wires the four injected fields of MeasurementReceiveService for a Dagger 1 object graph. attach
 * asks the Linker for one binding per field, keyed by type name and, for the two settings, by a
 * qualifier prefix. getDependencies reports those bindings as members-injection dependencies so
 * the graph can link them. injectMembers copies each binding's value into the service's
 * package-private fields. attach must run before injectMembers or get, because the binding fields
 * stay null until then.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;

public final class MeasurementReceiveService$$InjectAdapter extends Binding<MeasurementReceiveService> {
  private Binding<IntFromStringLocalSetting> usedBPMonitorSetting;

  private Binding<IntLocalSetting> previousServiceStateSetting;

  private Binding<DataChangedObservable> dataChangedObservable;

  private Binding<GoogleAnalyticsHelper> googleAnalyticsHelper;

  public MeasurementReceiveService$$InjectAdapter() {
    // Both keys name the same class; the "members/" key is the one used for field injection. The
    // false argument marks the binding as not a singleton, and get() builds a new service on each
    // call.
    super("org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveService", "members/org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveService", false, MeasurementReceiveService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The "@...()/" prefix limits the lookup to bindings carrying that qualifier, matching the
    // @UsedBPMonitor and @PreviousServiceState annotations on the service fields.
    usedBPMonitorSetting = (Binding<IntFromStringLocalSetting>)linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.UsedBPMonitor()/org.jalmeno.yar.bloodpressurediary.settings.wrapper.IntFromStringLocalSetting", MeasurementReceiveService.class, MeasurementReceiveService$$InjectAdapter.class.getClassLoader());
    previousServiceStateSetting = (Binding<IntLocalSetting>)linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.PreviousServiceState()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", MeasurementReceiveService.class, MeasurementReceiveService$$InjectAdapter.class.getClassLoader());
    dataChangedObservable = (Binding<DataChangedObservable>)linker.requestBinding("org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable", MeasurementReceiveService.class, MeasurementReceiveService$$InjectAdapter.class.getClassLoader());
    googleAnalyticsHelper = (Binding<GoogleAnalyticsHelper>)linker.requestBinding("org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper", MeasurementReceiveService.class, MeasurementReceiveService$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The bindings go only into injectMembersBindings, and getBindings is left untouched, because
    // the service receives these values through fields rather than constructor parameters.
    injectMembersBindings.add(usedBPMonitorSetting);
    injectMembersBindings.add(previousServiceStateSetting);
    injectMembersBindings.add(dataChangedObservable);
    injectMembersBindings.add(googleAnalyticsHelper);
  }

  @Override
  public void injectMembers(MeasurementReceiveService object) {
    object.usedBPMonitorSetting = usedBPMonitorSetting.get();
    object.previousServiceStateSetting = previousServiceStateSetting.get();
    object.dataChangedObservable = dataChangedObservable.get();
    object.googleAnalyticsHelper = googleAnalyticsHelper.get();
  }

  /**
   * Uses the no-argument constructor and then field injection, so the returned service has all
   * four fields set before anyone uses it.
   */
  @Override
  public MeasurementReceiveService get() {
    MeasurementReceiveService result = new MeasurementReceiveService();
    injectMembers(result);
    return result;
  }
}
