/*
 * Registers every provider method of SynchronizationSettingsModule with a Dagger 1 object graph,
 * pairing each key string with a binding object that calls that method. getBindings adds eleven
 * adapters to the graph's group, all sharing the module instance passed in. For each adapter the
 * linker must call attach first, which looks up the PreferenceProvider binding. Only then may get
 * run, which hands the resolved provider to the matching module method. getDependencies reports
 * that same provider binding so graph validation sees the edge, and since no adapter is a
 * singleton, every get builds a fresh setting wrapper.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.AuthorizationTypeSetting;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting;

/**
 * Contributes the bindings of {@code SynchronizationSettingsModule}
 * to an object graph.
 */
public final class SynchronizationSettingsModule$$ModuleAdapter extends ModuleAdapter<SynchronizationSettingsModule> {
  /**
   * The module only contributes provider bindings, so it declares no entry-point keys, no static
   * injections and no included modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SynchronizationSettingsModule$$ModuleAdapter() {
    // Arguments in order are the module class, injectable keys, static injections, overrides =
    // false, includes, complete = false and library = true. The last two mirror the annotation on
    // the module, letting the graph accept a PreferenceProvider bound elsewhere and not report
    // bindings that are never used.
    super(SynchronizationSettingsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  /**
   * Each key is the qualifier annotation's string form, a slash, then the fully qualified type
   * name, and an injection site only gets the binding if its key matches character for character.
   * Renaming a qualifier or wrapper type therefore means changing these strings too. Several keys
   * share a type, for example four IntLocalSetting keys, and differ only in the qualifier part.
   */
  @Override public void getBindings(BindingsGroup map, SynchronizationSettingsModule module) {
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.AgreementDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideAgreementDialogShownProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserAgreedWithSynchronization()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideUserAgreedWithSynchronizationProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.AuthorizationType()/org.jalmeno.yar.mandala.settings.wrapper.AuthorizationTypeSetting", new ProvideAuthorizationTypeProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.LastSynchronizationDate()/org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting", new ProvideLastSynchronizationDateProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.Login()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", new ProvideLoginProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.RefreshToken()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", new ProvideRefreshTokenProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.Sequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", new ProvideSequenceProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.ContextDataSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", new ProvideContextDataSequenceProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.SynchronizationEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideSynchronizationEnabledProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.ScheduleSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", new ProvideScheduleSequenceProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.MedicationSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", new ProvideMedicationSequenceProvidesAdapter(module));
  }

  /**
   * Supplies a default instance when the graph is built without one; the module holds only static
   * constants, so a new instance behaves the same as any other.
   */
  @Override public SynchronizationSettingsModule newModule() {
    return new SynchronizationSettingsModule();
  }

  /**
   * A {@code Binding<BooleanLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideAgreementDialogShown}.
   */
  public static final class ProvideAgreementDialogShownProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>  {
    /**
     * The module instance whose provider method get delegates to; the same instance is shared by
     * every adapter created in getBindings.
     */
    private final SynchronizationSettingsModule module;
    /**
     * Stays null until attach runs, so calling get before linking fails with a
     * NullPointerException.
     */
    private Binding<PreferenceProvider> preferences;

    public ProvideAgreementDialogShownProvidesAdapter(SynchronizationSettingsModule module) {
      // The second argument, false, marks the binding as not singleton, so each request calls the
      // provider method again. The last two strings record the module class and method this
      // binding comes from.
      super("@org.jalmeno.yar.mandala.settings.qualifier.AgreementDialogShown()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideAgreementDialogShown");
      this.module = module;
      // Marks the binding as library so the graph's unused-binding check does not report it when
      // nothing injects this key.
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Asks for the unqualified PreferenceProvider key and names the module class as the
      // requester, so a missing provider is reported against this module. The adapter's own class
      // loader is used to load the requested binding.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideAgreementDialogShownProvidesAdapter.class.getClassLoader());
    }

    @Override public BooleanLocalSetting get() {
      // Resolves the provider on every call and passes it in, yielding a new BooleanLocalSetting
      // over the "agreementDialogShown" key with default false.
      return module.provideAgreementDialogShown(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The provider is the only dependency needed by get; nothing is member-injected, so the
      // second set is left untouched.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<BooleanLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideUserAgreedWithSynchronization}.
   */
  public static final class ProvideUserAgreedWithSynchronizationProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    /**
     * Same pattern as the agreement-dialog adapter; only the qualifier in the key and the
     * delegated method differ.
     */
    public ProvideUserAgreedWithSynchronizationProvidesAdapter(SynchronizationSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.UserAgreedWithSynchronization()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideUserAgreedWithSynchronization");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // The provider binding returned here may not yet be linked itself; the linker completes it
      // before get is allowed to run.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideUserAgreedWithSynchronizationProvidesAdapter.class.getClassLoader());
    }

    @Override public BooleanLocalSetting get() {
      // Produces a new wrapper over "agreeWithSynchronization" with default false on each call;
      // callers holding an earlier instance keep their own object.
      return module.provideUserAgreedWithSynchronization(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the provider lets graph validation detect a missing or circular
      // PreferenceProvider before any get call.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<AuthorizationTypeSetting>} backed by
   * {@code SynchronizationSettingsModule.provideAuthorizationType}.
   */
  public static final class ProvideAuthorizationTypeProvidesAdapter extends ProvidesBinding<AuthorizationTypeSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideAuthorizationTypeProvidesAdapter(SynchronizationSettingsModule module) {
      // This is the only key whose type is AuthorizationTypeSetting, so the qualifier is not
      // needed to tell it apart from a sibling of the same type here.
      super("@org.jalmeno.yar.mandala.settings.qualifier.AuthorizationType()/org.jalmeno.yar.mandala.settings.wrapper.AuthorizationTypeSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideAuthorizationType");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Uses this adapter's class loader, as each adapter does for its own lookup.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideAuthorizationTypeProvidesAdapter.class.getClassLoader());
    }

    @Override public AuthorizationTypeSetting get() {
      // Delegates to provideAuthorizationType, which builds the wrapper over the key held in
      // SynchronizationSettingsModule.AUTH_TYPE with a null default.
      return module.provideAuthorizationType(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Same single dependency as every adapter in this class.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<LongLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideLastSynchronizationDate}.
   */
  public static final class ProvideLastSynchronizationDateProvidesAdapter extends ProvidesBinding<LongLocalSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideLastSynchronizationDateProvidesAdapter(SynchronizationSettingsModule module) {
      // The only LongLocalSetting key contributed by this module.
      super("@org.jalmeno.yar.mandala.settings.qualifier.LastSynchronizationDate()/org.jalmeno.yar.mandala.settings.wrapper.LongLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideLastSynchronizationDate");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Called once by the linker when it links this binding; get relies on the field it sets.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideLastSynchronizationDateProvidesAdapter.class.getClassLoader());
    }

    @Override public LongLocalSetting get() {
      // Returns a new wrapper over "lastSynchronizationDate" with default 0L.
      return module.provideLastSynchronizationDate(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the provider as the one get-dependency.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<StringLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideLogin}.
   */
  public static final class ProvideLoginProvidesAdapter extends ProvidesBinding<StringLocalSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideLoginProvidesAdapter(SynchronizationSettingsModule module) {
      // Shares the StringLocalSetting type with the refresh-token key; the Login qualifier is all
      // that keeps the two apart.
      super("@org.jalmeno.yar.mandala.settings.qualifier.Login()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideLogin");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Looks up the same PreferenceProvider key as every other adapter, so all eleven settings
      // read through one provider binding.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideLoginProvidesAdapter.class.getClassLoader());
    }

    @Override public StringLocalSetting get() {
      // Delegates to provideLogin, which uses the LOGIN constant as the stored key and null as the
      // default.
      return module.provideLogin(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the provider is needed to build the setting.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<StringLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideRefreshToken}.
   */
  public static final class ProvideRefreshTokenProvidesAdapter extends ProvidesBinding<StringLocalSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideRefreshTokenProvidesAdapter(SynchronizationSettingsModule module) {
      // Second StringLocalSetting key; confusing it with the Login key would silently inject the
      // wrong setting, because the types match.
      super("@org.jalmeno.yar.mandala.settings.qualifier.RefreshToken()/org.jalmeno.yar.mandala.settings.wrapper.StringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideRefreshToken");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Must run before get, as for the other adapters.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideRefreshTokenProvidesAdapter.class.getClassLoader());
    }

    @Override public StringLocalSetting get() {
      // Delegates to provideRefreshToken, which uses the REFRESH_TOKEN constant with a null
      // default.
      return module.provideRefreshToken(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the provider binding for graph validation.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<IntLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideSequence}.
   */
  public static final class ProvideSequenceProvidesAdapter extends ProvidesBinding<IntLocalSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideSequenceProvidesAdapter(SynchronizationSettingsModule module) {
      // First of four IntLocalSetting keys, which differ only in their qualifier: Sequence,
      // ContextDataSequence, ScheduleSequence and MedicationSequence.
      super("@org.jalmeno.yar.mandala.settings.qualifier.Sequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideSequence");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // The requester class is the module, not the adapter, matching the other lookups in this
      // class.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideSequenceProvidesAdapter.class.getClassLoader());
    }

    @Override public IntLocalSetting get() {
      // Returns a new wrapper over "sequence" with default 0.
      return module.provideSequence(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Single dependency, as elsewhere.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<IntLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideContextDataSequence}.
   */
  public static final class ProvideContextDataSequenceProvidesAdapter extends ProvidesBinding<IntLocalSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideContextDataSequenceProvidesAdapter(SynchronizationSettingsModule module) {
      // Second IntLocalSetting key; the qualifier ContextDataSequence selects it.
      super("@org.jalmeno.yar.mandala.settings.qualifier.ContextDataSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideContextDataSequence");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Sets the field that get reads; must run first.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideContextDataSequenceProvidesAdapter.class.getClassLoader());
    }

    @Override public IntLocalSetting get() {
      // Returns a new wrapper over "contextDataSequence" with default 0.
      return module.provideContextDataSequence(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the provider binding.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<BooleanLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideSynchronizationEnabled}.
   */
  public static final class ProvideSynchronizationEnabledProvidesAdapter extends ProvidesBinding<BooleanLocalSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideSynchronizationEnabledProvidesAdapter(SynchronizationSettingsModule module) {
      // Third BooleanLocalSetting key, alongside AgreementDialogShown and
      // UserAgreedWithSynchronization.
      super("@org.jalmeno.yar.mandala.settings.qualifier.SynchronizationEnabled()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideSynchronizationEnabled");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Same PreferenceProvider lookup as the other adapters.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideSynchronizationEnabledProvidesAdapter.class.getClassLoader());
    }

    @Override public BooleanLocalSetting get() {
      // Returns a new wrapper over "synchronizationEnabled"; its default is true, unlike the other
      // two boolean settings, which default to false.
      return module.provideSynchronizationEnabled(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the provider binding.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<IntLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideScheduleSequence}.
   */
  public static final class ProvideScheduleSequenceProvidesAdapter extends ProvidesBinding<IntLocalSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideScheduleSequenceProvidesAdapter(SynchronizationSettingsModule module) {
      // Third IntLocalSetting key; the ScheduleSequence qualifier selects it.
      super("@org.jalmeno.yar.mandala.settings.qualifier.ScheduleSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideScheduleSequence");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Links the provider before any get call.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideScheduleSequenceProvidesAdapter.class.getClassLoader());
    }

    @Override public IntLocalSetting get() {
      // Returns a new wrapper over the snake-case key "schedule_sequence" with default 0.
      return module.provideScheduleSequence(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the provider binding.
      getBindings.add(preferences);
    }
  }

  /**
   * A {@code Binding<IntLocalSetting>} backed by
   * {@code SynchronizationSettingsModule.provideMedicationSequence}.
   */
  public static final class ProvideMedicationSequenceProvidesAdapter extends ProvidesBinding<IntLocalSetting>  {
    private final SynchronizationSettingsModule module;
    private Binding<PreferenceProvider> preferences;

    public ProvideMedicationSequenceProvidesAdapter(SynchronizationSettingsModule module) {
      // Fourth and last IntLocalSetting key, selected by the MedicationSequence qualifier.
      super("@org.jalmeno.yar.mandala.settings.qualifier.MedicationSequence()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.SynchronizationSettingsModule", "provideMedicationSequence");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Same lookup as the other ten adapters.
      preferences = (Binding<PreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.PreferenceProvider", SynchronizationSettingsModule.class, ProvideMedicationSequenceProvidesAdapter.class.getClassLoader());
    }

    @Override public IntLocalSetting get() {
      // Returns a new wrapper over the snake-case key "medication_sequence" with default 0.
      return module.provideMedicationSequence(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the provider binding, the only dependency of this adapter.
      getBindings.add(preferences);
    }
  }
}
