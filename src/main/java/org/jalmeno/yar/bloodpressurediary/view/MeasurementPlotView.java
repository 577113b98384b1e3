/*
 * Custom View that draws a PlotModel in layers: horizontal and vertical grid lines with their
 * labels, the optional norm lines, then line segments for each visible curve between the model's
 * start and end frame indices. The model gets the view's size as soon as it is known: in setModel
 * if the view is already laid out, in onSizeChanged otherwise. While a SwitchableViewPager is
 * attached, a touch on the plot disables paging from finger down until up or cancel.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.jalmeno.yar.bloodpressurediary.model.GridLine;
import org.jalmeno.yar.bloodpressurediary.model.PlotModel;

/**
 * The older version's plot page view: draws the grid, the blood pressure, pulse and air pressure
 * curves and the norm lines of a PlotModel. The model's coordinates are relative to the plot area,
 * which starts one value-axis width from the left.
 */
public class MeasurementPlotView extends View {
    /**
     * Values passed to the model's y mapping to place the two norm lines.
     */
    private static final int SYSTOLIC_NORM = 140;
    private static final int DIASTOLIC_NORM = 90;

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PlotModel model;
    private SwitchableViewPager pager;

    public MeasurementPlotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.LTGRAY);
        labelPaint.setColor(Color.DKGRAY);
        curvePaint.setStrokeWidth(3);
        curvePaint.setStyle(Paint.Style.STROKE);
    }

    public void setModel(PlotModel model) {
        this.model = model;
        // A zero width means the view is not laid out yet; in that case onSizeChanged passes the
        // size once it is known.
        if (getWidth() > 0) {
            model.setPlotSize(getWidth(), getHeight());
        }
        invalidate();
    }

    /**
     * The pager stops paging while a finger is on the plot, so that the touch scrolls the plot.
     */
    public void setPager(SwitchableViewPager pager) {
        this.pager = pager;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (model != null) {
            model.setPlotSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pager != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                pager.disablePaging();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                pager.enablePaging();
            }
        }
        // Returning true whenever a pager is set makes this view receive the rest of the gesture,
        // so the up or cancel event that re-enables paging reaches this method.
        return super.onTouchEvent(event) || pager != null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a model, without measurements, or before the model has a
        // positive plot height.
        if (model == null || model.getMeasurementsNumber() == 0 || model.getPlotHeight() <= 0) {
            return;
        }
        // The label text size is taken from the model on every draw.
        labelPaint.setTextSize(model.getYAxisLabelHeight());
        float left = model.getYAxisWidth();
        float right = left + model.getPlotWidth();
        float bottom = model.getPlotHeight();

        for (GridLine line : model.getHorizontalGridLines()) {
            canvas.drawLine(left, line.getPosition(), right, line.getPosition(), gridPaint);
            // Each value label gets its own left margin from the model, which receives the label
            // text.
            canvas.drawText(line.getLabel(), model.determineYAxisLeftMargin(line.getLabel()),
                    line.getPosition(), labelPaint);
            if (model.isAirPressureCurveVisibility()) {
                // The air pressure scale is labelled at the right edge of the plot area, and only
                // while its curve is shown.
                canvas.drawText(line.getAirPressureAxisLabel(), right, line.getPosition(), labelPaint);
            }
        }
        for (GridLine line : model.getVerticalGridLines()) {
            canvas.drawLine(line.getPosition(), 0, line.getPosition(), bottom, gridPaint);
            // Time labels end at their grid line, shifted left by their own width, and sit below
            // the plot at bottom plus the x-axis height.
            canvas.drawText(line.getLabel(), line.getPosition() - model.getXAxisLabelWidth(line.getLabel()),
                    bottom + model.getXAxisHeight(), labelPaint);
        }

        if (model.isBloodPressureNormVisibility()) {
            curvePaint.setColor(Color.rgb(0, 160, 0));
            canvas.drawLine(left, model.getMeasurementYCoordinate(SYSTOLIC_NORM), right,
                    model.getMeasurementYCoordinate(SYSTOLIC_NORM), curvePaint);
            canvas.drawLine(left, model.getMeasurementYCoordinate(DIASTOLIC_NORM), right,
                    model.getMeasurementYCoordinate(DIASTOLIC_NORM), curvePaint);
        }

        int start = model.getStartFrameIndex();
        int end = model.getEndFrameIndex();
        // A negative index from the model means there is no frame of curves to draw; the grid and
        // labels drawn above stay.
        if (start < 0 || end < 0) {
            return;
        }
        canvas.save();
        // The clip stops segments that run past the frame from drawing over the axis labels; save
        // and restore limit it to the curves.
        canvas.clipRect(left, 0, right, bottom);
        // Each pass draws the segment from point i to point i + 1, so end is the last point
        // joined; start 2 and end 5 give three segments per curve.
        for (int i = start; i < end; i++) {
            float x1 = left + model.getXAt(i);
            float x2 = left + model.getXAt(i + 1);
            if (model.isBloodPressureCurvesVisibility()) {
                curvePaint.setColor(Color.RED);
                // Curve y values count up from the bottom while canvas y counts down, so each
                // value is subtracted from bottom.
                canvas.drawLine(x1, bottom - model.getSystolicYAt(i), x2, bottom - model.getSystolicYAt(i + 1), curvePaint);
                curvePaint.setColor(Color.BLUE);
                canvas.drawLine(x1, bottom - model.getDiastolicYAt(i), x2, bottom - model.getDiastolicYAt(i + 1), curvePaint);
            }
            if (model.isHeartRateCurveVisibility()) {
                curvePaint.setColor(Color.MAGENTA);
                canvas.drawLine(x1, bottom - model.getHeartRateYAt(i), x2, bottom - model.getHeartRateYAt(i + 1), curvePaint);
            }
            if (model.isAirPressureCurveVisibility() && model.getHorizontalGridLines().length > 1) {
                curvePaint.setColor(Color.GRAY);
                canvas.drawLine(x1, bottom - model.getAirPressureYAt(i), x2, bottom - model.getAirPressureYAt(i + 1), curvePaint);
            }
        }
        canvas.restore();
    }
}
