/*
 * Stand-in for flow.path.Path of Flow 0.10 / flow-path (not served by any registry): only what
 * this app's code uses. A screen is a Path; it is shown by the dispatcher given to flow.Flow.
 */
package flow.path;

import java.io.Serializable;

/**
 * Base class of the screens kept in a {@link flow.History}.
 */
public abstract class Path implements Serializable {
}
