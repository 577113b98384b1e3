/*
 * Keeps the current page number as a singleton and tells observers when it changes.
 */
package org.jalmeno.yar.mandala.screen.observable;

import java.util.Observable;

import javax.inject.Singleton;

@Singleton
public class CurrentPageObservable extends Observable {
    private int currentPage;

    public int getCurrentPage() {
        return currentPage;
    }

    public void notifyObserversWithChanges() {
        setChanged();
        notifyObservers();
    }

    public void setCurrentPage(final int currentPage) {
        // java.util.Observable notifies only when the changed flag is set, so setting page 3 while
        // already on 3 notifies nobody; notifyObserversWithChanges() forces a notification.
        final boolean changed = this.currentPage != currentPage;
        this.currentPage = currentPage;
        if (changed) {
            setChanged();
        }
        notifyObservers();
    }
}
