/*
 * One no-argument update() call for objects asked to refresh.
 */
package org.jalmeno.yar.bloodpressurediary.util;

public interface Updatable {
    void update();
}
