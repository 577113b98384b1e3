/*
 * Registers the provider methods of RootModule with the Dagger 1 object graph under string keys.
 * The constructor hands ModuleAdapter the module's members-injection targets, its included modules
 * and its flags. getBindings contributes one ProvidesBinding per provider method, keyed by the
 * type's full name, or by "@Qualifier()/" plus that name when the method is qualified. Each nested
 * binding keeps the module instance. The linker calls attach first, so a binding can look up the
 * bindings it depends on. getDependencies reports those same bindings for graph checks, and get
 * passes their values to the matching RootModule method.
 */
package org.jalmeno.yar.bloodpressurediary.core;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.persistence.MedicationsDao;
import org.jalmeno.yar.bloodpressurediary.persistence.PreferenceDao;
import org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao;
import org.jalmeno.yar.bloodpressurediary.settings.module.MeasurementReceiveServiceSettingsModule;
import org.jalmeno.yar.bloodpressurediary.settings.module.ProfileSettingsModule;
import org.jalmeno.yar.bloodpressurediary.settings.module.SettingsModule;
import org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureDataSource;
import org.jalmeno.yar.bloodpressurediary.synchronization.MDDAuthenticationDataSource;
import org.jalmeno.yar.bloodpressurediary.synchronization.MedicationDataSource;
import org.jalmeno.yar.bloodpressurediary.synchronization.ScheduleDataSource;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.model.User;
import org.jalmeno.yar.mandala.navigationdrawer.DrawerPresenterDelegate;
import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.module.DatePickerPopupForDateIntervalWidgetModule;
import org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.ListDialogInfo;
import org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo;
import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.module.CurrentUserSettingsModule;
import org.jalmeno.yar.mandala.settings.module.PlotHintsSettingsModule;
import org.jalmeno.yar.mandala.settings.module.PurchaseManagerSettingsModule;
import org.jalmeno.yar.mandala.settings.module.RatingSettingsModule;
import org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule;
import org.jalmeno.yar.mandala.settings.module.TranslationInvitationSettingsModule;
import org.jalmeno.yar.mandala.settings.module.UsageStatisticsSettingsModule;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.view.DrawerPresenter;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter;
import org.jalmeno.yar.mddsynclib.persistence.ContextDataDao;

/**
 * A manager of modules and plugs with the ability to obtain object graphs, inject static injections.
 * <p>
 * <i>Generated code. Do not modify.</i>
 */
public final class RootModule$$ModuleAdapter extends ModuleAdapter<RootModule> {
  /**
   * Each "members/" key names a class whose fields this graph may inject. The list holds the same
   * classes, in the same order, as the injects attribute on RootModule. A class absent from this
   * list is not registered for injection by this module.
   */
  private static final String[] INJECTS = { "members/org.jalmeno.yar.bloodpressurediary.core.MainActivity", "members/org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveService", "members/org.jalmeno.yar.bloodpressurediary.monitor.AnDConnectionListener", "members/org.jalmeno.yar.bloodpressurediary.broadcastreceiver.BootCompleted", "members/org.jalmeno.yar.bloodpressurediary.monitor.AnDNfcBloodPressureMonitor", "members/org.jalmeno.yar.bloodpressurediary.service.MeasurementReceiveServiceStarter", "members/org.jalmeno.yar.bloodpressurediary.service.NfcDiscoverActivity", "members/org.jalmeno.yar.bloodpressurediary.bluetoothdriver.BTDriverManager", "members/org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver", "members/org.jalmeno.yar.bloodpressurediary.activity.ReminderNotificationActivity", "members/org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseMessagingService", "members/org.jalmeno.yar.bloodpressurediary.service.BloodPressureFirebaseInstanceIdService", "members/org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", "members/org.jalmeno.yar.bloodpressurediary.service.BackScreenDrawingService", };
  /**
   * Empty, so the module asks for no static field injection.
   */
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Modules brought into the same graph with this one. Bindings that this file requests but never
   * contributes, such as the CurrentUser setting, are expected to come from these modules or from
   * types the linker can build itself, because the module is declared complete.
   */
  private static final Class<?>[] INCLUDES = {
      ActionBarPresenter.ActionBarModule.class,
      DrawerPresenter.DrawerModule.class,
      UsageStatisticsSettingsModule.class,
      SettingsModule.class,
      ProfileSettingsModule.class,
      PlotHintsSettingsModule.class,
      SynchronizationSettingsModule.class,
      MeasurementReceiveServiceSettingsModule.class,
      CurrentUserSettingsModule.class,
      DatePickerPopupForDateIntervalWidgetModule.class,
      PurchaseManagerSettingsModule.class,
      RatingSettingsModule.class,
      TranslationInvitationSettingsModule.class,
  };

  public RootModule$$ModuleAdapter() {
    // complete=true makes Dagger check that every dependency is met by this module and its
    // includes. library=true stops it from reporting provider methods that nothing uses.
    // overrides=false means these bindings do not replace others with the same key.
    super(RootModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  /**
   * The key strings below must match exactly the keys that consumers and other adapters request,
   * including the qualifier, the generic arguments and the space after each comma. The module
   * instance passed in is shared by every binding created here.
   */
  @Override
  public void getBindings(BindingsGroup map, RootModule module) {
    // Context is bound without a qualifier, so any injected Context resolves to this binding.
    map.contributeProvidesBinding("android.content.Context", new ProvideApplicationContextProvidesAdapter(module));
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", new ProvidesPreferenceProviderProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.GoogleAnalyticsConfigResId()/java.lang.Integer", new ProvideGoogleAnalyticsConfigResIdProvidesAdapter(
        module));
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.navigationdrawer.DrawerPresenterDelegate", new ProvideDrawerPresenterDelegateProvidesAdapter(module));
    map.contributeProvidesBinding("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", new ProvideMDDSynchronizerProvidesAdapter(module));
    map.contributeProvidesBinding("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", new ProvideBloodPressureDaoProvidesAdapter(module));
    map.contributeProvidesBinding("org.jalmeno.yar.mddsynclib.persistence.ContextDataDao", new ProvideContextDataDaoProvidesAdapter(module));
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.persistance.UserDao", new ProvideUserDaoProvidesAdapter(module));
    map.contributeProvidesBinding("org.jalmeno.yar.bloodpressurediary.persistence.PreferenceDao", new ProvidePreferenceDaoProvidesAdapter(module));
    map.contributeProvidesBinding("org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao", new ProvideRemindersDaoProvidesAdapter(module));
    map.contributeProvidesBinding("org.jalmeno.yar.bloodpressurediary.persistence.MedicationsDao", new ProvideMedicationsDaoProvidesAdapter(module));
    // The qualifier prefix is the only thing that separates this presenter from other
    // CommonPopupPresenter bindings. The generic arguments are part of the key too, so requesting
    // the raw type does not match.
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.popup.qualifier.UserPicker()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.ListDialogInfo<org.jalmeno.yar.mandala.model.User>, org.jalmeno.yar.mandala.model.User>", new ProviderUserPickerPopupPresenterProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.popup.SynchronizationAgreement()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo, java.lang.Boolean>", new ProvideSynchronizationAgreementPopupPresenterProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.popup.qualifier.UserNicknameInput()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo, java.lang.String>", new ProvideUserNicknameInputPopupProvidesAdapter(module));
    // This is the only AlertDialogInfo presenter key without a qualifier. An unqualified request
    // for CommonPopupPresenter<AlertDialogInfo, Boolean> gets the pro-features presenter. The
    // synchronization-agreement, web-interface and translate-invitation presenters are reached
    // only through their qualifiers.
    map.contributeProvidesBinding("org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo, java.lang.Boolean>", new ProvideProFeaturesUnlockedPopupPresenterProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.WebInterfaceDialogShown()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo, java.lang.Boolean>", new ProvideMDDWebInterfacePopupPresenterProvidesAdapter(
        module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.popup.qualifier.TranslateInvitationPopup()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo, java.lang.Boolean>", new ProvideTranslateInvitationPopupProvidesAdapter(
        module));
  }

  /**
   * Used to configure dependency injection
   */
  public static final class ProvideApplicationContextProvidesAdapter extends ProvidesBinding<Context> {
    /**
     * This is the module whose provider method get calls. Every adapter here holds the same
     * instance it received from getBindings.
     */
    private final RootModule module;

    public ProvideApplicationContextProvidesAdapter(RootModule module) {
      // true marks the binding as a singleton, matching @Singleton on provideApplicationContext,
      // so the graph reuses the first value. The last two strings record the declaring class and
      // method for the binding's description.
      super("android.content.Context", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideApplicationContext");
      this.module = module;
      // Marks the binding as library so Dagger's unused-binding check skips it, in line with
      // library=true on the module.
      setLibrary(true);
    }

    @Override
    public Context get() {
      // There is no attach or getDependencies override, because the provider method takes no
      // arguments and this binding depends on nothing.
      return module.provideApplicationContext();
    }
  }

  /**
   * Used to configure dependency injection
   */
  public static final class ProvidesPreferenceProviderProvidesAdapter extends ProvidesBinding<PreferenceProvider> {
    private final RootModule module;

    /**
     * Both dependency fields stay null until attach runs. They are not final because the linker
     * fills them in after construction.
     */
    private Binding<PreferenceDao> preferenceDao;
    private Binding<IntLocalSetting> currentUser;

    public ProvidesPreferenceProviderProvidesAdapter(RootModule module) {
      super("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "providesPreferenceProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // requestBinding returns an untyped Binding, so the cast is unchecked. RootModule.class is
      // named as the requester, and this adapter's class loader is passed for the linker to find
      // the class behind the key.
      preferenceDao = (Binding<PreferenceDao>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.persistence.PreferenceDao", RootModule.class, getClass().getClassLoader());
      // The same CurrentUser key string is also requested by the blood pressure, reminders and
      // medications DAO bindings. This file never contributes it.
      currentUser = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", RootModule.class, getClass().getClassLoader());
    }

    @Override
    public PreferenceProvider get() {
      // Reads both dependency bindings on every call, so attach must have run first; otherwise the
      // fields are null and this throws NullPointerException. Because the binding is a singleton,
      // the graph normally reaches this only once.
      return module.providesPreferenceProvider(preferenceDao.get(), currentUser.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Must list exactly the bindings that attach requested, so validation sees that
      // PreferenceProvider depends on PreferenceDao and the current-user setting.
      // injectMembersBindings stays empty because this binding injects no fields.
      getBindings.add(preferenceDao);
      getBindings.add(currentUser);
    }
  }

  /**
   * Binds the qualified analytics resource id, an Integer with no dependencies.
   */
  public static final class ProvideGoogleAnalyticsConfigResIdProvidesAdapter extends ProvidesBinding<Integer> {
    private final RootModule module;

    public ProvideGoogleAnalyticsConfigResIdProvidesAdapter(RootModule module) {
      // false here, unlike every other binding in this file, because
      // provideGoogleAnalyticsConfigResId has no @Singleton. Each request calls the method again,
      // and the method returns the same resource constant every time.
      super("@org.jalmeno.yar.mandala.settings.qualifier.GoogleAnalyticsConfigResId()/java.lang.Integer", false, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideGoogleAnalyticsConfigResId");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Integer get() {
      return module.provideGoogleAnalyticsConfigResId();
    }
  }

  public static final class ProvideDrawerPresenterDelegateProvidesAdapter extends ProvidesBinding<DrawerPresenterDelegate> {
    private final RootModule module;

    /**
     * No binding for this key is contributed in this file, so the linker has to resolve
     * BloodPressureDrawerPresenterDelegate from another module or from the class itself.
     */
    private Binding<BloodPressureDrawerPresenterDelegate> drawerPresenterDelegate;

    public ProvideDrawerPresenterDelegateProvidesAdapter(RootModule module) {
      super("org.jalmeno.yar.mandala.navigationdrawer.DrawerPresenterDelegate", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideDrawerPresenterDelegate");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      drawerPresenterDelegate = (Binding<BloodPressureDrawerPresenterDelegate>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.core.BloodPressureDrawerPresenterDelegate", RootModule.class, getClass().getClassLoader());
    }

    @Override
    public DrawerPresenterDelegate get() {
      // The concrete delegate goes through unchanged. This is what binds the
      // DrawerPresenterDelegate interface to that implementation.
      return module.provideDrawerPresenterDelegate(drawerPresenterDelegate.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(drawerPresenterDelegate);
    }
  }

  /**
   * Depends on five bindings, the largest set in this file. All of them must resolve before the
   * synchronizer can be built.
   */
  public static final class ProvideMDDSynchronizerProvidesAdapter extends ProvidesBinding<MDDSynchronizer> {
    private final RootModule module;

    /**
     * The field names follow the parameters of provideMDDSynchronizer. All five types differ, so a
     * wrong argument order in get would not compile.
     */
    private Binding<MDDAuthenticationDataSource> authData;
    private Binding<UserProfileToJSONConverter> profileToJSONConverter;
    private Binding<BloodPressureDataSource> bloodPressureDataSource;
    private Binding<ScheduleDataSource> scheduleDataSource;
    private Binding<MedicationDataSource> medicationDataSource;

    public ProvideMDDSynchronizerProvidesAdapter(RootModule module) {
      super("org.jalmeno.yar.mddsynclib.core.MDDSynchronizer", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideMDDSynchronizer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests all five dependencies by their unqualified type keys. None of them is contributed
      // by this module.
      authData = (Binding<MDDAuthenticationDataSource>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.synchronization.MDDAuthenticationDataSource", RootModule.class, getClass().getClassLoader());
      profileToJSONConverter = (Binding<UserProfileToJSONConverter>) linker.requestBinding("org.jalmeno.yar.mddsynclib.core.UserProfileToJSONConverter", RootModule.class, getClass().getClassLoader());
      bloodPressureDataSource = (Binding<BloodPressureDataSource>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureDataSource", RootModule.class, getClass().getClassLoader());
      scheduleDataSource = (Binding<ScheduleDataSource>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.synchronization.ScheduleDataSource", RootModule.class, getClass().getClassLoader());
      medicationDataSource = (Binding<MedicationDataSource>) linker.requestBinding("org.jalmeno.yar.bloodpressurediary.synchronization.MedicationDataSource", RootModule.class, getClass().getClassLoader());
    }

    @Override
    public MDDSynchronizer get() {
      // Calls get on each dependency in parameter order. The module then wraps the three data
      // sources into one array.
      return module.provideMDDSynchronizer(authData.get(), profileToJSONConverter.get(), bloodPressureDataSource.get(), scheduleDataSource.get(), medicationDataSource.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the same five bindings that attach requested. If one is left out here, graph
      // validation misses that edge.
      getBindings.add(authData);
      getBindings.add(profileToJSONConverter);
      getBindings.add(bloodPressureDataSource);
      getBindings.add(scheduleDataSource);
      getBindings.add(medicationDataSource);
    }
  }

  public static final class ProvideBloodPressureDaoProvidesAdapter extends ProvidesBinding<BloodPressureDao> {
    private final RootModule module;

    /**
     * The same current-user binding is shared with the reminders and medications DAO adapters,
     * which follow the same attach, get and getDependencies pattern.
     */
    private Binding<IntLocalSetting> currentUserSetting;

    public ProvideBloodPressureDaoProvidesAdapter(RootModule module) {
      super("org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideBloodPressureDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      currentUserSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", RootModule.class, getClass().getClassLoader());
    }

    @Override
    public BloodPressureDao get() {
      // Passes the current-user setting to the module, which hands it to the database helper when
      // creating the DAO.
      return module.provideBloodPressureDao(currentUserSetting.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(currentUserSetting);
    }
  }

  /**
   * Has no dependencies, because the module builds this DAO from its own database helper alone.
   */
  public static final class ProvideContextDataDaoProvidesAdapter extends ProvidesBinding<ContextDataDao> {
    private final RootModule module;

    public ProvideContextDataDaoProvidesAdapter(RootModule module) {
      super("org.jalmeno.yar.mddsynclib.persistence.ContextDataDao", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideContextDataDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ContextDataDao get() {
      return module.provideContextDataDao();
    }
  }

  /**
   * Has no dependencies. The user DAO comes straight from the module's database helper.
   */
  public static final class ProvideUserDaoProvidesAdapter extends ProvidesBinding<UserDao> {
    private final RootModule module;

    public ProvideUserDaoProvidesAdapter(RootModule module) {
      super("org.jalmeno.yar.mandala.persistance.UserDao", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideUserDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public UserDao get() {
      return module.provideUserDao();
    }
  }

  /**
   * Has no dependencies. The same PreferenceDao singleton is also requested by the
   * PreferenceProvider binding.
   */
  public static final class ProvidePreferenceDaoProvidesAdapter extends ProvidesBinding<PreferenceDao> {
    private final RootModule module;

    public ProvidePreferenceDaoProvidesAdapter(RootModule module) {
      super("org.jalmeno.yar.bloodpressurediary.persistence.PreferenceDao", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "providePreferenceDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PreferenceDao get() {
      return module.providePreferenceDao();
    }
  }

  /**
   * Mirrors the blood pressure DAO binding: a single dependency on the current-user setting,
   * forwarded to provideRemindersDao.
   */
  public static final class ProvideRemindersDaoProvidesAdapter extends ProvidesBinding<RemindersDao> {
    private final RootModule module;

    private Binding<IntLocalSetting> currentUserSetting;

    public ProvideRemindersDaoProvidesAdapter(RootModule module) {
      super("org.jalmeno.yar.bloodpressurediary.persistence.RemindersDao", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideRemindersDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      currentUserSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", RootModule.class, getClass().getClassLoader());
    }

    @Override
    public RemindersDao get() {
      return module.provideRemindersDao(currentUserSetting.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(currentUserSetting);
    }
  }

  /**
   * Mirrors the blood pressure DAO binding: a single dependency on the current-user setting,
   * forwarded to provideMedicationsDao.
   */
  public static final class ProvideMedicationsDaoProvidesAdapter extends ProvidesBinding<MedicationsDao> {
    private final RootModule module;

    private Binding<IntLocalSetting> currentUserSetting;

    public ProvideMedicationsDaoProvidesAdapter(RootModule module) {
      super("org.jalmeno.yar.bloodpressurediary.persistence.MedicationsDao", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideMedicationsDao");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      currentUserSetting = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", RootModule.class, getClass().getClassLoader());
    }

    @Override
    public MedicationsDao get() {
      return module.provideMedicationsDao(currentUserSetting.get());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(currentUserSetting);
    }
  }

  /**
   * Qualified with UserPicker. Its key spells out the nested generic ListDialogInfo<User>, which
   * must match a consumer's request exactly.
   */
  public static final class ProviderUserPickerPopupPresenterProvidesAdapter extends ProvidesBinding<CommonPopupPresenter<ListDialogInfo<User>, User>> {
    private final RootModule module;

    public ProviderUserPickerPopupPresenterProvidesAdapter(RootModule module) {
      super("@org.jalmeno.yar.bloodpressurediary.popup.qualifier.UserPicker()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.ListDialogInfo<org.jalmeno.yar.mandala.model.User>, org.jalmeno.yar.mandala.model.User>", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "providerUserPickerPopupPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CommonPopupPresenter<ListDialogInfo<User>, User> get() {
      return module.providerUserPickerPopupPresenter();
    }
  }

  /**
   * Qualified with SynchronizationAgreement. It shares its type with three other presenter
   * bindings and differs only by that qualifier.
   */
  public static final class ProvideSynchronizationAgreementPopupPresenterProvidesAdapter extends ProvidesBinding<CommonPopupPresenter<AlertDialogInfo, Boolean>> {
    private final RootModule module;

    public ProvideSynchronizationAgreementPopupPresenterProvidesAdapter(RootModule module) {
      super("@org.jalmeno.yar.mandala.popup.SynchronizationAgreement()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo, java.lang.Boolean>", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideSynchronizationAgreementPopupPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CommonPopupPresenter<AlertDialogInfo, Boolean> get() {
      return module.provideSynchronizationAgreementPopupPresenter();
    }
  }

  /**
   * Qualified with UserNicknameInput. The key's generic arguments are TextInputDialogInfo and
   * String.
   */
  public static final class ProvideUserNicknameInputPopupProvidesAdapter extends ProvidesBinding<CommonPopupPresenter<TextInputDialogInfo, String>> {
    private final RootModule module;

    public ProvideUserNicknameInputPopupProvidesAdapter(RootModule module) {
      super("@org.jalmeno.yar.bloodpressurediary.popup.qualifier.UserNicknameInput()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.TextInputDialogInfo, java.lang.String>", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideUserNicknameInputPopup");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CommonPopupPresenter<TextInputDialogInfo, String> get() {
      return module.provideUserNicknameInputPopup();
    }
  }

  public static final class ProvideProFeaturesUnlockedPopupPresenterProvidesAdapter extends ProvidesBinding<CommonPopupPresenter<AlertDialogInfo, Boolean>> {
    private final RootModule module;

    public ProvideProFeaturesUnlockedPopupPresenterProvidesAdapter(RootModule module) {
      // The key carries no "@...()/" prefix, so this is the default binding for its presenter
      // type.
      super("org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo, java.lang.Boolean>", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideProFeaturesUnlockedPopupPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CommonPopupPresenter<AlertDialogInfo, Boolean> get() {
      return module.provideProFeaturesUnlockedPopupPresenter();
    }
  }

  /**
   * Qualified with WebInterfaceDialogShown. Its provider method is
   * provideMDDWebInterfacePopupPresenter.
   */
  public static final class ProvideMDDWebInterfacePopupPresenterProvidesAdapter extends ProvidesBinding<CommonPopupPresenter<AlertDialogInfo, Boolean>> {
    private final RootModule module;

    public ProvideMDDWebInterfacePopupPresenterProvidesAdapter(RootModule module) {
      super("@org.jalmeno.yar.bloodpressurediary.settings.qualifier.WebInterfaceDialogShown()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo, java.lang.Boolean>", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideMDDWebInterfacePopupPresenter");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CommonPopupPresenter<AlertDialogInfo, Boolean> get() {
      return module.provideMDDWebInterfacePopupPresenter();
    }
  }

  /**
   * Qualified with TranslateInvitationPopup. This is the last of the four AlertDialogInfo
   * presenter bindings.
   */
  public static final class ProvideTranslateInvitationPopupProvidesAdapter extends ProvidesBinding<CommonPopupPresenter<AlertDialogInfo, Boolean>> {
    private final RootModule module;

    public ProvideTranslateInvitationPopupProvidesAdapter(RootModule module) {
      super("@org.jalmeno.yar.mandala.popup.qualifier.TranslateInvitationPopup()/org.jalmeno.yar.mandala.popup.CommonPopupPresenter<org.jalmeno.yar.mandala.popupmodel.AlertDialogInfo, java.lang.Boolean>", true, "org.jalmeno.yar.bloodpressurediary.core.RootModule", "provideTranslateInvitationPopup");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public CommonPopupPresenter<AlertDialogInfo, Boolean> get() {
      return module.provideTranslateInvitationPopup();
    }
  }
}
