package org.jalmeno.yar.bloodpressurediary.synchronization;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;

/**
 * A binding of {@code MedicationDataSource} members.
 * @generated
 */
public final class MedicationDataSource$$InjectAdapter extends Binding<MedicationDataSource> {
  private Binding<IntLocalSetting> medicationSequenceSetting;
  private Binding<IntLocalSetting> contextDataSequenceSetting;

  public MedicationDataSource$$InjectAdapter() {
    super("org.jalmeno.yar.bloodpressurediary.synchronization.MedicationDataSource", "members/org.jalmeno.yar.bloodpressurediary.synchronization.MedicationDataSource", false, MedicationDataSource.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    medicationSequenceSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.MedicationSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", MedicationDataSource.class, MedicationDataSource$$InjectAdapter.class.getClassLoader());
    contextDataSequenceSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.ContextDataSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", MedicationDataSource.class, MedicationDataSource$$InjectAdapter.class.getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(medicationSequenceSetting);
    injectMembersBindings.add(contextDataSequenceSetting);
  }
  @Override
  public MedicationDataSource get() {
    MedicationDataSource result = new MedicationDataSource();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(MedicationDataSource object) {
    object.medicationSequenceSetting = medicationSequenceSetting.get();
    object.contextDataSequenceSetting = contextDataSequenceSetting.get();
  }
}
