/*
 * Fills the injected field of AnDConnectionListener for Dagger. attach looks up the
 * BloodPressureDao binding and the members binding of BluetoothConnectionListener, and
 * getDependencies reports both as members-injection dependencies. injectMembers sets the field,
 * then lets the superclass binding inject its own members. The constructor passes no provide key,
 * so this binding only injects members into an existing instance and is not a singleton.
 */
package org.jalmeno.yar.bloodpressurediary.monitor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;

/**
 * A type-safe Binding implementation for {@code AnDConnectionListener}
 * that performs direct field injections.
 */
public final class AnDConnectionListener$$InjectAdapter extends Binding<AnDConnectionListener> {
  private Binding<BloodPressureDao> bloodPressureDao;
  private Binding<BluetoothConnectionListener> supertype;

  public AnDConnectionListener$$InjectAdapter() {
    super(null, "members/org.jalmeno.yar.bloodpressurediary.monitor.AnDConnectionListener", false, org.jalmeno.yar.bloodpressurediary.monitor.AnDConnectionListener.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    bloodPressureDao = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", AnDConnectionListener.class, org.jalmeno.yar.bloodpressurediary.monitor.AnDConnectionListener$$InjectAdapter.class.getClassLoader());
    // The trailing flags accept a superclass binding that has no injected members of its own.
    supertype = (Binding<BluetoothConnectionListener>) linker.requestBinding("members/org.jalmeno.yar.bloodpressurediary.monitor.BluetoothConnectionListener", AnDConnectionListener.class, org.jalmeno.yar.bloodpressurediary.monitor.AnDConnectionListener$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bloodPressureDao);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(AnDConnectionListener object) {
    object.bloodPressureDao = bloodPressureDao.get();
    supertype.injectMembers(object);
  }

}
