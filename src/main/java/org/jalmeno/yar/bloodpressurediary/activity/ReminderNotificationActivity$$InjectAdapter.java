/*
 * Dagger members-injection binding for ReminderNotificationActivity, which has one injected field.
 * The linker calls attach first to resolve the ActivityLifecycleOwner binding; get and
 * injectMembers read that binding, so they work only after attach. get builds the activity with
 * its no-argument constructor and then fills the field.
 */
package org.jalmeno.yar.bloodpressurediary.activity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;

/**
 * A Dagger injections adapter
 * for {@link org.jalmeno.yar.bloodpressurediary.activity.ReminderNotificationActivity}.
 * Provides instances of {@code ReminderNotificationActivity} objects.
 *
 * This class can be instantiated directly when members-injecting objects of type
 * {@link org.jalmeno.yar.bloodpressurediary.activity.ReminderNotificationActivity}.
 */
public final class ReminderNotificationActivity$$InjectAdapter extends Binding<ReminderNotificationActivity> {

  private Binding<ActivityLifecycleOwner> activityLifecycleOwner;

  public ReminderNotificationActivity$$InjectAdapter() {
    // The first key lets the activity itself be requested and the second is its members-injection
    // key; false marks the binding as not a singleton.
    super("org.jalmeno.yar.bloodpressurediary.activity.ReminderNotificationActivity", "members/org.jalmeno.yar.bloodpressurediary.activity.ReminderNotificationActivity", false,
        ReminderNotificationActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", ReminderNotificationActivity.class,
        ReminderNotificationActivity$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public ReminderNotificationActivity get() {
    ReminderNotificationActivity result = new ReminderNotificationActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the members set is filled, since get passes no constructor arguments.
    injectMembersBindings.add(activityLifecycleOwner);
  }

  @Override
  public void injectMembers(ReminderNotificationActivity object) {
    object.activityLifecycleOwner = activityLifecycleOwner.get();
  }
}
