/*
 * Supplies BloodPressureCategoryManager instances to Dagger 1. attach asks the Linker for the
 * Context binding, get builds a new manager from it through the constructor, and getDependencies
 * reports that binding so the graph can be checked.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BloodPressureCategoryManager$$InjectAdapter extends Binding<BloodPressureCategoryManager> {
  private Binding<Context> context;

  public BloodPressureCategoryManager$$InjectAdapter() {
    // The false flag leaves the binding unscoped, so each get call constructs a fresh manager.
    super("org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager", "members/org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager", false, BloodPressureCategoryManager.class);
  }

  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", BloodPressureCategoryManager.class, BloodPressureCategoryManager$$InjectAdapter.class.getClassLoader());
  }

  @Override
  public BloodPressureCategoryManager get() {
    return new BloodPressureCategoryManager(context.get());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }
}
