/*
 * Acts as the Flow dispatcher for one container view that holds at most one child. Each traversal
 * swaps in the view of the destination's top screen when that screen changes, and ends the scopes
 * of screens that left the history. It always reports the traversal as complete. shownScreen holds
 * the screen whose view is attached, compared by identity.
 */
package org.jalmeno.yar.mandala.flow;

import android.view.View;
import android.view.ViewGroup;

import flow.Flow;
import flow.History;

import org.jalmeno.yar.mandala.mortarscreen.ScreenScoper;

/**
 * Shows the top screen of a {@link Flow} in a container view: the screen's {@link Layout} view,
 * in the Mortar scope its module makes. A screen that is no longer shown loses its scope.
 */
public class ScreenContainer implements Flow.Dispatcher {
    private final ViewGroup container;
    private Object shownScreen;

    public ScreenContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * @return The view of the screen shown now, or null before the first one.
     */
    public View getCurrentView() {
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    @Override
    public void dispatch(Flow.Traversal traversal, Flow.TraversalCallback callback) {
        Object newScreen = traversal.destination.top();
        // When the same screen object's view is still attached, nothing is rebuilt. The null-view
        // check also covers the first dispatch and a container whose child has gone.
        if (newScreen != shownScreen || getCurrentView() == null) {
            container.removeAllViews();
            // As flow-path's containers do, the screen left loses its scope even if the history
            // keeps it: going back to it builds fresh presenters that reload what they show.
            if (shownScreen != null && shownScreen != newScreen) {
                ScreenScoper.destroyScreenScope(container.getContext(), shownScreen);
            }
            if (traversal.origin != null) {
                destroyLeftScreens(traversal.origin, traversal.destination);
            }
            container.addView(ScreenScoper.createView(container.getContext(), newScreen, container));
            shownScreen = newScreen;
        }
        // Called on every path, including the one where nothing changed, because Flow holds back
        // the next traversal until it is told this one is complete.
        callback.onTraversalCompleted();
    }

    /**
     * Ends the scopes of the origin's screens that the destination no longer holds.
     */
    private void destroyLeftScreens(History origin, History destination) {
        for (Object screen : origin) {
            if (!contains(destination, screen)) {
                ScreenScoper.destroyScreenScope(container.getContext(), screen);
            }
        }
    }

    /**
     * Compares by identity rather than equals, in line with ScreenScoper's identity-based scope
     * names. A distinct but equal screen object therefore counts as gone.
     */
    private static boolean contains(History history, Object screen) {
        for (Object kept : history) {
            if (kept == screen) {
                return true;
            }
        }
        return false;
    }
}
