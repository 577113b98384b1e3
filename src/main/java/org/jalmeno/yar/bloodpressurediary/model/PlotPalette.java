/*
 * Builds the Paint objects used to draw the plot from a Context: background fills, the grid
 * colour, axis text paints, and a curve paint and a dot paint for each of the systolic, diastolic,
 * heart rate and air pressure series. The constructor runs the three init methods once. Each
 * getter returns the stored instance, so a caller that changes a returned Paint changes it for all
 * later drawing.
 */
package org.jalmeno.yar.bloodpressurediary.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Sets colors and paints to draw plot view
 */
public class PlotPalette {

    /**
     * Bold black text at the same size as the axis value labels.
     */
    private Paint axisDescriptionPaint;

    private Paint axisValuesPaint;
    private Paint airPressureAxisPaint;

    private Paint lightBackgroundPaint;
    private Paint darkBackgroundPaint;
    private Paint gridPaint;

    private Paint systolicCurvePaint;
    private Paint diastolicCurvePaint;
    private Paint heartRateCurvePaint;
    private Paint airPressureCurvePaint;

    private Paint systolicDotsPaint;
    private Paint diastolicDotsPaint;
    private Paint heartRateDotsPaint;
    private Paint airPressureDotsPaint;

    public PlotPalette(Context context) {
        initPlotBackgroundPaints(context);
        initCurvesPaints(context);
        initAxesPaints(context);
    }

    /**
     * Text size and colour come from the LabelText style, falling back to size −1 and white. The
     * air pressure paint copies the value paint, so it keeps the same size, and then takes the air
     * pressure curve colour. The TypedArray is recycled only after both reads of the text size.
     */
    private void initAxesPaints(Context context) {
        axisValuesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray array = context.obtainStyledAttributes(R.style.LabelText,
                new int[]{android.R.attr.textSize, android.R.attr.textColor});
        axisValuesPaint.setTextSize(array.getDimensionPixelSize(0, -1));
        axisValuesPaint.setColor(array.getColor(1, Color.WHITE));

        airPressureAxisPaint = new Paint(axisValuesPaint);
        airPressureAxisPaint.setColor(context.getResources().getColor(R.color.air_pressure_curve));

        axisDescriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        axisDescriptionPaint.setTextSize(array.getDimensionPixelSize(0, -1));
        axisDescriptionPaint.setColor(Color.BLACK);
        array.recycle();
    }

    public Paint getLightBackgroundPaint() {
        return lightBackgroundPaint;
    }

    public Paint getDarkBackgroundPaint() {
        return darkBackgroundPaint;
    }

    public Paint getGridPaint() {
        return gridPaint;
    }

    public Paint getSystolicCurvePaint() {
        return systolicCurvePaint;
    }

    public Paint getDiastolicCurvePaint() {
        return diastolicCurvePaint;
    }

    public Paint getHeartRateCurvePaint() {
        return heartRateCurvePaint;
    }

    public Paint getHeartRateDotsPaint() {
        return heartRateDotsPaint;
    }

    public Paint getDiastolicDotsPaint() {
        return diastolicDotsPaint;
    }

    public Paint getSystolicDotsPaint() {
        return systolicDotsPaint;
    }

    public Paint getAirPressureCurvePaint() {
        return airPressureCurvePaint;
    }

    public Paint getAirPressureDotsPaint() {
        return airPressureDotsPaint;
    }

    public Paint getAxisValuesPaint() {
        return axisValuesPaint;
    }

    public Paint getAirPressureAxisPaint() {
        return airPressureAxisPaint;
    }

    public Paint getAxisDescriptionPaint() {
        return axisDescriptionPaint;
    }

    /**
     * Each series uses one colour resource for both its curve paint and its dot paint.
     */
    public void initCurvesPaints(Context context) {
        systolicCurvePaint = createCurvePaint(R.color.systolic_blood_pressure_curve, context);
        diastolicCurvePaint = createCurvePaint(R.color.diastolic_blood_pressure_curve, context);
        heartRateCurvePaint = createCurvePaint(R.color.heart_rate_curve, context);
        airPressureCurvePaint = createCurvePaint(R.color.air_pressure_curve, context);

        systolicDotsPaint = createDotsPaint(R.color.systolic_blood_pressure_curve, context);
        diastolicDotsPaint = createDotsPaint(R.color.diastolic_blood_pressure_curve, context);
        heartRateDotsPaint = createDotsPaint(R.color.heart_rate_curve, context);
        airPressureDotsPaint = createDotsPaint(R.color.air_pressure_curve, context);
    }

    /**
     * Stroke width is 2.5 density-independent pixels converted to pixels; at density 2 it is 5 px.
     */
    public Paint createCurvePaint(final int resourceId, Context context) {
        final Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        newPaint.setStrokeWidth(2.5f * context.getResources().getDisplayMetrics().density);
        newPaint.setColor(context.getResources().getColor(resourceId));
        return newPaint;
    }

    /**
     * Dots have a 7-unit stroke, 14 px at density 2, and are created without the anti-alias flag.
     */
    private Paint createDotsPaint(final int resourceId, Context context) {
        final Paint newPaint = new Paint();
        newPaint.setStrokeWidth(7f * context.getResources().getDisplayMetrics().density);
        newPaint.setColor(context.getResources().getColor(resourceId));
        return newPaint;
    }

    /**
     * The two background paints fill areas; the grid paint keeps Paint's default style and width.
     */
    public void initPlotBackgroundPaints(Context context) {
        lightBackgroundPaint = new Paint();
        lightBackgroundPaint.setStyle(Paint.Style.FILL);
        lightBackgroundPaint.setColor(context.getResources().getColor(R.color.light_plot_background));

        darkBackgroundPaint = new Paint();
        darkBackgroundPaint.setStyle(Paint.Style.FILL);
        darkBackgroundPaint.setColor(context.getResources().getColor(R.color.dark_plot_background));

        gridPaint = new Paint();
        gridPaint.setColor(context.getResources().getColor(R.color.plot_grid));
    }
}
