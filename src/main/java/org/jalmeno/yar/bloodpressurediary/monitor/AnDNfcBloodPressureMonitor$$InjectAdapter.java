/*
 * Fills both injected fields of AnDNfcBloodPressureMonitor for Dagger. attach looks up the
 * BloodPressureDao and Context bindings, getDependencies reports them as members-injection
 * dependencies, and injectMembers copies each value into the instance. It has no provide key and
 * no superclass binding, so it only injects members into an instance that already exists, as
 * happens when the monitor's constructor calls inject on the object graph.
 */
package org.jalmeno.yar.bloodpressurediary.monitor;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;

/**
 * A type-safe Binding implementation for {@code AnDNfcBloodPressureMonitor}
 * that performs direct field injections.
 */
public final class AnDNfcBloodPressureMonitor$$InjectAdapter extends Binding<AnDNfcBloodPressureMonitor> {
  private Binding<BloodPressureDao> bloodPressureDao;
  private Binding<Context> context;

  public AnDNfcBloodPressureMonitor$$InjectAdapter() {
    super(null, "members/org.jalmeno.yar.bloodpressurediary.monitor.AnDNfcBloodPressureMonitor", false, org.jalmeno.yar.bloodpressurediary.monitor.AnDNfcBloodPressureMonitor.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bloodPressureDao = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", AnDNfcBloodPressureMonitor.class, org.jalmeno.yar.bloodpressurediary.monitor.AnDNfcBloodPressureMonitor$$InjectAdapter.class.getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", AnDNfcBloodPressureMonitor.class, org.jalmeno.yar.bloodpressurediary.monitor.AnDNfcBloodPressureMonitor$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bloodPressureDao);
    injectMembersBindings.add(context);
  }

  @Override
  public void injectMembers(AnDNfcBloodPressureMonitor object) {
    // The DAO is set first, then the context. No superclass members are injected.
    object.bloodPressureDao = bloodPressureDao.get();
    object.context = context.get();
  }

}
