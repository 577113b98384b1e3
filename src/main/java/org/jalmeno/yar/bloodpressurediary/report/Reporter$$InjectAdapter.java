package org.jalmeno.yar.bloodpressurediary.report;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager;

/**
 * A binding representing a collaboration between a {@link org.jalmeno.yar.bloodpressurediary.report.Reporter} and its dependencies.
 */
public final class Reporter$$InjectAdapter extends Binding<Reporter> {
  private Binding<BloodPressureCategoryManager> bloodPressureCategoryManager;

  public Reporter$$InjectAdapter() {
    // The provide key is null because Reporter is abstract: the graph only injects its members and
    // never constructs it.
    super(null, "members/org.jalmeno.yar.bloodpressurediary.report.Reporter", false, Reporter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   *
   * @param linker the linker that's fulfilling the binding
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    bloodPressureCategoryManager = (Binding<BloodPressureCategoryManager>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager", Reporter.class, getClass().getClassLoader());
  }

  /**
   * Returns the direct dependencies of the injectable class.
   *
   * Implementations should add dependent {@code Binding}s to
   * {@code getBindings} or {@code injectMembersBindings}, which will
   * have their {@link #attach} and {@link #getDependencies} methods
   * invoked.
   *
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only a members dependency, since no constructor is called.
    injectMembersBindings.add(bloodPressureCategoryManager);
  }

  /**
   * Injects the members of {@code org.jalmeno.yar.bloodpressurediary.report.Reporter}.
   *
   */
  @Override
  public void injectMembers(Reporter object) {
    // Sets the package-private field directly; rows that name a pressure category need it set
    // first.
    object.bloodPressureCategoryManager = bloodPressureCategoryManager.get();
  }
}
