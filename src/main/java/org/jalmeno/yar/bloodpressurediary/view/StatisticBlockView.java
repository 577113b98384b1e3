package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The abstract block, which displays statistic information about the user's blood pressure and
 * heart rate
 */
public abstract class StatisticBlockView extends View {

    protected int systolic;
    protected int diastolic;
    protected int pulse;

    /**
     * The pens are only declared here. Subclasses create and configure them.
     */
    protected Paint pressurePen;
    protected Paint scalePen;
    protected Paint textPen;

    /**
     * These are the default range until setScale is called. StatisticView replaces it with a range
     * derived from the data.
     */
    protected int scaleBegin = 60;
    protected int scaleEnd = 140;

    public StatisticBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public StatisticBlockView(Context context) {
        // The one- and two-argument constructors end in the three-argument one with defStyle 0.
        this(context, null);
    }

    public StatisticBlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public int getSystolic() {
        return systolic;
    }

    /**
     * The setters only store values. The caller must invalidate for them to appear, which
     * StatisticView does in updateScale.
     */
    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    /**
     * Set a new fixed scale for each coordinate during one period
     * @param scaleBegin the value of the begin of the scale
     * @param scaleEnd the value of the end of the scale
     */
    public void setScale(int scaleBegin, int scaleEnd) {

        this.scaleBegin = scaleBegin;
        this.scaleEnd = scaleEnd;
    }

    protected abstract void drawPulse(Canvas canvas);
    protected abstract void drawScale(Canvas canvas);
    protected abstract void drawPressure(Canvas canvas);

    @Override
    protected abstract void onDraw(Canvas canvas);
}
