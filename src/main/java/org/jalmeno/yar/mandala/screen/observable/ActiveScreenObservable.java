/*
 * Holds the screen currently shown and notifies observers each time it is set.
 */
package org.jalmeno.yar.mandala.screen.observable;

import flow.path.Path;

import java.util.Observable;

public class ActiveScreenObservable extends Observable {

    private Path activeScreen;

    public boolean isActiveScreen(Class page) {
        // Needs an exact class match, so a subclass does not count; false before any screen is
        // set.
        return activeScreen != null && activeScreen.getClass() == page;
    }

    public void setActiveScreen(Path activeScreen) {
        this.activeScreen = activeScreen;
        // The changed flag is set on every call, so observers hear even a repeat of the same
        // screen.
        setChanged();
        notifyObservers();
    }
}
