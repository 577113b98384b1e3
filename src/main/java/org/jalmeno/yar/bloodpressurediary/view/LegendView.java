package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.ClassificationModel;

/**
 * Класс подписи к диаграммам с вариантами классификации.
 */
public class LegendView extends View {
    private ClassificationModel model;
    private float step;
    private float fontSize;
    private float markerSize;
    private Paint paint;

    public LegendView(Context context) {
        this(context, null);
    }

    public LegendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LegendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Устанавливается масштабирующий множитель в зависимости от значений в res/values/integers.xml
     */
    private void initParams() {
        int scaleCoefficient = getResources().getInteger(R.integer.legend_width_scale_coefficient);
        float scaleParameter = getWidth() / ((float) scaleCoefficient);
        // By default there is one column with rows of height / 7, scaled by width. A wide view,
        // whose height is under 35% of its width, uses two columns with rows of height / 4, scaled
        // by height. For example, 400x100 gives a step of 25.
        step = getHeight() / 7.0f;
        if (getHeight() < getWidth() * 0.35f) {
            scaleCoefficient = getResources().getInteger(R.integer.legend_height_scale_coefficient);
            scaleParameter = getHeight() / ((float) scaleCoefficient);
            step = getHeight() / 4.0f;
        }
        fontSize = 12 * scaleParameter;
        markerSize = 20 * scaleParameter;
        paint.setTextSize(fontSize);
    }

    /**
     * Функция, отрисовывающая цветные квадраты и сопутствующие подписи.
     *
     * @param values значения, которые отображаются на диаграмме, если значение, соответствующее данному элементу
     *               подписи равно нулю, то его не выводим
     * @param colors массив ргб цветов
     * @param labels подписи, которые отображаются рядом с маркерами
     * @param total общее количество (при отрисовке не используется)
     * @param canvas область, на которой происходит рисование
     */
    public void drawLegend(float[] values, int[] colors, String[] labels, float total, Canvas canvas) {
        // Items with a zero value take no slot, so the visible items pack together without gaps.
        float x = 0;
        float y = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] != 0) {
                paint.setColor(colors[i]);
                // The marker spans from fontSize / 2 to markerSize horizontally. The label
                // baseline is at y + fontSize.
                canvas.drawRect(x + fontSize / 2, y + fontSize * 0.2f,
                        x + markerSize, y + fontSize, paint);
                canvas.drawText(labels[i], x + markerSize + fontSize / 2, y + fontSize, paint);
                // In two-column mode, x alternates between 0 and half the width. y grows only when
                // x is back at 0, which means after each pair of items. In one column, x stays 0,
                // so every drawn item moves down a row.
                if (getHeight() < getWidth() * 0.35f) {
                    if (x == 0) {
                        x = getWidth() / 2;
                    } else {
                        x = 0;
                    }
                }
                if (x == 0) {
                    y += step;
                }
            }
        }
    }

    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until a model is set. setModel does not call invalidate, so the caller
        // has to request the redraw.
        if (model != null) {
            initParams();
            String[] labels = model.getInitializatedLabels();
            float[] values = model.getInitializatedValues();
            int[] colors = model.getInitializaredColors();
            float amount = model.getTotalAmount();
            drawLegend(values, colors, labels, amount, canvas);
        }
    }

    public void setModel(ClassificationModel model) {
        this.model = model;
    }
}
