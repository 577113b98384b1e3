package org.jalmeno.yar.bloodpressurediary.report;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.mandala.util.SystemUtils;

/**
 * A binding representing a collaboration between a {@link org.jalmeno.yar.bloodpressurediary.report.ReportManager} and its dependencies.
 */
public final class ReportManager$$InjectAdapter extends Binding<ReportManager> {
  private Binding<BloodPressureDao> bloodPressureDaoBinding;
  private Binding<SystemUtils> systemUtilsBinding;
  private Binding<Context> contextBinding;
  private Binding<HtmlReporter> htmlReporterBinding;
  private Binding<XlsReporter> xlsReporterBinding;

  public ReportManager$$InjectAdapter() {
    // The first key lets the graph provide ReportManager itself, and the second is used for member
    // injection; false means it is not a singleton.
    super("org.jalmeno.yar.bloodpressurediary.report.ReportManager", "members/org.jalmeno.yar.bloodpressurediary.report.ReportManager", false, ReportManager.class);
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
    // Keys are fully qualified type names and must match ReportManager's constructor parameter and
    // its @Inject fields.
    contextBinding = (Binding<Context>) linker.requestBinding("android.content.Context", ReportManager.class, getClass().getClassLoader());
    htmlReporterBinding = (Binding<HtmlReporter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.report.HtmlReporter", ReportManager.class, getClass().getClassLoader());
    xlsReporterBinding = (Binding<XlsReporter>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.report.XlsReporter", ReportManager.class, getClass().getClassLoader());
    bloodPressureDaoBinding = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", ReportManager.class, getClass().getClassLoader());
    systemUtilsBinding = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", ReportManager.class, getClass().getClassLoader());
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
    // Context is needed to construct the object; the other bindings are needed only for field
    // injection.
    getBindings.add(contextBinding);
    injectMembersBindings.add(htmlReporterBinding);
    injectMembersBindings.add(xlsReporterBinding);
    injectMembersBindings.add(bloodPressureDaoBinding);
    injectMembersBindings.add(systemUtilsBinding);
  }

  /**
   * Returns the fully injected instance.
   *
   * Implementations should inject their injectable fields and methods
   * using the bindings provided to {@link #attach}.
   *
   */
  @Override
  public ReportManager get() {
    // The constructor runs first and the fields are set afterwards, so they are still null inside
    // ReportManager's constructor.
    ReportManager result = new ReportManager(contextBinding.get());
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of {@code org.jalmeno.yar.bloodpressurediary.report.ReportManager}.
   *
   */
  @Override
  public void injectMembers(ReportManager object) {
    // Assigns protected fields directly, which works because this adapter is in the same package.
    object.htmlReporter = htmlReporterBinding.get();
    object.xlsReporter = xlsReporterBinding.get();
    object.bloodPressureDao = bloodPressureDaoBinding.get();
    object.systemUtils = systemUtilsBinding.get();
  }
}
