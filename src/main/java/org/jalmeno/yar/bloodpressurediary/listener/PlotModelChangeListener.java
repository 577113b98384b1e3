/*
 * Declares one no-argument callback, onPlotModelChanged, that implementers receive as a change
 * notification.
 */
package org.jalmeno.yar.bloodpressurediary.listener;

public interface PlotModelChangeListener {

    void onPlotModelChanged();
}
