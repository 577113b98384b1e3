/*
 * Draws one blood pressure reading as a vertical scale with a systolic–diastolic bar, labelled
 * values and a pulse icon with its number. onDraw recomputes layout positions from the current
 * size, rebuilds the pens, then draws pulse, scale and pressure in that order. Sizes are designed
 * for a view 360 pixels high and multiplied by scaleY, so the drawing grows with the view. The
 * reading values, scale range and pen fields come from StatisticBlockView.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import org.jalmeno.yar.bloodpressurediary.R;

public class VerticalStatisticBlockView extends StatisticBlockView {

    /**
     * Reference height for all hard-coded sizes; a view 720 pixels high gets scaleY = 2, so a
     * 6-pixel stroke becomes 12.
     */
    private static final int HEIGHT = 360;

    /**
     * Pixel geometry of the scale, refilled by initParams on every draw: scaleBeginY is the bottom
     * end for scaleBegin, scaleEndY the top end for scaleEnd, and scaleAbscissa the x of the
     * vertical bar.
     */
    private int scaleBeginY, scaleEndY, scaleAbscissa;
    private float scaleY;

    public VerticalStatisticBlockView(Context context) {
        this(context, null);
    }

    public VerticalStatisticBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalStatisticBlockView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.vertical_statistic_block_bg);
    }

    /**
     * Pens are rebuilt on every draw, so the shadow that drawPressureLine turns off and the text
     * settings changed by the draw methods start fresh each frame.
     */
    private void initialisePenStyles() {
        pressurePen = new Paint();
        pressurePen.setColor(0xFF000090);
        pressurePen.setStrokeWidth(6f * scaleY);
        pressurePen.setShadowLayer(3f, 2f, 1f, Color.DKGRAY);

        scalePen = new Paint();
        scalePen.setColor(0xFFA0A0F0);
        scalePen.setStrokeWidth(3f * scaleY);

        textPen = new Paint();
        textPen.setFlags(Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * For a 400-pixel-high view: scaleY 1.11, scaleBeginY 316, scaleEndY 36, so the scale fills
     * 79% down to 9% of the height.
     */
    private void initParams() {
        scaleY = (getHeight() / (float) HEIGHT);
        scaleBeginY = (int) (getHeight() * 0.79);
        scaleEndY = (int) (getHeight() * 0.09);
        scaleAbscissa = (int) (getWidth() * 0.64);
    }

    @Override
    protected void drawPulse(Canvas canvas) {
        Bitmap hpImg = ((BitmapDrawable) getContext().getResources()
                .getDrawable(R.drawable.pulse)).getBitmap();
        Matrix matrix = new Matrix();

        // Scales the icon to 30 * scaleY pixels high, keeping its aspect ratio.
        float scaleFactor = (30 * scaleY / (float) hpImg.getHeight());

        matrix.postScale(scaleFactor, scaleFactor);
        Bitmap resizedBitmap = Bitmap.createBitmap(hpImg, 0, 0,
                hpImg.getWidth(), hpImg.getHeight(), matrix, true);

        // The icon sits left of centre by 1.3 of its width, leaving a gap before the number, which
        // starts at the centre with the default left alignment of a fresh textPen.
        float pulseXOffset = (float) (1.3 * resizedBitmap.getWidth());
        float pulseYOffset = resizedBitmap.getHeight()
                + 10 * scaleY;

        float halfwidth = getWidth() / 2;
        canvas.drawBitmap(resizedBitmap, halfwidth - pulseXOffset,
                getHeight() - pulseYOffset, textPen);

        textPen.setTextSize(33f * scaleY);
        textPen.setTextSkewX(0);
        textPen.setTypeface(Typeface.DEFAULT_BOLD);

        canvas.drawText(Integer.toString(pulse), halfwidth,
                getHeight() * 0.96f, textPen);
    }

    @Override
    protected void drawScale(Canvas canvas) {
        int abscissa = scaleAbscissa;
        canvas.drawLine(abscissa, scaleBeginY, abscissa, scaleEndY, scalePen);

        // Number of 10-unit intervals: a 40..200 scale gives step 16 and 17 ticks, with the long
        // ones at values 50, 100, 150 and 200.
        int step = (scaleEnd - scaleBegin) / 10;
        for (int i = 0; i <= step; ++i) {
            // Interpolates linearly from the bottom end (i = 0) to the top end (i = step).
            int y = scaleBeginY + (int) ((scaleEndY - scaleBeginY)
                    * ((float) i / step));
            if ((scaleBegin + i * 10) % 50 == 0)
                canvas.drawLine(abscissa - 10 * scaleY, y, abscissa + 10
                        * scaleY, y, scalePen);
            else
                canvas.drawLine(abscissa - 6 * scaleY, y, abscissa + 6
                        * scaleY, y, scalePen);
            drawScaleRange(canvas);
        }
    }

    /**
     * Labels the two ends of the scale with their values, just right of the bar at 1.15 times its
     * x.
     */
    private void drawScaleRange(Canvas canvas) {
        textPen.setTextSize(16f * scaleY);
        textPen.setColor(scalePen.getColor());
        textPen.setTypeface(Typeface.DEFAULT);
        textPen.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(Integer.toString(scaleBegin), scaleAbscissa * 1.15f,
                scaleBeginY + 4 * scaleY, textPen);
        canvas.drawText(Integer.toString(scaleEnd), scaleAbscissa * 1.15f,
                scaleEndY + 4 * scaleY, textPen);
    }

    @Override
    protected void drawPressure(Canvas canvas) {
        // Linear map from value to y: coeff is pixels per unit (negative, since y grows downward)
        // and addend is the y of value 0. For y 316..36 and scale 40..200, coeff = -1.75 and
        // addend = 386, so systolic 120 lands at 176 and diastolic 80 at 246.
        float coeff = (float) (scaleEndY - scaleBeginY)
                / (float) (scaleEnd - scaleBegin);
        float addend = scaleBeginY - (float) scaleBegin * coeff;

        int diay = (int) (addend + coeff * diastolic);
        int sysy = (int) (addend + coeff * systolic);
        drawPressureLine(canvas, diay, sysy);

        textPen.setTypeface(Typeface.DEFAULT_BOLD);
        textPen.setTextSize(33f * scaleY);
        textPen.setColor(pressurePen.getColor());
        textPen.setTextAlign(Paint.Align.RIGHT);
        // Values are right-aligned left of the bar: systolic just above its tick, diastolic about
        // one text height below its tick.
        canvas.drawText(Integer.toString(systolic), scaleAbscissa * 0.8f, sysy
                - 4 * scaleY, textPen);
        canvas.drawText(Integer.toString(diastolic), scaleAbscissa * 0.8f, diay
                + 32 * scaleY, textPen);
    }

    /**
     * Draws the two caps and the connecting bar with a shadow, then redraws the caps without
     * shadow so they sit on top of the bar's shadow.
     */
    private void drawPressureLine(Canvas canvas, int diay, int sysy) {
        canvas.drawLine(scaleAbscissa - 10 * scaleY, diay, scaleAbscissa + 10
                * scaleY, diay, pressurePen);
        canvas.drawLine(scaleAbscissa - 10 * scaleY, sysy, scaleAbscissa + 10
                * scaleY, sysy, pressurePen);
        canvas.drawLine(scaleAbscissa, diay, scaleAbscissa, sysy, pressurePen);
        pressurePen.setShadowLayer(0f, 0f, 0f, Color.DKGRAY);
        canvas.drawLine(scaleAbscissa - 10 * scaleY, diay, scaleAbscissa + 10
                * scaleY, diay, pressurePen);
        canvas.drawLine(scaleAbscissa - 10 * scaleY, sysy, scaleAbscissa + 10
                * scaleY, sysy, pressurePen);
        textPen.setTextSkewX(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry must come first, because the pen widths depend on scaleY.
        initParams();
        initialisePenStyles();
        drawPulse(canvas);
        drawScale(canvas);
        drawPressure(canvas);
    }
}
