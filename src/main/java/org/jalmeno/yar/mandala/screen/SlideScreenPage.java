/*
 * Base for one page of a slide screen, supplying its title and icon drawable ids.
 */
package org.jalmeno.yar.mandala.screen;

import flow.path.Path;

import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;

public abstract class SlideScreenPage extends Path {
    /**
     * Set by the SlideScreen constructor to that screen's shared observable.
     */
    protected ActiveScreenObservable activeScreenObservable;

    public abstract int getTitleId();
    public abstract int getIconDrawableId();

    public void setActiveScreenObservable(ActiveScreenObservable activeScreenObservable) {
        this.activeScreenObservable = activeScreenObservable;
    }
}
