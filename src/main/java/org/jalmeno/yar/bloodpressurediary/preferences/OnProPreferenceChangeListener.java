/*
 * Declares a single callback that receives the key of a changed preference.
 */
package org.jalmeno.yar.bloodpressurediary.preferences;

public interface OnProPreferenceChangeListener {
    void onProPreferenceChanged(String key);
}
