/*
 * Reads a scope's Dagger graph, which MortarApplication and ScreenScoper store under SERVICE_NAME.
 * The Context overload first resolves the context's Mortar scope.
 */
package org.jalmeno.yar.mandala.mortarscreen;

import android.content.Context;

import dagger.ObjectGraph;

import mortar.MortarScope;

/**
 * Finds the Dagger object graph that a Mortar scope carries under {@link #SERVICE_NAME}.
 */
public final class ObjectGraphService {
    /**
     * Uses the class name, so the key cannot clash with Android's short system-service names.
     */
    public static final String SERVICE_NAME = ObjectGraphService.class.getName();

    private ObjectGraphService() {
    }

    /**
     * The graph of the scope the context belongs to. A context outside any scope, such as a
     * broadcast receiver's, falls back to the application's root scope.
     */
    public static ObjectGraph getObjectGraph(Context context) {
        return getObjectGraph(MortarScope.getScope(context));
    }

    public static ObjectGraph getObjectGraph(MortarScope scope) {
        return scope.getService(SERVICE_NAME);
    }
}
