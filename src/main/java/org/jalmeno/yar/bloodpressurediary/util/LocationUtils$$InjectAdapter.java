/*
 * Supplies LocationUtils to Dagger 1 by linking the Context binding in attach and passing it to
 * the constructor in get. No fields are member-injected, and each get returns a new instance
 * because the binding is unscoped.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LocationUtils$$InjectAdapter extends Binding<LocationUtils> {
  private Binding<Context> context;

  public LocationUtils$$InjectAdapter() {
    super("org.jalmeno.yar.bloodpressurediary.util.LocationUtils", "members/org.jalmeno.yar.bloodpressurediary.util.LocationUtils", false, LocationUtils.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", LocationUtils.class, LocationUtils$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public LocationUtils get() {
    return new LocationUtils(context.get());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }
}
