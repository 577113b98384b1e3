/*
 * Builds and fills ReportScreen.Presenter instances for the Dagger 1 object graph. The linker
 * first calls attach. It looks up one binding per injected field, plus a members binding for the
 * CommonPresenter supertype. get then creates the presenter with its no-argument constructor and
 * passes it to injectMembers. That method copies each dependency into the presenter's fields and
 * then lets the supertype binding fill the inherited ones. getDependencies reports these same
 * bindings so the graph can check and link them.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.report.ReportManager;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper;

/**
 * Binds all the dependencies of #org.jalmeno.yar.bloodpressurediary.screen.ReportScreen$Presenter.
 */
public final class ReportScreen$Presenter$$InjectAdapter
    extends Binding<ReportScreen.Presenter> {
  private Binding<ActionBarPresenter> actionBarPresenter;
  private Binding<BloodPressureDao> bloodPressureDao;
  private Binding<ReportManager> reportManager;
  private Binding<GoogleAnalyticsHelper> googleAnalyticsHelper;
  private Binding<GooglePlayBillingManager> googlePlayBillingManager;
  /**
   * Members-only binding for CommonPresenter, used to inject the fields the presenter inherits
   * rather than to create an instance.
   */
  private Binding<CommonPresenter> supertype;

  public ReportScreen$Presenter$$InjectAdapter() {
    // Arguments are the provide key, the members key, the singleton flag (true, matching the
    // @Singleton on the presenter) and the class that requires the binding.
    super("org.jalmeno.yar.bloodpressurediary.screen.ReportScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.ReportScreen$Presenter", true, ReportScreen.Presenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Must run before get or injectMembers; until then every binding field here is null and those
    // methods would throw a NullPointerException.
    actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", ReportScreen.Presenter.class, ReportScreen$Presenter$$InjectAdapter.class.getClassLoader());
    bloodPressureDao = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", ReportScreen.Presenter.class, ReportScreen$Presenter$$InjectAdapter.class.getClassLoader());
    reportManager = (Binding<ReportManager>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.report.ReportManager", ReportScreen.Presenter.class, ReportScreen$Presenter$$InjectAdapter.class.getClassLoader());
    googleAnalyticsHelper = (Binding<GoogleAnalyticsHelper>) linker.requestBinding("org.jalmeno.yar.mandala.util.GoogleAnalyticsHelper", ReportScreen.Presenter.class, ReportScreen$Presenter$$InjectAdapter.class.getClassLoader());
    googlePlayBillingManager = (Binding<GooglePlayBillingManager>) linker.requestBinding("org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager", ReportScreen.Presenter.class, ReportScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // The supertype is requested by its members key, since only its fields are injected and no
    // CommonPresenter instance is ever created here.
    supertype = (Binding<CommonPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.CommonPresenter", ReportScreen.Presenter.class, ReportScreen$Presenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public ReportScreen.Presenter get() {
    ReportScreen.Presenter result = new ReportScreen.Presenter();
    // Field injection happens right after construction, so the presenter's constructor cannot use
    // any injected dependency.
    injectMembers(result);
    return result;
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into getBindings, since the constructor
    // takes no arguments.
    injectMembersBindings.add(actionBarPresenter);
    injectMembersBindings.add(bloodPressureDao);
    injectMembersBindings.add(reportManager);
    injectMembersBindings.add(googleAnalyticsHelper);
    injectMembersBindings.add(googlePlayBillingManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ReportScreen.Presenter object) {
    object.actionBarPresenter = actionBarPresenter.get();
    object.bloodPressureDao = bloodPressureDao.get();
    object.reportManager = reportManager.get();
    object.googleAnalyticsHelper = googleAnalyticsHelper.get();
    object.googlePlayBillingManager = googlePlayBillingManager.get();
    // Inherited fields are filled last, after this class's own five fields.
    supertype.injectMembers(object);
  }
}
