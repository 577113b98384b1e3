/*
 * Backs the history list with measurement rows. Each row has a PressureDataView drawn on a scale
 * computed from the whole list, an optional date separator, a colour strip from the classification
 * helper, and an accessibility description holding the date. Separators appear only when record
 * grouping is on, and then only on a row whose day differs from the row before it, so rows of one
 * day must be adjacent. addMeasurementList appends new items to the current list in place.
 */
package org.jalmeno.yar.bloodpressurediary.adapter;

import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.ClassificationModelHelper;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.view.PressureDataView;

public class PressureHistoryAdapter extends BaseAdapter {
    protected List<BloodPressureMeasurement> measurementList;

    public PressureHistoryAdapter(List<BloodPressureMeasurement> measurementList) {
        this.measurementList = measurementList;
    }

    public List<BloodPressureMeasurement> getMeasurementList() {
        return measurementList;
    }

    public Date getFirstMeasurementDate() {
        // Uses the last element of the list; null when empty.
        return measurementList.isEmpty() ? null : new Date(measurementList.get(measurementList.size() - 1).getDatetime());
    }

    public void setMeasurementList(List<BloodPressureMeasurement> measurementList) {
        this.measurementList = measurementList;
        notifyDataSetChanged();
    }

    public void addMeasurementList(List<BloodPressureMeasurement> measurementList) {
        if (!measurementList.isEmpty()) {
            // Appends to the current list object, so that list must be mutable. Empty input causes
            // no refresh.
            this.measurementList.addAll(measurementList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return measurementList.size();
    }

    @Override
    public Object getItem(int position) {
        return measurementList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The identifier is narrowed with intValue before widening to long.
        return measurementList.get(position).getIdentifier().intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout listItemLayout;
        if (convertView == null) {
            listItemLayout = (LinearLayout) View.inflate(parent.getContext(), R.layout.historylistitem, null);
        } else {
            listItemLayout = (LinearLayout) convertView;
        }

        View separator = listItemLayout.findViewById(R.id.separator_text);
        updateSeparator(separator, position);

        setNormIndicatorColor(listItemLayout, position);

        initPressureDataView(listItemLayout, measurementList.get(position));

        // Short date in the device's format, used only in the content description.
        String dateFormatting = DateFormat.getDateFormat(BloodPressureDiary.getAppContext()).
                format(measurementList.get(position).getDatetime());

        listItemLayout.setContentDescription(BloodPressureDiary.getAppContext().getString(
                R.string.your_record_with_data, dateFormatting));

        return listItemLayout;
    }

    private void initPressureDataView(LinearLayout listItemLayout, BloodPressureMeasurement measurement) {
        PressureDataView pressureDataView = (PressureDataView) listItemLayout.findViewById(R.id.pressure_data_view);
        // The full date appears in a row only when grouping is off; with grouping on, the
        // separators carry the date.
        pressureDataView.setFullDateShown(!Preferences.getInstance().isRecordGroupingEnabled());
        pressureDataView.setData(measurement);
        // Both bounds scan the whole list for every row, so all rows share one axis.
        pressureDataView.setScale(calculateScaleBegin(), calculateScaleEnd());
        pressureDataView.invalidate();
    }

    private void setNormIndicatorColor(LinearLayout listItemLayout, int position) {
        // The strip colour is set only when the app is purchased or not deactivated; otherwise the
        // view's background is left as it was.
        if (Preferences.getInstance().isPurchased() || !Preferences.getInstance().isDeactivated()) {
            View normIndicatorColor = listItemLayout.findViewById(R.id.dialog_pressure_color);
            normIndicatorColor.setBackgroundColor(ClassificationModelHelper.getMeasurementColor(measurementList.get(position)));
        }
    }

    private void updateSeparator(View separator, int position) {
        if (!Preferences.getInstance().isRecordGroupingEnabled()) {
            separator.setVisibility(View.GONE);
        } else if (isNeedToDeleteSeparator(position)) {
            separator.setVisibility(View.GONE);
        } else {
            separator.setVisibility(View.VISIBLE);
            ((TextView)separator).setText(format(measurementList.get(position).getDatetime()));
        }
    }

    boolean isNeedToDeleteSeparator(int position) {
        // Position 0 always keeps its separator.
        return position >= 1 && isDatesEqual(measurementList.get(position).getDatetime(),
                measurementList.get(position - 1).getDatetime());
    }

    private String format(long dateInMillis) {
        // The long date string of the default locale serves both as separator text and as the
        // same-day test, so 09:00 and 23:00 on one date compare equal.
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).
                format(dateInMillis);
    }

    private boolean isDatesEqual(long dateInMillisFirst, long dateInMillisSecond) {
        return format(dateInMillisFirst).equals(format(dateInMillisSecond));
    }

    private int calculateScaleBegin() {
        // Stays 0 for an empty list.
        int minDiastolic = 0;
        int size = measurementList.size();
        for (int i = 0; i < size; i++) {
            // Seeds the minimum from the first element so the search isn't biased toward 0.
            if (i == 0) {
                minDiastolic = measurementList.get(0).getDiastolic();
            }
            if (minDiastolic > measurementList.get(i).getDiastolic()) {
                minDiastolic = measurementList.get(i).getDiastolic();
            }
        }
        // Rounds down with a 5 margin using truncating division. Minimum 72 gives 67/10*10 = 60,
        // 75 gives 70, and 3 gives -2/10 = 0, so 0.
        minDiastolic = ((minDiastolic - 5) / 10) * 10;
        return minDiastolic;
    }

    private int calculateScaleEnd() {
        // Starting at 0 makes an empty list end the scale at (8/10+1)*10 = 10.
        int maxSystolic = 0;
        int size = measurementList.size();
        for (int i = 0; i < size; i++) {
            if (maxSystolic < measurementList.get(i).getSystolic()) {
                maxSystolic = measurementList.get(i).getSystolic();
            }
        }
        // Adds headroom above the maximum. 132 gives (140/10+1)*10 = 150, and 112 gives
        // (120/10+1)*10 = 130.
        maxSystolic = (((maxSystolic + 8) / 10) + 1) * 10;
        return maxSystolic;
    }
}
