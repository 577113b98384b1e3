/*
 * Draws a pie chart from a classification model, one filled slice per nonzero value, each with its
 * percentage written just outside it. onDraw hands the model's values, colours and total to
 * drawDiagram and then resets the running percent sum that toPercentString adds to as each label
 * is made. Nothing is drawn until setModel supplies a model.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.jalmeno.yar.bloodpressurediary.model.ClassificationModel;

public class DiagramView extends View {
	private float startAngle;
	private Paint paint;
	private float stepAngle;
	/**
	 * Degrees in a full circle; each slice gets its value's share of it.
	 */
	private final int fullAngle = 360;
	private int totalMeasurementsPercent = 0;
	private ClassificationModel model;

	public DiagramView(Context context) {
		this(context, null);
	}

	public DiagramView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
	}

	public DiagramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void drawDiagram(float[] value, int[] colors, float totalValue,
			Canvas canvas) {
		RectF oval = new RectF();
		float centerY = getHeight() / 2;
		float centerX = getWidth() / 2;
		// The radius is half the smaller side. The pie uses 0.7 of it, and each label sits at 0.9
		// (horizontally) and 0.85 (vertically) of it along the slice's middle angle, shifted left
		// by 0.10 and down by 0.04 of the radius.
		float radiusOfDiagram = getHeight() / 2;
		if (getHeight() > getWidth()) {
			radiusOfDiagram = getWidth() / 2;
		}
		oval.set(centerX - (float) 0.7 * radiusOfDiagram,
				centerY - (float) 0.7 * radiusOfDiagram, centerX
						+ (float) 0.7 * radiusOfDiagram, centerY
						+ (float) 0.7 * radiusOfDiagram);
		paint.setTextSize((float) (0.11) * radiusOfDiagram);
		for (int i = 0; i < value.length; i++) {
			// Zero values get neither a slice nor a label. The value and colour arrays are indexed
			// together, so colors needs at least as many entries as value.
			if (value[i] == 0) {
				continue;
			}
			stepAngle = (float) value[i] / totalValue * fullAngle;
			paint.setColor(colors[i]);
            // The last slice's label is 100 minus the rounded labels before it, so the labels add
            // to 100. For example, three equal values give 33, 33 and 34.
            if (i == value.length - 1 ) {
                canvas.drawText(String.valueOf(100 - totalMeasurementsPercent) + "%",
                        (float) (centerX - 0.10F * radiusOfDiagram +
                                Math.cos(Math.PI / 180.0f *
                                        (startAngle + stepAngle / 2)) *
                                radiusOfDiagram * 0.9F),
                        (float) (centerY + 0.04F * radiusOfDiagram +
                                Math.sin(Math.PI / 180.0f *
                                        (startAngle + stepAngle / 2)) *
                                radiusOfDiagram * 0.85F), paint);
            } else {
                canvas.drawText(toPercentString(value[i], totalValue) + "%",
                        (float) (centerX - 0.10F * radiusOfDiagram +
                                Math.cos(Math.PI / 180.0f *
                                        (startAngle + stepAngle / 2)) *
                                radiusOfDiagram * 0.9F),
                        (float) (centerY + 0.04F * radiusOfDiagram +
                                Math.sin(Math.PI / 180.0f *
                                        (startAngle + stepAngle / 2)) *
                                radiusOfDiagram * 0.85F), paint);
            }
			canvas.drawArc(oval, startAngle, stepAngle, true, paint);
			startAngle += stepAngle;
		}
	}

	public String toPercentString(float value, float totalValue) {
		// Adding 0.49 rounds to the nearest whole percent, with exact halves going down: 33.33
		// becomes 33. Every call also adds to the running sum, so a call outside drawing changes
		// the next last label.
		int percent = (int) (value / totalValue * 100 + (float) 0.49);
		totalMeasurementsPercent += percent;
		return Integer.toString(percent);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (model != null) {
			float totalValue = model.getTotalAmount();
			float[] value = model.getInitializatedValues();
			int[] colors = model.getInitializaredColors();
			drawDiagram(value, colors, totalValue, canvas);
			// Resetting after each draw lets the next frame's last label start from zero.
			totalMeasurementsPercent = 0;
		}
	}

	public void setModel(ClassificationModel classificationModel) {
		this.model = classificationModel;
	}

}
