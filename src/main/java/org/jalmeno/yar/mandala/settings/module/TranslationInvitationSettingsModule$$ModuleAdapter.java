/*
 * Registers two bindings, each keyed by qualifier and type, that build local settings from a
 * SharedPreferenceProvider binding by calling the module's provider methods. getBindings gives the
 * graph one adapter per key. The linker then calls each adapter's attach to resolve the preference
 * dependency, and from then on get calls into the module to make a new setting. The module is
 * flagged as an incomplete library, so its dependency may be bound elsewhere and unused bindings
 * are not reported.
 */
package org.jalmeno.yar.mandala.settings.module;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting;

public final class TranslationInvitationSettingsModule$$ModuleAdapter extends ModuleAdapter<TranslationInvitationSettingsModule> {
  /**
   * There are no injectable entry points, static injections or included modules, so the module
   * only contributes provider bindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public TranslationInvitationSettingsModule$$ModuleAdapter() {
    // After the arrays come three flags: not overriding, incomplete and library, which match the
    // @Module attributes on the module.
    super(TranslationInvitationSettingsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(BindingsGroup map, TranslationInvitationSettingsModule module) {
    // Keys take the form "@qualifier()/type", and a consumer asking for that qualified type gets
    // this adapter only if the strings match exactly.
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.ShouldShowTranslateInvitationPopup()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", new ProvideShouldShowRatingPopupProvidesAdapter(module));
    map.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.TranslateInvitationPopupToShowDateTime()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", new ProvideRatingPopupToShowDateTimeProvidesAdapter(module));
  }

  @Override public TranslationInvitationSettingsModule newModule() {
    return new TranslationInvitationSettingsModule();
  }

  public static final class ProvideShouldShowRatingPopupProvidesAdapter extends ProvidesBinding<BooleanLocalSetting> {
    private final TranslationInvitationSettingsModule module;
    private Binding<SharedPreferenceProvider> preferences;

    public ProvideShouldShowRatingPopupProvidesAdapter(TranslationInvitationSettingsModule module) {
      // false means not a singleton, so every get builds a new setting; the last two arguments
      // name the module and method this adapter stands for.
      super("@org.jalmeno.yar.mandala.settings.qualifier.ShouldShowTranslateInvitationPopup()/org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.TranslationInvitationSettingsModule", "provideShouldShowRatingPopup");
      this.module = module;
      // Library bindings are not flagged when nothing in the graph uses them.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // attach must run before get, because preferences stays null until the linker fills it here.
      preferences = (Binding<SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", TranslationInvitationSettingsModule.class, getClass().getClassLoader());
    }

    @Override public BooleanLocalSetting get() {
      return module.provideShouldShowRatingPopup(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the preference binding as this adapter's one dependency, so the graph can check
      // and link it.
      getBindings.add(preferences);
    }
  }

  public static final class ProvideRatingPopupToShowDateTimeProvidesAdapter extends ProvidesBinding<DateTimeFromStringLocalSetting> {
    private final TranslationInvitationSettingsModule module;
    private Binding<SharedPreferenceProvider> preferences;

    public ProvideRatingPopupToShowDateTimeProvidesAdapter(TranslationInvitationSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.TranslateInvitationPopupToShowDateTime()/org.jalmeno.yar.mandala.settings.wrapper.DateTimeFromStringLocalSetting", false, "org.jalmeno.yar.mandala.settings.module.TranslationInvitationSettingsModule", "provideRatingPopupToShowDateTime");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<SharedPreferenceProvider>) linker.requestBinding("org.jalmeno.yar.mandala.settings.adapter.SharedPreferenceProvider", TranslationInvitationSettingsModule.class, getClass().getClassLoader());
    }

    @Override public DateTimeFromStringLocalSetting get() {
      // Each call passes the current SharedPreferenceProvider into the module method, with the
      // same attach-before-get order as the adapter above.
      return module.provideRatingPopupToShowDateTime(preferences.get());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }
  }
}
