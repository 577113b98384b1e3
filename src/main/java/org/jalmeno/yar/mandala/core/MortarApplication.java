/*
 * Creates the root Mortar scope and its Dagger graph once per process, and answers system-service
 * lookups from that scope before falling back to Android's own services. A subclass supplies only
 * the root module. onCreate builds the scope eagerly, and getSystemService builds it on demand if
 * one of its services is requested first.
 */
package org.jalmeno.yar.mandala.core;

import android.app.Application;

import dagger.ObjectGraph;

import mortar.MortarScope;

import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;

/**
 * Application that holds the root Mortar scope. The scope carries the Dagger object graph built
 * from {@link #createRootModule()}; both are served through {@link #getSystemService(String)}, so
 * {@link ObjectGraphService#getObjectGraph(android.content.Context)} and
 * {@link MortarScope#getScope(android.content.Context)} find them from any application context.
 */
public abstract class MortarApplication extends Application {
    private MortarScope rootScope;

    /**
     * @return The Dagger module the root object graph is created from.
     */
    protected abstract Object createRootModule();

    @Override
    public void onCreate() {
        super.onCreate();
        getRootScope();
    }

    @Override
    public Object getSystemService(String name) {
        // The scope is built on the first lookup of one of its services, which may come before
        // onCreate (a content provider, for example).
        if (rootScope == null && (MortarScope.class.getName().equals(name) || ObjectGraphService.SERVICE_NAME.equals(name))) {
            getRootScope();
        }
        // Names the scope does not hold, including all of Android's own services, go on to the
        // platform.
        if (rootScope != null && rootScope.hasService(name)) {
            return rootScope.getService(name);
        }
        return super.getSystemService(name);
    }

    /**
     * Synchronized so that onCreate and a lookup on another thread cannot build two root scopes.
     * The first caller builds the scope, and later callers get the same instance.
     */
    private synchronized MortarScope getRootScope() {
        if (rootScope == null) {
            rootScope = MortarScope.buildRootScope()
                    .withService(ObjectGraphService.SERVICE_NAME, ObjectGraph.create(createRootModule()))
                    .build("Root");
        }
        return rootScope;
    }
}
