/*
 * Draws a donut chart of category shares. Each map entry becomes a slice in its category's colour,
 * with a percentage label outside it. A slice too narrow to hold its label also gets a line back
 * to the rim. setCategoryPercentMap replaces the data and asks for a redraw. onDraw walks the map
 * in insertion order, moves the start angle on by each slice's sweep, and then paints a white disc
 * over the centre to make the hole.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.util.CategoryEnum;
import org.jalmeno.yar.mandala.util.NumberUtils;

public class ClassificationPieChartView extends View {

    /**
     * Insertion order sets the slice order around the circle; each value is a fraction from 0 to
     * 1, not a percent, so the values need to sum to 1 for the slices to close the circle.
     */
    private LinkedHashMap<CategoryEnum, Float> categoryPercentMap;
    private Paint chartPaint;
    private Paint labelsPaint;
    private Paint linePaint;

    public ClassificationPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private int convertDpToPixels(float dp){
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the density scale, e.g. 1 dp on a 480 dpi screen gives round(1 *
        // 3.0) = 3 px.
        return Math.round(dp * (metrics.densityDpi / 160f));
    }

    private void drawPieChart(Canvas canvas) {
        // Used as the radius despite its name, so the pie spans 60% of the smaller side, e.g. a
        // 1000x800 view gives a radius of 240.
        Float diameterFloat = Math.min(getWidth(), getHeight()) * 0.3F;

        Point center = new Point(getWidth() / 2, getHeight() / 2);
        RectF rect = new RectF(center.x - diameterFloat, center.y - diameterFloat, center.x + diameterFloat, center.y + diameterFloat);

        float startAngle = 0;

        for (CategoryEnum category : categoryPercentMap.keySet()) {
            chartPaint.setColor(ContextCompat.getColor(getContext(), category.getColorId()));
            float segmentPercent = categoryPercentMap.get(category);
            // This is a sweep, not an end angle: a share of 0.25 sweeps 90 degrees. Canvas angles
            // start at 3 o'clock and run clockwise.
            float segmentEndAngle = 360 * segmentPercent;
            canvas.drawArc(rect, startAngle, segmentEndAngle, true, chartPaint);

            float textAngle = startAngle + (segmentEndAngle / 2);
            drawSegmentLabel(canvas, center, diameterFloat, segmentPercent, textAngle);
            startAngle += 360 * segmentPercent;

        }
        chartPaint.setColor(Color.WHITE);
        // The white disc has a radius of 0.6 times the pie radius, which leaves a ring 40% of the
        // radius thick.
        float offset = diameterFloat * 0.4f;
        canvas.drawArc(new RectF(rect.left+offset, rect.top+offset, rect.right-offset, rect.bottom-offset), 0, 360, true, chartPaint);

    }

    private void drawSegmentLabel(Canvas canvas, Point center, Float radius, float segmentPercent, float textAngle) {
        String labelText;
        // Shares under 1% show as "<1%"; others are rounded to whole percents, e.g. 0.256 shows as
        // 26%.
        if (segmentPercent < 0.01) {
            labelText = "<" + 1 + "%";
        } else {
            labelText = NumberUtils.floatToString(NumberUtils.roundFloat(segmentPercent * 100, 0)) + "%";
        }
        // Despite its name this is the slice's arc length in pixels (2πr times the share). When it
        // is no longer than the text size, the label moves further out (2.0 rather than 1.3 text
        // sizes) and gets a connector line.
        double arcLengthInRadians = Math.PI * 2 * radius * segmentPercent;

        float startRadius = radius + labelsPaint.getTextSize() * (arcLengthInRadians > labelsPaint.getTextSize() ? 1.3f : 2.0f);

        // Shifts the anchor half the text width left and half the text size down, because drawText
        // places text at its left baseline; this roughly centres the label on the point at the
        // label angle.
        float textX = center.x - (labelsPaint.measureText(labelText) / 2.0f);
        float textY = center.y + (labelsPaint.getTextSize() / 2.0f);

        double degreesInRadians = textAngle * Math.PI / 180.0;
        float adjustedStartX = (float) (Math.cos(degreesInRadians) * startRadius + textX);
        float adjustedStartY = (float) (Math.sin(degreesInRadians) * startRadius + textY);
        canvas.drawText(labelText, adjustedStartX, adjustedStartY, labelsPaint);

        // draws line for little segments
        if (arcLengthInRadians <= labelsPaint.getTextSize()) {
            adjustedStartX = (float) (Math.cos(degreesInRadians) * startRadius + center.x) - labelsPaint.measureText(labelText)/1.7f;
            adjustedStartY = (float) (Math.sin(degreesInRadians) * startRadius + center.y);
            float adjustedStopX = (float) (Math.cos(degreesInRadians) * radius + center.x);
            float adjustedStopY = (float) (Math.sin(degreesInRadians) * radius + center.y);
            canvas.drawLine(adjustedStartX, adjustedStartY, adjustedStopX, adjustedStopY, linePaint);

        }
    }

    private void setupView(Context context) {
        categoryPercentMap = new LinkedHashMap<>();

        chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(convertDpToPixels(1));
        labelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray a = context.obtainStyledAttributes(R.style.SettingsTitleStyle, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        labelsPaint.setTextSize(a.getDimensionPixelSize(0, -1));
        labelsPaint.setColor(ContextCompat.getColor(getContext(), R.color.textColor));
        a.recycle();

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPieChart(canvas);
    }

    public void setCategoryPercentMap(LinkedHashMap<CategoryEnum, Float> categoryPercentMap) {
        this.categoryPercentMap = categoryPercentMap;
        invalidate();
    }
}
