/*
 * Draws a horizontal blood pressure summary: a pulse icon and number at the right, a tick scale
 * across the middle, and a bar marking the diastolic to systolic span with both values printed
 * under it. Each onDraw pass first derives the scale factor and scale geometry from the current
 * size, then rebuilds the paints, then draws the pulse, the scale and the pressure in that order.
 * The pulse, scaleBegin, scaleEnd, systolic and diastolic values come from the parent
 * StatisticBlockView. textPen is shared, and each step changes its size, typeface, skew, colour or
 * alignment, so each later step relies on resetting what it needs.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Блок со статистикой (пульс, диапазон, значение), выровненный по горизонтали.
 */
public class HorizontalStatisticBlockView extends StatisticBlockView {
    /**
     * Высота блока, базовая величина для масштабирования.
     */
    private final static int HEIGHT = 48;

    /**
     * Масштабирующая величина. Устанавливается в initParams и служит
     * для масштабирования величин, задаваемых константами.
     */
    private float scaleY;

    /**
     * Координата X начала шкалы диапазонов давлений.
     */
    private int scaleBeginX;

    /**
     * Координата X конца шкалы диапазонов давлений.
     */
    private int scaleEndX;

    /**
     * Координата Y шкалы диапазонов давлений.
     */
    private int scaleOrdinate;

    public HorizontalStatisticBlockView(Context context) {
        this(context, null);
    }

    public HorizontalStatisticBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStatisticBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundResource(R.drawable.horizontal_statistic_block_bg);
    }

    /**
     * Инициализация стилей краски. Выбор цветов, стилей и прочего.
     */
    private void initialisePenStyles() {
        pressurePen = new Paint();
        pressurePen.setColor(0xFF000090);
        // Stroke widths and text size are multiplied by scaleY, so lines keep their proportion to
        // the block height.
        pressurePen.setStrokeWidth(3 * scaleY);
        pressurePen.setShadowLayer(3/*радиус тени*/, 2, 1, 0xFF444444);

        scalePen = new Paint();
        scalePen.setColor(0xFFA0A0F0);
        scalePen.setStrokeWidth(2 * scaleY);

        textPen = new Paint();
        textPen.setTextSize(15 * scaleY);
        textPen.setTextSkewX(-0.25f);
        textPen.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Инициализация параметров. Задание шкалы координат.
     */
    private void initParams() {
        // Everything is sized relative to a 48-unit-high block. For example, a height of 96 gives
        // scaleY 2, a scale from x=50 to width-200, and a scale line at y=24.
        scaleY = getHeight() / ((float)HEIGHT);
        scaleBeginX = (int)(25 * scaleY);
        scaleEndX = getWidth() - (int)(100 * scaleY);
        scaleOrdinate = getHeight() / 4;
    }

    /**
     * Функция рисования пульса. Помещается справа. Состоит из картинки pulse и
     * значения пульса.
     * @param canvas Область, на которой происходит рисование.
     */
    @Override
    protected void drawPulse(Canvas canvas) {
        Bitmap bitmap = ((BitmapDrawable)getContext().getResources().
                getDrawable(R.drawable.pulse)).getBitmap();
        Matrix mtx = new Matrix();
        // Resizes the icon to 19*scaleY pixels high. For example, with scaleY 2 and a 76-pixel
        // bitmap, coeff is 0.5, so the icon becomes 38 pixels high.
        float coeff = (19 * scaleY) / ((float)bitmap.getHeight());
        mtx.postScale(coeff, coeff);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);

        // The pulse number starts at this x, because textPen is freshly created and left-aligned.
        // The icon is placed to its left with a gap of 0.2 of the icon width.
        int abscissa = getWidth() - (int)(42 * scaleY);
        canvas.drawBitmap(bitmap, abscissa - (int)(1.2 * bitmap.getWidth()),
                getHeight() * 7 / 20, textPen);

        textPen.setTextSize(22 * scaleY);
        textPen.setTextSkewX(0);
        textPen.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(Integer.toString(pulse), abscissa, getHeight() * 14 / 20, textPen);
    }

    /**
     * Рисование шкалы. Рисуется в середине. Цвет шкалы задается в initialisePenStyles.
     * @param canvas Область, на которой происходит рисование.
     */
    @Override
    protected void drawScale(Canvas canvas) {
        canvas.drawLine(scaleBeginX, scaleOrdinate, scaleEndX, scaleOrdinate, scalePen);

        // There is one interval per 10 mmHg, and integer division drops any remainder. For
        // example, a range of 50–200 gives 15 intervals, so the loop draws 16 ticks.
        final int delimCount = (scaleEnd - scaleBegin) / 10; // 1 delimCount - 10 mm HG
        for (int i = 0; i <= delimCount; ++i) {
            // i/delimCount spreads the ticks evenly, so the first tick lands on scaleBeginX and
            // the last on scaleEndX.
            int abscissa = scaleBeginX
                    + (int) ((scaleEndX - scaleBeginX) * ((float) i / delimCount)); //координата Х данной риски на шкале

            // Ticks whose value is a multiple of 50 get double height. With a range beginning at
            // 50, those ticks are 50, 100, 150 and 200.
            if ((scaleBegin + i * 10) % 50 == 0) { //каждые 50 мм ртутного столба длинный штрих
                canvas.drawLine(abscissa, scaleOrdinate - 6 * scaleY,
                        abscissa, scaleOrdinate + 6 * scaleY, scalePen);
            } else {
                canvas.drawLine(abscissa, scaleOrdinate - 3 * scaleY,
                        abscissa, scaleOrdinate + 3 * scaleY, scalePen);
            }
            drawScaleRange(canvas);
        }
    }

    /**
     * Prints the range ends centred under the two scale ends, in the scale colour. It leaves
     * textPen centred and plain, which drawPressure then overrides.
     */
    private void drawScaleRange(Canvas canvas) {
        textPen.setTextSize(scaleY * 10);
        textPen.setColor(scalePen.getColor());
        textPen.setTypeface(Typeface.DEFAULT);
        textPen.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(Integer.toString(scaleBegin), scaleBeginX,
                scaleOrdinate + 14 * scaleY, textPen);
        canvas.drawText(Integer.toString(scaleEnd), scaleEndX,
                scaleOrdinate + 14 * scaleY, textPen);
    }

    /**
     * Функция рисования диастолического и систолического давления.
     * Цвет задается в initialisePenStyles.
     * @param canvas Область, на которой происходит рисование.
     */
    @Override
    protected void drawPressure(Canvas canvas) {
        // Maps a pressure value linearly to x = value*A + B. For example, with range 50–200 over x
        // 50–350, A is 2 and B is -50, so 120 maps to 190 and 80 maps to 110.
        float coefficientA = (scaleEndX - scaleBeginX) / ((float) (scaleEnd - scaleBegin));
        float coefficientB = scaleBeginX - scaleBegin * coefficientA;
        int diastolicPressureAbscissa = (int)(diastolic * coefficientA + coefficientB);
        int systolicPressureAbscissa = (int)(systolic * coefficientA + coefficientB);
        drawPressureLine(canvas, diastolicPressureAbscissa, systolicPressureAbscissa);

        textPen.setTypeface(Typeface.DEFAULT_BOLD);
        textPen.setTextSize(22 * scaleY);
        textPen.setColor(pressurePen.getColor());
        // The systolic text starts at its marker and the diastolic text ends at its marker, so
        // when systolic is the larger value the numbers sit outside the bar.
        textPen.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(Integer.toString(systolic), systolicPressureAbscissa,
                getHeight() * 16 / 18, textPen);
        textPen.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(Integer.toString(diastolic), diastolicPressureAbscissa,
                getHeight() * 16 / 18, textPen);
    }

    /**
     * Draws the two end ticks and the connecting bar with a shadow, then clears the shadow and
     * redraws the ticks so they appear crisp on top of their own shadows.
     */
    private void drawPressureLine(Canvas canvas, int diastolicPressureAbscissa, int systolicPressureAbscissa) {
        canvas.drawLine(diastolicPressureAbscissa, scaleOrdinate - 7 * scaleY,
                diastolicPressureAbscissa, scaleOrdinate + 7 * scaleY, pressurePen);
        canvas.drawLine(systolicPressureAbscissa, scaleOrdinate - 7 * scaleY,
                systolicPressureAbscissa, scaleOrdinate + 7 * scaleY, pressurePen);
        canvas.drawLine(diastolicPressureAbscissa, scaleOrdinate,
                systolicPressureAbscissa, scaleOrdinate, pressurePen);
        // A zero radius removes the shadow layer. The shadow comes back on the next frame only
        // because onDraw rebuilds pressurePen.
        pressurePen.setShadowLayer(0, 0, 0, 0xFF444444);
        canvas.drawLine(diastolicPressureAbscissa, scaleOrdinate - 7 * scaleY,
                diastolicPressureAbscissa, scaleOrdinate + 7 * scaleY, pressurePen);
        canvas.drawLine(systolicPressureAbscissa, scaleOrdinate - 7 * scaleY,
                systolicPressureAbscissa, scaleOrdinate + 7 * scaleY, pressurePen);
        textPen.setTextSkewX(0);
    }

    protected void onDraw(Canvas canvas) {
        // initParams must run before initialisePenStyles, because the pen widths and text size are
        // computed from scaleY.
        initParams();
        initialisePenStyles();
        drawPulse(canvas);
        drawScale(canvas);
        drawPressure(canvas);
    }
}
