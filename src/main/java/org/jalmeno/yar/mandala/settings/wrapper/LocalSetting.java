/*
 * Typed contract for reading, writing and removing one stored setting.
 */
package org.jalmeno.yar.mandala.settings.wrapper;

public interface LocalSetting<T> {
    T get();
    void set(T newValue);
    void remove();
}
