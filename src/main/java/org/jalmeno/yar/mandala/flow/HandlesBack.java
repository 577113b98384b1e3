package org.jalmeno.yar.mandala.flow;

/**
 * A screen view that wants the back button before the history does.
 */
public interface HandlesBack {
    /**
     * @return true when back was consumed here; false lets the history go back.
     */
    boolean onBackPressed();
}
