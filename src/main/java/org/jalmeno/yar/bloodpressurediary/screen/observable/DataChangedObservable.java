package org.jalmeno.yar.bloodpressurediary.screen.observable;

import java.util.Observable;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The Observable wrapper of the class java.util.Observable.
 */
@Singleton
public class DataChangedObservable extends Observable {

    @Inject
    public DataChangedObservable() { }

    /**
     * changed = true
     * notify observers of changes
     */
    public void notifyObserversWithChanges() {
        // setChanged() is required first; without it notifyObservers() does nothing.
        setChanged();
        notifyObservers();
    }
}
