/*
 * Callback through which ActivityLifecycleOwner passes on each result whose request code matches
 * the listener.
 */
package org.jalmeno.yar.mandala.lifecycle;

import android.content.Intent;

/**
 * Receives the results of activities started for a result.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
