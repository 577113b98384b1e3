package org.jalmeno.yar.bloodpressurediary.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.view.PressureDataView;

/**
 * Formattes view for non-empty list of Blood Pressure Data records measurements.
 */

public class PressureHistoryAdapter extends BaseAdapter {

  private final Context context;
  private List<BloodPressureMeasurement> measurementList;

  /**
   * Raw list type. Its elements are read as BloodPressureMeasurement, so other element types fail
   * when accessed.
   */
  public PressureHistoryAdapter(Context context, List measurementList) {
    this.context = context;
    this.measurementList = measurementList;
  }

  /**
   * Get measurement list.
   * 
   * @return measurementList
   */
  public List<BloodPressureMeasurement> getMeasurementList() {
    return measurementList;
  }

  /**
   * Set measurement list.
   * 
   * @param measurementList
   */
  public void setMeasurementList(List<BloodPressureMeasurement> measurementList) {
    this.measurementList = measurementList;
  }

  /**
   * Gets items.
   * 
   * @return measurement list
   */
  public Object getItems() {
    return measurementList;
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
    // The identifier is narrowed to int and then widened back to long.
    return measurementList.get(position).getIdentifier().intValue();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PressureDataView pressureDataView;
    if (convertView == null) {
      pressureDataView = new PressureDataView(context);
    } else {
      // A recycled view is assumed to be a PressureDataView created by this adapter.
      pressureDataView = (PressureDataView) convertView;
    }
    pressureDataView.setData(measurementList.get(position));
    // The scale is computed over the whole list for every row, so all rows share one scale.
    pressureDataView.setScale(calculateScaleBegin(), calculateScaleEnd());

    return pressureDataView;
  }

  /**
   * Adjust plot minimum value for the measurement list.
   * 
   * @return the adjusted minimum of the scale on plot
   */
  private int calculateScaleBegin() {
    int min = 0;
    int listSize = measurementList.size(), i;
    for (i = 0; i < listSize; i++) {
      // Seeds the minimum from the first element, so the starting 0 never wins.
      if (i == 0) {
        min = measurementList.get(0).getDiastolic();
      }
      if (min > measurementList.get(i).getDiastolic()) {
        min = measurementList.get(i).getDiastolic();
      }
    }

    // Rounds down to a multiple of ten below min - 5. Min 72 gives 67/10*10 = 60, and min 75 gives
    // 70. An empty list gives (0-5)/10*10 = 0, because int division truncates toward zero.
    return ((min - 5) / 10) * 10;
  }

  /**
   * Adjust plot maximum value for the content of measurement list.
   * 
   * @return the adjusted maximum of the scale on plot
   */
  private int calculateScaleEnd() {
    int max = 0;
    int listSize = measurementList.size(), i;
    for (i = 0; i < listSize; i++) {
      if (max < measurementList.get(i).getSystolic()) {
        max = measurementList.get(i).getSystolic();
      }
    }

    // Goes one step of ten above max + 8. Max 128 gives (136/10+1)*10 = 140, and max 132 gives
    // 150. An empty list gives 10.
    return (((max + 8) / 10) + 1) * 10;
  }
}
