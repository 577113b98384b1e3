/*
 * Lets Dagger build and fill an EditRecordScreen.Presenter: the BloodPressure comes in through the
 * constructor, and fourteen dependencies are assigned straight into the presenter's fields. attach
 * must run first, because it looks up each binding from the Linker and stores it, and get and
 * injectMembers dereference those stored bindings, which would still be null otherwise. get
 * constructs the presenter and then calls injectMembers, which sets the fields and finally hands
 * the object to the CommonPresenter members binding for the inherited fields. getDependencies
 * reports the same bindings, split into constructor and field dependencies, so the graph can be
 * checked and linked.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureFromSpeechRecognizer;
import org.jalmeno.yar.bloodpressurediary.util.LocationUtils;
import org.jalmeno.yar.bloodpressurediary.util.SensorsUtils;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.advertising.AdViewManager;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager;
import org.jalmeno.yar.mandala.screen.CommonPresenter;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting;
import org.jalmeno.yar.mandala.util.SpeechRecognitionManager;
import org.jalmeno.yar.mandala.util.SystemUtils;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.persistence.ContextDataDao;

/**
 * Injection Adapter for {@link EditRecordScreen.Presenter}.
 */
public final class EditRecordScreen$Presenter$$InjectAdapter extends Binding<EditRecordScreen.Presenter> {
  /**
   * Resolved binding for the constructor argument; it stays null until attach runs.
   */
  private Binding<BloodPressure> parameter_bloodPressure;
  private Binding<ActionBarPresenter> field_actionBarPresenter;
  private Binding<ActivityLifecycleOwner> field_activityLifecycleOwner;
  private Binding<BloodPressureDao> field_dao;
  private Binding<SystemUtils> field_systemUtils;
  private Binding<SensorsUtils> field_sensorsUtils;
  private Binding<LocationUtils> field_locationUtils;
  private Binding<ContextDataDao> field_contextDataDao;
  private Binding<MDDSynchronizer> field_synchronizer;
  private Binding<LongLocalSetting> field_lastSynchronizationDateSetting;
  private Binding<SpeechRecognitionManager> field_speechRecognitionManager;
  private Binding<BloodPressureFromSpeechRecognizer> field_bloodPressureFromSpeechRecognizer;
  private Binding<BooleanLocalSetting> field_locationPermissionDialogShownPreference;
  private Binding<AdViewManager> field_adViewManager;
  private Binding<GooglePlayBillingManager> field_googlePlayBillingManager;
  /**
   * Members binding of CommonPresenter, used only to fill the inherited fields after this class's
   * own ones are set.
   */
  private Binding<CommonPresenter> supertype;

  public EditRecordScreen$Presenter$$InjectAdapter() {
    // The first key is what callers request, and the members/ key serves injection into an
    // existing instance; true marks the binding as a singleton, matching the presenter's
    // @Singleton annotation.
    super("org.jalmeno.yar.bloodpressurediary.screen.EditRecordScreen$Presenter", "members/org.jalmeno.yar.bloodpressurediary.screen.EditRecordScreen$Presenter", true, EditRecordScreen.Presenter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request names the presenter as the requiring class and uses this class's loader to find
    // adapters for the requested types.
    parameter_bloodPressure = (Binding<BloodPressure>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.model.BloodPressure", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_actionBarPresenter = (Binding<ActionBarPresenter>) linker.requestBinding("org.jalmeno.yar.mandala.actionbar.ActionBarPresenter", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_dao = (Binding<BloodPressureDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_sensorsUtils = (Binding<SensorsUtils>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.util.SensorsUtils", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_locationUtils = (Binding<LocationUtils>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.util.LocationUtils", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_contextDataDao = (Binding<ContextDataDao>) linker.requestBinding("org.jalmeno.yar.mddsynclib.persistence.ContextDataDao", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_synchronizer = (Binding<MDDSynchronizer>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // Qualified keys take the form @Qualifier()/Type, so this selects the LongLocalSetting bound
    // under LastSynchronizationDate rather than any unqualified one.
    field_lastSynchronizationDateSetting = (Binding<LongLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.LastSynchronizationDate()/org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_speechRecognitionManager = (Binding<SpeechRecognitionManager>) linker.requestBinding("org.jalmeno.yar.mandala.util.SpeechRecognitionManager", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_bloodPressureFromSpeechRecognizer = (Binding<BloodPressureFromSpeechRecognizer>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.util.BloodPressureFromSpeechRecognizer", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // Same qualified form: the BooleanLocalSetting bound under LocationPermissionDialogShown.
    field_locationPermissionDialogShownPreference = (Binding<BooleanLocalSetting>) linker.requestBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.LocationPermissionDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_adViewManager = (Binding<AdViewManager>) linker.requestBinding("org.jalmeno.yar.mandala.advertising.AdViewManager", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    field_googlePlayBillingManager = (Binding<GooglePlayBillingManager>) linker.requestBinding("org.jalmeno.yar.mandala.purchase.GooglePlayBillingManager", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader());
    // The two extra flags ask for a members-only binding that need not have injectable members and
    // may come from a library, so a CommonPresenter without @Inject fields still links.
    supertype = (Binding<CommonPresenter>) linker.requestBinding("members/org.jalmeno.yar.mandala.screen.CommonPresenter", EditRecordScreen.Presenter.class, EditRecordScreen$Presenter$$InjectAdapter.class.getClassLoader(), false, true);
  }

  @Override
  public EditRecordScreen.Presenter get() {
    // Fields are filled only after the constructor returns, so the Presenter constructor cannot
    // use any injected field.
    EditRecordScreen.Presenter result = new EditRecordScreen.Presenter(parameter_bloodPressure.get());
    injectMembers(result);
    return result;
  }

  /**
   * Callers pass in two sets to be filled, and adding the same binding to a set twice leaves it
   * unchanged.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only the BloodPressure is needed to create the instance; every other binding is needed only
    // for member injection, which lets the linker tell the two kinds apart.
    getBindings.add(parameter_bloodPressure);
    injectMembersBindings.add(field_actionBarPresenter);
    injectMembersBindings.add(field_activityLifecycleOwner);
    injectMembersBindings.add(field_dao);
    injectMembersBindings.add(field_systemUtils);
    injectMembersBindings.add(field_sensorsUtils);
    injectMembersBindings.add(field_locationUtils);
    injectMembersBindings.add(field_contextDataDao);
    injectMembersBindings.add(field_synchronizer);
    injectMembersBindings.add(field_lastSynchronizationDateSetting);
    injectMembersBindings.add(field_speechRecognitionManager);
    injectMembersBindings.add(field_bloodPressureFromSpeechRecognizer);
    injectMembersBindings.add(field_locationPermissionDialogShownPreference);
    injectMembersBindings.add(field_adViewManager);
    injectMembersBindings.add(field_googlePlayBillingManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Can also be called on a presenter created elsewhere; it never touches the BloodPressure passed
   * to the constructor.
   */
  @Override
  public void injectMembers(EditRecordScreen.Presenter object) {
    // Assigns package-private and protected fields directly, which works because this class sits
    // in the same package as the presenter.
    object.actionBarPresenter = field_actionBarPresenter.get();
    object.activityLifecycleOwner = field_activityLifecycleOwner.get();
    object.dao = field_dao.get();
    object.systemUtils = field_systemUtils.get();
    object.sensorsUtils = field_sensorsUtils.get();
    object.locationUtils = field_locationUtils.get();
    object.contextDataDao = field_contextDataDao.get();
    object.synchronizer = field_synchronizer.get();
    object.lastSynchronizationDateSetting = field_lastSynchronizationDateSetting.get();
    object.speechRecognitionManager = field_speechRecognitionManager.get();
    object.bloodPressureFromSpeechRecognizer = field_bloodPressureFromSpeechRecognizer.get();
    object.locationPermissionDialogShownPreference = field_locationPermissionDialogShownPreference.get();
    object.adViewManager = field_adViewManager.get();
    object.googlePlayBillingManager = field_googlePlayBillingManager.get();
    // Runs after this class's fields are set and fills whatever fields CommonPresenter itself
    // declares for injection.
    supertype.injectMembers(object);
  }
}
