/*
 * Registers one provider with the dependency graph. For the UserDao key it contributes a binding
 * that calls provideUserDao on the module instance handed to getBindings, and it declares
 * ProfileView as the type this module may inject.
 */
package org.jalmeno.yar.mandala.screen;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import org.jalmeno.yar.mandala.persistance.UserDao;

/**
 * A manifest of {@code @Provides} methods for {@link ProfileScreen.Module}.
 */
public final class ProfileScreen$Module$$ModuleAdapter extends ModuleAdapter<ProfileScreen.Module> {
    private static final String[] INJECTS = { "members/org.jalmeno.yar.mandala.view.ProfileView", };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public ProfileScreen$Module$$ModuleAdapter() {
        // Passes the module class and its injectable keys, no static injections or includes, and
        // false for overrides, completeness and library, which matches the module's complete =
        // false.
        super(ProfileScreen.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
    }

    @Override public void getBindings(BindingsGroup map, ProfileScreen.Module module) {
        map.contributeProvidesBinding("org.jalmeno.yar.mandala.persistance.UserDao", new ProvideUserDaoProvidesAdapter(module));
    }

    /**
     * A {@code ProvidesBinding<UserDao>} which delegates to
     * {@link ProfileScreen.Module#provideUserDao()}.
     */
    public static final class ProvideUserDaoProvidesAdapter extends ProvidesBinding<UserDao> {
        private final ProfileScreen.Module module;

        public ProvideUserDaoProvidesAdapter(ProfileScreen.Module module) {
            // The false second argument marks the binding as not singleton, so each get calls the
            // module method again.
            super("org.jalmeno.yar.mandala.persistance.UserDao", false, "org.jalmeno.yar.mandala.screen.ProfileScreen.Module", "provideUserDao");
            this.module = module;
            setLibrary(false);
        }

        @Override public UserDao get() {
            return module.provideUserDao();
        }
    }
}
