/*
 * Supplies FCMUtils to Dagger 1 entirely through member injection: get calls the no-argument
 * constructor and then injectMembers assigns the four protected fields. attach resolves those
 * bindings through the Linker beforehand. getDependencies lists all four as member-injection
 * dependencies and leaves the construction set empty.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

public final class FCMUtils$$InjectAdapter extends Binding<FCMUtils> {
  private Binding<LongLocalSetting> lastSynchronizationDateSetting;
  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
  private Binding<SystemUtils> systemUtils;
  private Binding<MDDSynchronizer> synchronizer;

  public FCMUtils$$InjectAdapter() {
    super("org.jalmeno.yar.bloodpressurediary.util.FCMUtils", "members/org.jalmeno.yar.bloodpressurediary.util.FCMUtils", false, FCMUtils.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key carries the LastSynchronizationDate qualifier, so this links to the LongLocalSetting
    // bound under that annotation rather than to an unqualified one.
    lastSynchronizationDateSetting = (Binding<LongLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.LastSynchronizationDate()/org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting", FCMUtils.class, FCMUtils$$InjectAdapter.class.getClassLoader());
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", FCMUtils.class, FCMUtils$$InjectAdapter.class.getClassLoader());
    systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", FCMUtils.class, FCMUtils$$InjectAdapter.class.getClassLoader());
    synchronizer = (Binding<MDDSynchronizer>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", FCMUtils.class, FCMUtils$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public FCMUtils get() {
    // All four fields are still null right after construction and are set only by the following
    // injectMembers call.
    FCMUtils result = new FCMUtils();
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(lastSynchronizationDateSetting);
    injectMembersBindings.add(activityLifecycleOwner);
    injectMembersBindings.add(systemUtils);
    injectMembersBindings.add(synchronizer);
  }

  @Override
  public void injectMembers(FCMUtils object) {
    // Assigns protected fields directly, which works only while FCMUtils stays in this package.
    object.lastSynchronizationDateSetting = lastSynchronizationDateSetting.get();
    object.activityLifecycleOwner = activityLifecycleOwner.get();
    object.systemUtils = systemUtils.get();
    object.synchronizer = synchronizer.get();
  }
}
