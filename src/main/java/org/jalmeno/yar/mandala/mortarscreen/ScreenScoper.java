/*
 * Builds, finds and ends one child Mortar scope per screen object, under the scope of a parent
 * context, and inflates screen views inside it. createView calls getScreenScope, which reuses a
 * live child found by name or builds one holding the parent graph extended by the screen's module.
 * destroyScreenScope ends that child. Scopes are keyed by object identity, so the same screen
 * object always reaches the same scope, while two equal screen objects get separate ones.
 */
package org.jalmeno.yar.mandala.mortarscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dagger.ObjectGraph;

import java.lang.reflect.Constructor;

import mortar.MortarScope;

import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.util.ResourceUtils;

/**
 * Gives each screen its own Mortar scope under the parent context's scope. The scope's object
 * graph is the parent graph plus the screen's {@link WithModule} module, so the views of the
 * screen's {@link Layout} are injected from it.
 */
public final class ScreenScoper {

    private ScreenScoper() {
    }

    /**
     * The scope is named after the screen object and reused while it lives, so presenters kept in
     * it survive a new view.
     */
    public static MortarScope getScreenScope(Context parentContext, Object screen) {
        MortarScope parentScope = MortarScope.getScope(parentContext);
        String name = scopeName(screen);
        MortarScope childScope = parentScope.findChild(name);
        // The module is created and added to the graph only on the first lookup; later calls
        // return the existing child unchanged.
        if (childScope == null) {
            ObjectGraph graph = ObjectGraphService.getObjectGraph(parentScope);
            Object module = createModule(screen);
            // A screen without @WithModule shares its parent's graph as it is.
            if (module != null) {
                graph = graph.plus(module);
            }
            childScope = parentScope.buildChild()
                    .withService(ObjectGraphService.SERVICE_NAME, graph)
                    .build(name);
        }
        return childScope;
    }

    /**
     * Inflates the screen's {@link Layout} in a context of the screen's scope.
     */
    public static View createView(Context parentContext, Object screen, ViewGroup container) {
        // The new context carries the screen scope, so views inflated with it find that scope's
        // graph through MortarScope.getScope.
        Context context = getScreenScope(parentContext, screen).createContext(parentContext);
        Layout layout = screen.getClass().getAnnotation(Layout.class);
        if (layout == null) {
            throw new IllegalArgumentException("@Layout is missing on " + screen.getClass().getName());
        }
        // attachToRoot is false. Callers add the view themselves, as ScreenContainer and
        // SlideAdapter do.
        return LayoutInflater.from(context).inflate(ResourceUtils.retrieveLayoutResId(context, layout), container, false);
    }

    /**
     * Ends the screen's scope, which lets its presenters exit.
     */
    public static void destroyScreenScope(Context parentContext, Object screen) {
        MortarScope childScope = MortarScope.getScope(parentContext).findChild(scopeName(screen));
        if (childScope != null) {
            childScope.destroy();
        }
    }

    private static String scopeName(Object screen) {
        // Example: an object of a class named Home, with identity hash 31, gives "Home@1f".
        return screen.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(screen));
    }

    private static Object createModule(Object screen) {
        WithModule withModule = screen.getClass().getAnnotation(WithModule.class);
        if (withModule == null) {
            return null;
        }
        Class<?> moduleClass = withModule.value();
        try {
            // The first constructor that fits is used: one with no arguments, or one whose single
            // parameter the screen is an instance of. setAccessible lets non-public constructors
            // be called.
            for (Constructor<?> constructor : moduleClass.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                constructor.setAccessible(true);
                if (types.length == 0) {
                    return constructor.newInstance();
                }
                // An inner module class takes its enclosing screen.
                if (types.length == 1 && types[0].isInstance(screen)) {
                    return constructor.newInstance(screen);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + moduleClass.getName(), e);
        }
        // Reached when every constructor needs more arguments, or a parameter type the screen is
        // not an instance of.
        throw new IllegalStateException("No usable constructor in " + moduleClass.getName());
    }
}
