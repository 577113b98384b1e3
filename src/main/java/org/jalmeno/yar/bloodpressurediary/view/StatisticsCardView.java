/*
 * Displays a card of blood pressure statistics for a time period. Minimum, average and maximum
 * pulse appear as text, the matching systolic and diastolic pairs appear on three scale views, and
 * the card also has a title and a category label. Child views are bound in onFinishInflate, so the
 * setters work only after inflation has finished.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.jalmeno.yar.bloodpressurediary.R;

public class StatisticsCardView extends CardView {

    @BindView(R.id.averagePulse)
    protected TextView averagePulseTextView;

    @BindView(R.id.averageSystolicAndDiastolic)
    protected StatisticsScaleView averageStatisticsBlockView;

    @BindView(R.id.categoryValue)
    protected TextView categoryTextView;

    @BindView(R.id.maxPulse)
    protected TextView maxPulseTextView;

    @BindView(R.id.maxSystolicAndDiastolic)
    protected StatisticsScaleView maxStatisticsBlockView;

    @BindView(R.id.minPulse)
    protected TextView minPulseTextView;

    @BindView(R.id.minSystolicAndDiastolic)
    protected StatisticsScaleView minStatisticsBlockView;

    @BindView(R.id.statisticsCardTimeInterval)
    protected TextView timeIntervalTextView;

    @BindView(R.id.statisticsCardTitle)
    protected TextView titleTextView;

    public StatisticsCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here rather than in the constructor runs once the XML children exist; an earlier
        // lookup would find no views.
        ButterKnife.bind(this);
    }

    public void setAveragePressureMeasurements(int systolic, int diastolic, int pulse){
        averagePulseTextView.setText(String.valueOf(pulse));
        // The pressure pair goes to the scale view, which stores it and redraws; the pulse is
        // shown as plain decimal text.
        averageStatisticsBlockView.initView(systolic, diastolic);
    }

    public void setCategoryText(int categoryStringResId) {
        // Resolves the string resource through the context, while setTitleText lets the TextView
        // resolve its id itself.
        categoryTextView.setText(getContext().getString(categoryStringResId));
    }

    public void setMaxPressureMeasurements(int systolic, int diastolic, int pulse){
        maxPulseTextView.setText(String.valueOf(pulse));
        maxStatisticsBlockView.initView(systolic, diastolic);
    }

    public void setMinPressureMeasurements(int systolic, int diastolic, int pulse){
        minPulseTextView.setText(String.valueOf(pulse));
        minStatisticsBlockView.initView(systolic, diastolic);
    }

    public void setTimePeriodText(String timePeriod) {
        timeIntervalTextView.setText(timePeriod);
    }

    public void setTitleText(int titleStringResId) {
        titleTextView.setText(titleStringResId);
    }
}
