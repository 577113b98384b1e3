/*
 * Turns off CommonPresenter's automatic action bar listener for slide pages, and sends view
 * analytics only for the page that is shown.
 */
package org.jalmeno.yar.mandala.screen;

import android.view.View;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;

/**
 * Presenter of one page of a {@link SlideScreen}. The page takes the action bar itself when it
 * becomes the active page, so nothing is taken automatically on load.
 */
public abstract class SlidePagePresenter<V extends View> extends CommonPresenter<V> {
    /**
     * The slide screen's observable; null when the page is shown on its own.
     */
    @Inject
    protected ActiveScreenObservable activeScreenObservable;

    @Override
    protected boolean shouldHandleViewAppearanceAutomatically() {
        // Returning false keeps CommonPresenter.onLoad from setting this presenter as the action
        // bar listener.
        return false;
    }

    /**
     * Reports the page as viewed when it is the active page, or when it is shown on its own.
     */
    protected void sendViewToGoogleAnalyticsIfDisplayed(Class<?> page) {
        if (activeScreenObservable == null || activeScreenObservable.isActiveScreen(page)) {
            // The class's simple name is the view name, so a page class named PlotPage is sent as
            // "PlotPage".
            googleAnalyticsHelper.sendView(page.getSimpleName());
        }
    }
}
