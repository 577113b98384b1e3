/*
 * Adds a hints popup to a slide page. A new popup is built on every load and attached to a
 * long-lived CommonPopupPresenter, whose result handler records the hints as displayed.
 * calculateHintLayoutParameters passes the window Y of the period and control button rows, and the
 * mode button's label, to the popup, so it gives useful values only after layout. On dropView the
 * popup presenter is dropped before the page view.
 */
package org.jalmeno.yar.mandala.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import javax.inject.Inject;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.plot.PlotRangeEnum;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popup.PlotHintsPopup;
import org.jalmeno.yar.mandala.popupmodel.ParcelableStubInfo;
import org.jalmeno.yar.mandala.settings.qualifier.PlotHintsWereDisplayed;
import org.jalmeno.yar.mandala.settings.wrapper.BooleanLocalSetting;
import org.jalmeno.yar.mandala.view.PlotView;
import org.joda.time.DateTime;

/**
 * Slide page presenter of a plot. It owns the plot hints popup, which is shown once: closing it
 * marks the hints as displayed. Subclasses fill the plot for a range and handle the mode button.
 */
public abstract class PlotPresenter<V extends PlotView> extends SlidePagePresenter<V> {
    @Inject
    @PlotHintsWereDisplayed
    protected BooleanLocalSetting plotHintsWereDisplayedSetting;

    protected PlotHintsPopup plotHintsPopup;

    protected final CommonPopupPresenter<ParcelableStubInfo, Object> plotHintsPopupPresenter =
            new CommonPopupPresenter<>("PlotHintsPresenter");

    public abstract void changePlotRange(DateTime endDate, PlotRangeEnum range);

    public abstract void handlePlotModeButtonClick();

    /**
     * Places the hints over the period buttons, the control buttons and the mode button as they
     * lie on screen now. Does nothing before the popup exists.
     */
    public void calculateHintLayoutParameters() {
        // Returns quietly before the first onLoad, or once the view has been dropped.
        if (!hasView() || plotHintsPopup == null) {
            return;
        }
        View periodButtons = getView().findViewById(R.id.time_period_buttons);
        View controlButtons = getView().findViewById(R.id.control_buttons);
        Button plotModeButton = (Button) getView().findViewById(R.id.plot_mode);
        // A layout missing any of the three views leaves the hints as they were.
        if (periodButtons == null || controlButtons == null || plotModeButton == null) {
            return;
        }
        // One buffer is reused for both reads; index 1 is the Y in window coordinates, so a row
        // drawn 240 px below the window top gives 240.
        int[] location = new int[2];
        periodButtons.getLocationInWindow(location);
        int periodButtonsY = location[1];
        controlButtons.getLocationInWindow(location);
        int controlButtonsY = location[1];
        plotHintsPopup.setHintLayoutParameters(periodButtonsY, controlButtonsY,
                plotModeButton.getText().toString());
    }

    @Override
    public void dropView(V view) {
        // Dropped first, so the popup is detached while the view whose context it uses is still
        // held.
        plotHintsPopupPresenter.dropView();
        super.dropView(view);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        plotHintsPopup = new PlotHintsPopup(getView().getContext());
        plotHintsPopupPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<Object>() {
            @Override
            public void onPopupResult(Object result) {
                // The result value is ignored: any delivered result marks the hints as shown.
                plotHintsWereDisplayedSetting.set(true);
            }
        });
        // The handler is set before takeView, so it is already in place when the popup is
        // attached.
        plotHintsPopupPresenter.takeView(plotHintsPopup);
    }
}
