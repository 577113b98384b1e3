/*
 * Inflates a layout with three StatisticBlockView children for the maximum, minimum and mean
 * values plus a title, and fills them from a PressureMeasurementStatistic. setData copies each
 * systolic, diastolic and pulse triple into its block, then gives all three blocks one shared
 * scale from the lowest diastolic and highest systolic. The title comes from the first styleable
 * attribute when built from XML, or from setTitleText.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.PressureMeasurementStatistic;

/**
 * This is the main view, which displays the blood pressure statistic summary table, that shows
 * the maximal, minimal and mean blood pressure with the heart rate
 */
public class StatisticView extends RelativeLayout {

    /**
     * Stays null until setData is called, so getData returns null before then.
     */
    private PressureMeasurementStatistic data;

    private TextView title;


    public StatisticView(Context context) {
        this(context, null);
    }

    public StatisticView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The layout must be inflated first, because findViewById for the title and the statistic
        // blocks searches the inflated children.
        loadLayout(context);
        title = (TextView)findViewById(R.id.statistic_title);

        setAttrs(attrs);
    }


    private void loadLayout(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.statisticview, this);
    }


    /**
     * Initialise view attributes
     * @param attrs the set of attributes
     */
    private void setAttrs(AttributeSet attrs) {

        TypedArray typedValue;

        if (attrs != null) {

            typedValue = getContext().obtainStyledAttributes(attrs,
                    R.styleable.StatisticView, 0, 0);

            // Index 0 is the first attribute of the StatisticView styleable; when it is absent
            // getString returns null and the title stays empty.
            title.setText(typedValue.getString(0));

            typedValue.recycle();
        }
    }


    /**
     * @return the measurement's statistic object for painting
     */
    public PressureMeasurementStatistic getData() {
        return data;
    }


    /**
     * Set the measurement's statistic object for painting
     * @param data the data object
     */
    public void setData(PressureMeasurementStatistic data) {

        this.data = data;

        // These three updates only store values; updateScale runs last because it invalidates each
        // block, so all new values are drawn together.
        updateMaxStatisticView();
        updateMinStatisticView();
        updateMeanStatisticView();

        updateScale();
    }


    private void updateMaxStatisticView() {

        // The cast requires the view with this id in the inflated layout to be a
        // StatisticBlockView subclass.
        StatisticBlockView view = (StatisticBlockView) findViewById(R.id.max_statistic);
        view.setSystolic(data.getMaxSystolic());
        view.setDiastolic(data.getMaxDiastolic());
        view.setPulse(data.getMaxPulse());
    }


    private void updateMinStatisticView() {

        StatisticBlockView view = (StatisticBlockView) findViewById(R.id.min_statistic);
        view.setSystolic(data.getMinSystolic());
        view.setDiastolic(data.getMinDiastolic());
        view.setPulse(data.getMinPulse());
    }


    private void updateMeanStatisticView() {

        StatisticBlockView view = (StatisticBlockView) findViewById(R.id.mean_statistic);
        view.setSystolic(data.getMeanSystolic());
        view.setDiastolic(data.getMeanDiastolic());
        view.setPulse(data.getMeanPulse());
    }


    /**
     * Update the scale for each statistic block
     */
    private void updateScale() {

        // find the minimal diastolic
        int minValue = data.getMinDiastolic();
        int maxValue = data.getMaxSystolic();

        StatisticBlockView view = (StatisticBlockView) findViewById(R.id.max_statistic);

        // Rounds the lower bound down and the upper bound up to multiples of ten with a margin;
        // for example, minimum diastolic 75 and maximum systolic 142 give (71/10)*10 = 70 and
        // (150/10+1)*10 = 160.
        view.setScale((minValue - 4) / 10 * 10,
                ((maxValue + 8) / 10 + 1) * 10);

        view.invalidate();

        view = (StatisticBlockView) findViewById(R.id.min_statistic);

        view.setScale((minValue - 4) / 10 * 10,
                ((maxValue + 8) / 10 + 1) * 10);

        view.invalidate();

        view = (StatisticBlockView) findViewById(R.id.mean_statistic);

        view.setScale((minValue - 4) / 10 * 10,
                ((maxValue + 8) / 10 + 1) * 10);

        view.invalidate();
    }


    public void setTitleText(String text) {
        title.setText(text);
    }
}
