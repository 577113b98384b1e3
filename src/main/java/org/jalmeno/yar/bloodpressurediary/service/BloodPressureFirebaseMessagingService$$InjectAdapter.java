/*
 * Dagger binding for the Firebase messaging service. attach resolves FCMUtils, MDDSynchronizer and
 * the members binding of FirebaseMessagingService. injectMembers sets both fields and then
 * delegates to the supertype. The service's onCreate injects itself through the object graph, and
 * that injection reaches this adapter's injectMembers.
 */
package org.jalmeno.yar.bloodpressurediary.service;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.util.FCMUtils;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;

public final class BloodPressureFirebaseMessagingService$$InjectAdapter extends Binding<BloodPressureFirebaseMessagingService> {
  private Binding<FCMUtils> fcmUtils;
  private Binding<MDDSynchronizer> synchronizer;
  private Binding<FirebaseMessagingService> supertype;

  public BloodPressureFirebaseMessagingService$$InjectAdapter() {
    // The singleton flag is false here: the service class carries no @Singleton, and each injected
    // instance gets its own resolved fields.
    super("org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseMessagingService", "members/org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseMessagingService", false, BloodPressureFirebaseMessagingService.class);
  }

  @Override
  public void attach(Linker linker) {
    fcmUtils = (Binding<FCMUtils>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.util.FCMUtils", BloodPressureFirebaseMessagingService.class, BloodPressureFirebaseMessagingService$$InjectAdapter.class.getClassLoader());
    synchronizer = (Binding<MDDSynchronizer>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", BloodPressureFirebaseMessagingService.class, BloodPressureFirebaseMessagingService$$InjectAdapter.class.getClassLoader());
    // Members injection of the Firebase base class; the extra flags let linking succeed even
    // though that library class declares no injected members.
    supertype = (Binding<FirebaseMessagingService>) linker.requestBinding("members/com.google.firebase.messaging.FirebaseMessagingService", BloodPressureFirebaseMessagingService.class, BloodPressureFirebaseMessagingService$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public BloodPressureFirebaseMessagingService get() {
    BloodPressureFirebaseMessagingService result = new BloodPressureFirebaseMessagingService();
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(fcmUtils);
    injectMembersBindings.add(synchronizer);
    // Only member-injection dependencies exist because the constructor takes no arguments.
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(BloodPressureFirebaseMessagingService object) {
    object.fcmUtils = fcmUtils.get();
    object.synchronizer = synchronizer.get();
    // Own fields are set before the supertype's members binding runs.
    supertype.injectMembers(object);
  }
}
