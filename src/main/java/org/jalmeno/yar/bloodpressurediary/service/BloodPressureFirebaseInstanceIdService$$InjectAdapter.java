/*
 * Dagger 1 binding that creates and fills a BloodPressureFirebaseInstanceIdService. The linker
 * calls attach first to resolve the two bindings it needs. get then builds the service, and
 * injectMembers sets the synchronizer field before handing the object to the superclass's members
 * binding for its own fields.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import com.google.firebase.iid.FirebaseInstanceIdService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

public final class BloodPressureFirebaseInstanceIdService$$InjectAdapter extends Binding<BloodPressureFirebaseInstanceIdService> {
  private Binding<MDDSynchronizer> synchronizer;
  private Binding<FirebaseInstanceIdService> supertype;

  public BloodPressureFirebaseInstanceIdService$$InjectAdapter() {
    // The false argument marks the binding as non-singleton, so each get call builds a new service
    // instance.
    super("org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseInstanceIdService", "members/org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseInstanceIdService", false, BloodPressureFirebaseInstanceIdService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    synchronizer = (Binding<MDDSynchronizer>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", BloodPressureFirebaseInstanceIdService.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the superclass, not for a way to construct
    // one.
    supertype = (Binding<FirebaseInstanceIdService>) linker.requestBinding("members/com.google.firebase.iid.FirebaseInstanceIdService", BloodPressureFirebaseInstanceIdService.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set because they are used only to fill fields, and none is needed
    // for construction.
    injectMembersBindings.add(synchronizer);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BloodPressureFirebaseInstanceIdService get() {
    BloodPressureFirebaseInstanceIdService result = new BloodPressureFirebaseInstanceIdService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BloodPressureFirebaseInstanceIdService object) {
    object.synchronizer = synchronizer.get();
    supertype.injectMembers(object);
  }

}
