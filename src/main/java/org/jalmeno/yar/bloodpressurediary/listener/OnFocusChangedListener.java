/*
 * Declares one no-argument callback, onFocusLost, for implementers to receive.
 */
package org.jalmeno.yar.bloodpressurediary.listener;

public interface OnFocusChangedListener {
    void onFocusLost();
}
