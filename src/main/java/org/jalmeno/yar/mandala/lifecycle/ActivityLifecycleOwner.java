/*
 * Holds the activity taken last, so singletons can reach it, and fans activity results out to
 * listeners. Listeners are matched by a request code derived from their class. A listener starts
 * an activity with getRequestCode(this) and registers itself, and it then receives only results
 * carrying that code.
 */
package org.jalmeno.yar.mandala.lifecycle;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One instance per graph: knows the running activity, and relays its activity results to the
 * registered listeners. The activity takes and drops itself here.
 */
@Singleton
public class ActivityLifecycleOwner {
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private Activity activity;

    @Inject
    public ActivityLifecycleOwner() {
    }

    /**
     * Keeps the low 8 bits of the listener's class name hash, so the code fits what
     * startActivityForResult accepts. Two listener classes may share a code.
     */
    public static int getRequestCode(ActivityResultListener listener) {
        // Any hash, negative ones included, maps into 0 to 255. For instance, a hash of 0x1234
        // gives 0x34, which is 52.
        return listener.getClass().getName().hashCode() & 0x00FF;
    }

    /**
     * @return The activity shown now, or null while none is.
     */
    public Activity getActivity() {
        return activity;
    }

    public void takeActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the activity taken last is dropped.
     */
    public void dropActivity(Activity activity) {
        // Compared by identity, so a call from an activity that is no longer held leaves the
        // current one in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /**
     * A result goes to the registered listeners whose {@link #getRequestCode} is its request
     * code; a result with no such listener is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Iterates over a copy, so a listener may unregister itself, or register another, from
        // inside its callback without breaking the loop.
        for (ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            if (getRequestCode(listener) == requestCode) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Registering the same listener twice keeps one entry.
     */
    public void registerActivityResultListener(ActivityResultListener listener) {
        if (!activityResultListeners.contains(listener)) {
            activityResultListeners.add(listener);
        }
    }

    public void unregisterActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }
}
