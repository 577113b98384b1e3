/*
 * Registers with Dagger 1 a binding for the UserNickname-qualified LocalSetting<String>. It comes
 * from this application's ProfileSettingsModule, which includes the mandala library module of the
 * same simple name and overrides it. The binding's attach step resolves two dependencies, a
 * UserDao and the CurrentUser-qualified IntLocalSetting. get then passes both to provideUserName.
 */
package org.jalmeno.yar.bloodpressurediary.settings.module;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import org.jalmeno.yar.mandala.persistance.UserDao;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mandala.settings.wrapper.LocalSetting;

/**
 * A manager of modules and provides bindings from {@code @Module}-annotated classes.
 */
public final class ProfileSettingsModule$$ModuleAdapter extends ModuleAdapter<ProfileSettingsModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * The included class has the same simple name but lives in another package, so it is written
   * fully qualified.
   */
  private static final Class<?>[] INCLUDES = {
      org.jalmeno.yar.mandala.settings.module.ProfileSettingsModule.class,
  };

  public ProfileSettingsModule$$ModuleAdapter() {
    // Setting overrides to true lets this binding replace one with the same key from the included
    // module, rather than the two clashing as duplicates.
    super(ProfileSettingsModule.class, INJECTS, STATIC_INJECTIONS, true /* overrides */, INCLUDES, false /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup bindings, ProfileSettingsModule module) {
    bindings.contributeProvidesBinding("@org.jalmeno.yar.mandala.settings.qualifier.UserNickname()/org.jalmeno.yar.mandala.settings.wrapper.LocalSetting<java.lang.String>", new ProvideUserNameProvidesAdapter(module));
  }

  @Override public ProfileSettingsModule newModule() {
    return new ProfileSettingsModule();
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideUserNameProvidesAdapter extends ProvidesBinding<LocalSetting<String>> {
    private final ProfileSettingsModule module;
    private Binding<UserDao> userDao;
    private Binding<IntLocalSetting> currentUser;

    public ProvideUserNameProvidesAdapter(ProfileSettingsModule module) {
      super("@org.jalmeno.yar.mandala.settings.qualifier.UserNickname()/org.jalmeno.yar.mandala.settings.wrapper.LocalSetting<java.lang.String>", false, "org.jalmeno.yar.bloodpressurediary.settings.module.ProfileSettingsModule", "provideUserName");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      userDao = (Binding<UserDao>) linker.requestBinding("org.jalmeno.yar.mandala.persistance.UserDao", ProfileSettingsModule.class, getClass().getClassLoader());
      // The CurrentUser qualifier in the key matters: without it, the request would match an
      // unqualified IntLocalSetting, not the current-user setting.
      currentUser = (Binding<IntLocalSetting>) linker.requestBinding("@org.jalmeno.yar.mandala.settings.qualifier.CurrentUser()/org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting", ProfileSettingsModule.class, getClass().getClassLoader());
    }

    @Override public LocalSetting<String> get() {
      return module.provideUserName(userDao.get(), currentUser.get());
    }

    /**
     * Both dependencies are reported, so the graph links and checks UserDao and the current-user
     * setting before this binding is used.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(userDao);
      getBindings.add(currentUser);
    }
  }
}
