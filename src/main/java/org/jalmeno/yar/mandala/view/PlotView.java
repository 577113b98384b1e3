/*
 * Hosts the plot screen: four period buttons, left and right navigation arrows, a mode button, a
 * year caption and a PlotPanelView. Each user action is handed to the presenter that a subclass
 * supplies. initView must run before setPlotModel, because setPlotModel pushes the model into the
 * panel. After asking the presenter to change the range, the view invalidates the panel and
 * refreshes the year caption from the model.
 */
package org.jalmeno.yar.mandala.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;
import org.jalmeno.yar.mandala.plot.DataRow;
import org.jalmeno.yar.mandala.plot.PlotModel;
import org.jalmeno.yar.mandala.plot.PlotRangeEnum;
import org.jalmeno.yar.mandala.screen.PlotPresenter;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;
import org.joda.time.DateTime;

public abstract class PlotView<T extends PlotPresenter> extends CustomRelativeLayout<T>
        implements View.OnClickListener {

    private TextView yearTextView;

    private Button weekPeriodButton;
    private Button monthPeriodButton;
    private Button quarterPeriodButton;
    private Button yearPeriodButton;

    private ImageButton leftNavigationButton;
    private ImageButton rightNavigationButton;

    private Button plotModeButton;

    private PlotPanelView plotPanel;
    private RelativeLayout plotLayout;
    private LinearLayout emptyStatisticDataLayout;
    /**
     * The same object is handed to the panel; the arrow handlers and the year caption read it.
     */
    private PlotModel plotModel;

    public PlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Order matters: redrawPlot indexes this array with PlotRangeEnum.getId(), so ids 0 to 3 must
     * mean week, month, quarter and year.
     */
    private Button[] getPeriodButtons() {
        return new Button[]{weekPeriodButton, monthPeriodButton, quarterPeriodButton, yearPeriodButton};
    }

    /**
     * Only the four period buttons use this view as click listener, so any other id throws
     * ShouldNotBeHereException.
     */
    private PlotRangeEnum getRangeTypeByClickedButtonId(int id) {
        if (id == R.id.week_period_button) {
            return PlotRangeEnum.WEEK;
        } else if (id == R.id.month_period_button) {
            return PlotRangeEnum.MONTH;
        } else if (id == R.id.quarter_period_button) {
            return PlotRangeEnum.QUARTER;
        } else if (id == R.id.year_period_button) {
            return PlotRangeEnum.YEAR;
        }
        throw new ShouldNotBeHereException();
    }

    /**
     * Arrows and the mode button get their own listeners; period buttons are wired in initView.
     */
    private void initializeRangeButtonListeners() {
        leftNavigationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftArrowButtonClick();
            }
        });

        rightNavigationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightArrowButtonClick();
            }
        });

        plotModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().handlePlotModeButtonClick();
            }
        });
    }

    private void initializeViewComponents() {
        weekPeriodButton = (Button) findViewById(R.id.week_period_button);
        monthPeriodButton = (Button) findViewById(R.id.month_period_button);
        quarterPeriodButton = (Button) findViewById(R.id.quarter_period_button);
        yearPeriodButton = (Button) findViewById(R.id.year_period_button);

        leftNavigationButton = (ImageButton) findViewById(R.id.plot_navigation_left);
        rightNavigationButton = (ImageButton) findViewById(R.id.plot_navigation_right);

        plotModeButton = (Button) findViewById(R.id.plot_mode);

        plotPanel = (PlotPanelView) findViewById(R.id.plot_view);

        emptyStatisticDataLayout = (LinearLayout) findViewById(R.id.empty_statistic_data_layout);
        plotLayout = (RelativeLayout) findViewById(R.id.plot_layout);

        yearTextView = (TextView) findViewById(R.id.year_text_view);
    }

    private void makeViewBackgroundsWhite(@NonNull View[] views) {
        for (View view : views) {
            setViewBackgroundColor(view, android.R.color.white);
        }
    }

    /**
     * Steps back one period only when some data row has a left bound point; the year caption is
     * refreshed either way.
     */
    private void onLeftArrowButtonClick() {
        boolean available = false;
        for (DataRow dataRow : plotModel.getDataRowList()) {
            available |= dataRow.getLeftBoundPoint() != null;
        }
        if (available) {
            PlotRangeEnum plotRangeEnum = plotModel.getPlotRange();
            DateTime newEndDate = plotModel.getEndDate().minus(plotRangeEnum.getPeriod());
            getPresenter().changePlotRange(newEndDate, plotRangeEnum);
            plotPanel.invalidate();
        }
        setupYearTextView();
    }

    /**
     * Steps forward one period only while the new end stays before now plus a day minus one
     * millisecond. Example: an end at 23:59:59.999 a week ago moves to today's 23:59:59.999, which
     * passes. One more step would land next week and is refused.
     */
    private void onRightArrowButtonClick() {
        PlotRangeEnum plotRangeEnum = plotModel.getPlotRange();
        DateTime newEndDate = plotModel.getEndDate().plus(plotRangeEnum.getPeriod());
        if (newEndDate.compareTo(new DateTime().plusDays(1).minusMillis(1)) < 0) {
            getPresenter().changePlotRange(newEndDate, plotRangeEnum);
            plotPanel.invalidate();
        }
        setupYearTextView();
    }

    private void setViewBackgroundColor(View view, @ColorRes int color) {
        // Tints the existing background drawable with SRC_ATOP, so the view must already have a
        // background.
        view.getBackground().setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_ATOP);
    }

    private void setupYearTextView() {
        // Shows a single year, or "start - end" when the range crosses a year boundary.
        String yearText;
        if (plotModel.getStartDate().getYear() == plotModel.getEndDate().getYear()) {
            yearText = String.format(Locale.getDefault(), "%d", plotModel.getEndDate().getYear());
        } else {
            yearText = String.format(Locale.getDefault(), "%d - %d", plotModel.getStartDate().getYear(), plotModel.getEndDate().getYear());
        }
        yearTextView.setText(yearText);
    }

    @Override
    public abstract T getPresenter();

    /**
     * Must run once the child views exist: it looks them up, wires listeners and resets all button
     * tints to white.
     */
    public void initView() {
        initializeViewComponents();
        initializeRangeButtonListeners();
        makeViewBackgroundsWhite(new View[]{leftNavigationButton, rightNavigationButton, plotModeButton});
        makeViewBackgroundsWhite(getPeriodButtons());
        for (Button button : getPeriodButtons()) {
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(@NonNull View view) {
        // Clears every period highlight, then marks the clicked one and requests a range ending
        // today at 23:59:59.999.
        makeViewBackgroundsWhite(getPeriodButtons());
        setViewBackgroundColor(view, R.color.plot_period_selected);
        getPresenter().changePlotRange(new DateTime().withTime(23, 59, 59, 999),
                getRangeTypeByClickedButtonId(view.getId()));
        plotPanel.invalidate();
        setupYearTextView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The presenter must already be available while the layout is measured.
        getPresenter().calculateHintLayoutParameters();
    }

    /**
     * Syncs the highlighted period button with the model's range, then redraws the panel and
     * caption.
     */
    public void redrawPlot() {
        makeViewBackgroundsWhite(getPeriodButtons());
        setViewBackgroundColor(getPeriodButtons()[plotModel.getPlotRange().getId()], R.color.plot_period_selected);
        plotPanel.invalidate();
        setupYearTextView();
    }

    public void setPlotModeButtonText(@StringRes int textResourceId) {
        plotModeButton.setText(textResourceId);
    }

    public void setPlotModel(PlotModel plotModel) {
        // Does not redraw; redrawPlot updates the buttons, panel and caption afterwards.
        this.plotModel = plotModel;
        plotPanel.setPlotModel(plotModel);
    }

    public void setPlotVisibility(int visibility) {
        // Only GONE hides the plot; VISIBLE and INVISIBLE both show it and hide the empty-data
        // layout.
        if (visibility == View.GONE) {
            plotLayout.setVisibility(View.GONE);
            emptyStatisticDataLayout.setVisibility(View.VISIBLE);
        } else {
            plotLayout.setVisibility(View.VISIBLE);
            emptyStatisticDataLayout.setVisibility(View.GONE);
        }
    }
}
