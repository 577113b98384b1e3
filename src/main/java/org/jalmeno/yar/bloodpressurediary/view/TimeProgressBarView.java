/*
 * Draws a flat horizontal bar whose dark part covers a percentage of the view's width; setProgress
 * stores the value and invalidate schedules a redraw through onDraw.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimeProgressBarView extends View {
    private Paint paint = new Paint();
    private int progress;

    public TimeProgressBarView(Context context) {
        this(context, null);
    }

    public TimeProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeProgressBarView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.parseColor("#B3B3B2"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        paint.setColor(Color.parseColor("#4E4E4E"));
        // Multiplies before dividing so integer math keeps precision: width 200 at progress 25
        // gives 200 * 25 / 100 = 50 pixels.
        canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), paint);
    }
}
