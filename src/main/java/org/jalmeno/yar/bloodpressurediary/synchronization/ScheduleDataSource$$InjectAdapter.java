package org.jalmeno.yar.bloodpressurediary.synchronization;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

/**
 * A binding of {@code ScheduleDataSource} members.
 * @generated
 */
public final class ScheduleDataSource$$InjectAdapter extends Binding<ScheduleDataSource> {
  private Binding<IntLocalSetting> scheduleSequenceSetting;

  public ScheduleDataSource$$InjectAdapter() {
    super("org.jalmeno.yar.bloodpressurediary.synchronization.ScheduleDataSource", "members/org.jalmeno.yar.bloodpressurediary.synchronization.ScheduleDataSource", false, ScheduleDataSource.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    scheduleSequenceSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ScheduleSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", ScheduleDataSource.class, ScheduleDataSource$$InjectAdapter.class.getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(scheduleSequenceSetting);
  }
  @Override
  public ScheduleDataSource get() {
    ScheduleDataSource result = new ScheduleDataSource();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(ScheduleDataSource object) {
    object.scheduleSequenceSetting = scheduleSequenceSetting.get();
  }
}
