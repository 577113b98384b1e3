/*
 * Dagger binding that creates SpeechRecognitionManager. attach resolves the three bindings. get
 * passes only the Context to the constructor, then injectMembers sets the other two fields, and
 * getDependencies lists Context as a constructor dependency and the other two as member bindings.
 */
package org.jalmeno.yar.mandala.util;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;

/**
 * A binding from the generated component to the members of {@code org.jalmeno.yar.mandala.util.SpeechRecognitionManager}
 */
public final class SpeechRecognitionManager$$InjectAdapter extends Binding<SpeechRecognitionManager> {
    private Binding<ActivityLifecycleOwner> activityLifecycleOwner;
    private Binding<SystemUtils> systemUtils;
    private Binding<Context> context;

    public SpeechRecognitionManager$$InjectAdapter() {
        super("org.jalmeno.yar.mandala.util.SpeechRecognitionManager", "members/org.jalmeno.yar.mandala.util.SpeechRecognitionManager", false, SpeechRecognitionManager.class);
    }


    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", SpeechRecognitionManager.class, SpeechRecognitionManager$$InjectAdapter.class.getClassLoader());
        systemUtils = (Binding<SystemUtils>) linker.requestBinding("org.jalmeno.yar.mandala.util.SystemUtils", SpeechRecognitionManager.class, SpeechRecognitionManager$$InjectAdapter.class.getClassLoader());
        activityLifecycleOwner = (Binding<ActivityLifecycleOwner>) linker.requestBinding("org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner", SpeechRecognitionManager.class, SpeechRecognitionManager$$InjectAdapter.class.getClassLoader());
    }


    @Override
    public SpeechRecognitionManager get() {
        // systemUtils and activityLifecycleOwner are still null when the constructor runs.
        // injectMembers sets them before the instance is returned.
        SpeechRecognitionManager result = new SpeechRecognitionManager(context.get());
        injectMembers(result);
        return result;
    }


    @Override
    public void getDependencies(Set<Binding<?>> dependencies, Set<Binding<?>> injectMembersBindings) {
        dependencies.add(context);
        // These two are field-injected, so they go in the members set rather than the constructor
        // set.
        injectMembersBindings.add(systemUtils);
        injectMembersBindings.add(activityLifecycleOwner);
    }


    @Override
    public void injectMembers(SpeechRecognitionManager object) {
        // Assigns protected fields directly, which is allowed because this adapter is in the same
        // package.
        object.systemUtils = systemUtils.get();
        object.activityLifecycleOwner = activityLifecycleOwner.get();
    }
}
