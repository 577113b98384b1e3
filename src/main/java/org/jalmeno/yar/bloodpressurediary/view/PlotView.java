/*
 * Binds the diary's plot page to the shared plot view, which reaches its presenter only through
 * getPresenter. That method returns the field injected from the screen scope's object graph, so it
 * stays null until injection has run.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.screen.PlotScreen;

/**
 * The blood pressure plot page: the shared plot view driven by the plot screen's presenter.
 */
public class PlotView extends org.jalmeno.yar.mandala.view.PlotView<PlotScreen.Presenter> {
    @Inject
    protected PlotScreen.Presenter presenter;

    public PlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public PlotScreen.Presenter getPresenter() {
        return presenter;
    }
}
