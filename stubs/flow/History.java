/*
 * Stand-in for flow.History of Flow 0.10 (not served by any registry): only what this app's code
 * and the flow.Flow stand-in use.
 */
package flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An immutable stack of screens; the top one is shown.
 */
public final class History implements Iterable<Object> {
    /** Bottom first, top last. */
    private final List<Object> screens;

    private History(List<Object> screens) {
        this.screens = Collections.unmodifiableList(new ArrayList<>(screens));
    }

    /**
     * @return A history holding just the given screen.
     */
    public static History single(Object screen) {
        List<Object> screens = new ArrayList<>();
        screens.add(screen);
        return new History(screens);
    }

    /**
     * @return The screen on top, the one shown.
     */
    @SuppressWarnings("unchecked")
    public <T> T top() {
        return (T) screens.get(screens.size() - 1);
    }

    public int size() {
        return screens.size();
    }

    /**
     * @return This history with the screen pushed on top.
     */
    History push(Object screen) {
        List<Object> newScreens = new ArrayList<>(screens);
        newScreens.add(screen);
        return new History(newScreens);
    }

    /**
     * @return This history without its top screen.
     */
    History pop() {
        return new History(screens.subList(0, screens.size() - 1));
    }

    /**
     * @return Position of the screen counted from the bottom, or -1 when it is not in here.
     */
    int indexOf(Object screen) {
        return screens.indexOf(screen);
    }

    /**
     * @return The history up to and including the screen at the index.
     */
    History upTo(int index) {
        return new History(screens.subList(0, index + 1));
    }

    /**
     * Goes from the bottom screen to the top one.
     */
    @Override
    public Iterator<Object> iterator() {
        return screens.iterator();
    }

    @Override
    public String toString() {
        return screens.toString();
    }
}
