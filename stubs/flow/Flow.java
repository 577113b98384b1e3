/*
 * Stand-in for flow.Flow of Flow 0.10 with flow-path (not served by any registry): only what this
 * app's code calls, doing the real work. It keeps the history of screens and hands each change
 * to a Dispatcher, which shows the new top screen (the app's ScreenContainer does that).
 */
package flow;

import android.content.Context;
import android.view.View;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The navigation history of one activity. It is found through the activity's contexts under
 * {@link #SERVICE_NAME}.
 */
public final class Flow {
    public static final String SERVICE_NAME = Flow.class.getName();

    /**
     * How the new top screen relates to the one before it.
     */
    public enum Direction {
        FORWARD, BACKWARD, REPLACE
    }

    /**
     * Shows the destination of a traversal, then calls the callback.
     */
    public interface Dispatcher {
        void dispatch(Traversal traversal, TraversalCallback callback);
    }

    public interface TraversalCallback {
        void onTraversalCompleted();
    }

    /**
     * One change of the history. origin is null for the first showing.
     */
    public static final class Traversal {
        public final History origin;
        public final History destination;
        public final Direction direction;

        Traversal(History origin, History destination, Direction direction) {
            this.origin = origin;
            this.destination = destination;
            this.direction = direction;
        }
    }

    private History history;
    private History shownHistory;
    private Dispatcher dispatcher;
    private final Queue<Traversal> pending = new ArrayDeque<>();
    private boolean dispatching;

    public Flow(History history) {
        this.history = history;
    }

    /**
     * @throws IllegalStateException when the context belongs to no activity with a flow.
     */
    public static Flow get(Context context) {
        Flow flow = (Flow) context.getSystemService(SERVICE_NAME);
        if (flow == null) {
            throw new IllegalStateException("No Flow in context " + context);
        }
        return flow;
    }

    public static Flow get(View view) {
        return get(view.getContext());
    }

    public History getHistory() {
        return history;
    }

    /**
     * Takes the dispatcher and has it show the current top screen.
     */
    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        move(new Traversal(shownHistory, history, Direction.REPLACE));
    }

    /**
     * Only the dispatcher set last is removed; changes made meanwhile wait for the next one.
     */
    public void removeDispatcher(Dispatcher dispatcher) {
        if (this.dispatcher == dispatcher) {
            this.dispatcher = null;
        }
    }

    public void setHistory(History history, Direction direction) {
        History origin = this.history;
        this.history = history;
        move(new Traversal(origin, history, direction));
    }

    /**
     * Shows the screen: goes back to it when it is in the history already, otherwise pushes it.
     */
    public void set(Object screen) {
        int index = history.indexOf(screen);
        if (index == history.size() - 1) {
            setHistory(history, Direction.REPLACE);
        } else if (index >= 0) {
            setHistory(history.upTo(index), Direction.BACKWARD);
        } else {
            setHistory(history.push(screen), Direction.FORWARD);
        }
    }

    /**
     * @return false when the top screen is the only one, so there is nothing to go back to.
     */
    public boolean goBack() {
        if (history.size() <= 1) {
            return false;
        }
        setHistory(history.pop(), Direction.BACKWARD);
        return true;
    }

    /**
     * Traversals run one at a time, in order; one asked for during another runs after it.
     */
    private void move(Traversal traversal) {
        pending.add(traversal);
        if (dispatching) {
            return;
        }
        while (dispatcher != null && !pending.isEmpty()) {
            final Traversal next = pending.poll();
            dispatching = true;
            try {
                dispatcher.dispatch(new Traversal(shownHistory, next.destination, next.direction),
                        new TraversalCallback() {
                            @Override
                            public void onTraversalCompleted() {
                                shownHistory = next.destination;
                            }
                        });
            } finally {
                dispatching = false;
            }
        }
        if (dispatcher == null) {
            // Without a dispatcher only the latest change matters: it is shown on setDispatcher.
            pending.clear();
        }
    }
}
