/*
 * Builds BloodPressureDataSource instances for the Dagger object graph and fills their two
 * sequence fields. attach runs first and asks the linker for IntLocalSetting bindings keyed by the
 * Sequence and ContextDataSequence qualifiers. get creates the object with its no-argument
 * constructor and hands it to injectMembers, which copies each binding's value into the matching
 * protected field. getDependencies reports both bindings as member-injection dependencies, so the
 * linker resolves them before use.
 */
package org.jalmeno.yar.bloodpressurediary.synchronization;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

public final class BloodPressureDataSource$$InjectAdapter extends Binding<BloodPressureDataSource> {
  private Binding<IntLocalSetting> sequenceSetting;
  private Binding<IntLocalSetting> contextDataSequenceSetting;

  public BloodPressureDataSource$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call builds a new
    // instance.
    super("org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureDataSource", "members/org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureDataSource", false, BloodPressureDataSource.class);
  }

  @Override
  public void attach(Linker linker) {
    sequenceSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.Sequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", BloodPressureDataSource.class, getClass().getClassLoader());
    contextDataSequenceSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ContextDataSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", BloodPressureDataSource.class, getClass().getClassLoader());
  }

  @Override
  public BloodPressureDataSource get() {
    BloodPressureDataSource result = new BloodPressureDataSource();
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(sequenceSetting);
    injectMembersBindings.add(contextDataSequenceSetting);
  }

  @Override
  public void injectMembers(BloodPressureDataSource object) {
    object.sequenceSetting = sequenceSetting.get();
    object.contextDataSequenceSetting = contextDataSequenceSetting.get();
  }
}
