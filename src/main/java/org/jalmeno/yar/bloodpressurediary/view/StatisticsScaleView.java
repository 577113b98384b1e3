/*
 * Draws a small horizontal scale with the diastolic value labeled over its left marker and the
 * systolic value over its right marker. The constructor prepares the line and label paints, and
 * initView stores a new pair and requests a redraw. onDraw paints the scale first and the labels
 * after it. onMeasure takes the height from the label text size so the labels fit above the scale.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.jalmeno.yar.bloodpressurediary.R;

public class StatisticsScaleView extends View {

    private int diastolic;
    private Paint labelsPaint;
    private Paint linePaint;
    private int systolic;

    public StatisticsScaleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupView( context );
    }


    /**
     * Scales by densityDpi over the 160 dpi baseline and rounds, e.g. 7 dp on a 480 dpi screen is
     * 7 × 3 = 21 px.
     */
    private int convertDpToPixels(float dp) {
        final float scale = getResources().getDisplayMetrics().densityDpi;
        float pixels = dp * (scale / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(pixels);
    }

    private void drawScale(Canvas canvas) {
        // Markers sit 15% in from each edge, e.g. a 400 px wide view puts them at 60 and 340 px.
        final float horizontalMargin = (float) getWidth() * 0.15F;
        final float mainScaledMarkerHeight = convertDpToPixels(7.0F);

        // The scale line lies 7 dp above the bottom, and each marker reaches 7 dp above and below
        // it, so its lower end meets the bottom edge; a 1 dp line spans the full width, with a 2
        // dp segment drawn over it between the markers.
        float verticalStartPoint = getHeight() - convertDpToPixels(7.0F);
        linePaint.setStrokeWidth(convertDpToPixels(1.0F));
        canvas.drawLine(0.0F, verticalStartPoint, getWidth(), verticalStartPoint, linePaint);
        linePaint.setStrokeWidth(convertDpToPixels(2.0F));
        canvas.drawLine(horizontalMargin, verticalStartPoint, getWidth() - horizontalMargin, verticalStartPoint, linePaint);
        canvas.drawLine(horizontalMargin, verticalStartPoint - mainScaledMarkerHeight, horizontalMargin, verticalStartPoint + mainScaledMarkerHeight, linePaint);
        canvas.drawLine(getWidth() - horizontalMargin, verticalStartPoint - mainScaledMarkerHeight, getWidth() - horizontalMargin, verticalStartPoint + mainScaledMarkerHeight, linePaint);
    }

    private void drawText(Canvas canvas){
        final float horizontalMargin = (float) getWidth() * 0.15F;

        // Each label is centered on its marker by subtracting half its measured width, with the
        // baseline at the text size so the glyphs sit just under the top edge.
        canvas.drawText(String.valueOf(diastolic), horizontalMargin - labelsPaint.measureText(String.valueOf(diastolic)) / 2, labelsPaint.getTextSize(), labelsPaint);
        canvas.drawText(String.valueOf(systolic), getWidth() - horizontalMargin - labelsPaint.measureText(String.valueOf(systolic)) / 2, labelsPaint.getTextSize(), labelsPaint);
    }

    private void setupView(Context context){
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        linePaint.setStyle(Paint.Style.STROKE);

        labelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray ta = context.obtainStyledAttributes(R.style.SettingsTitleStyle,
                                                        new int[]{
                                                        android.R.attr.textSize,
                                                        android.R.attr.textColor,
                                                                });

        labelsPaint.setTextSize(ta.getDimensionPixelSize(0, -1));
        labelsPaint.setColor(ContextCompat.getColor(getContext(), R.color.textColor));
        ta.recycle();

    }

    public int getDiastolic() {
        return diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public void initView(int systolic, int diastolic){
        this.systolic = systolic;
        this.diastolic = diastolic;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawText(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final double textHeightWithMargin = labelsPaint.getTextSize() * 1.5D;
        final float verticalMargin = convertDpToPixels(14.0F);

        // Height is 1.5 text heights plus 14 dp, e.g. a 42 px text size at 480 dpi gives 63 + 42 =
        // 105 px.
        setMeasuredDimension(widthMeasureSpec, (int) (textHeightWithMargin + verticalMargin));
    }
}
