/*
 * Wires ReportView's layout to its fields: the constructor looks up the spinner and the date
 * interval widget in the source view, stores them into the target, and routes spinner selections
 * to onOutputFormatSpinnerItemSelected; unbind reverses all of it.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.mandala.widget.DateIntervalInputWidget;

public class ReportView_ViewBinding implements Unbinder {
  private ReportView target;

  /**
   * Kept so unbind can detach the selection listener after the target's field has been cleared.
   */
  private View outputFormatSpinnerView;

  public ReportView_ViewBinding(ReportView target) {
    this(target, target);
  }

  public ReportView_ViewBinding(final ReportView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.output_format_spinner, "field 'outputFormatSpinner' and method 'onOutputFormatSpinnerItemSelected'");
    target.outputFormatSpinner = Utils.castView(view, R.id.output_format_spinner, "field 'outputFormatSpinner'", Spinner.class);
    outputFormatSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the selected position is forwarded; the view and row id are ignored, and an empty
        // selection does nothing.
        target.onOutputFormatSpinnerItemSelected(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.dateIntervalInputWidget = Utils.findRequiredViewAsType(source, R.id.date_interval_input, "field 'dateIntervalInputWidget'", DateIntervalInputWidget.class);
  }

  @Override
  public void unbind() {
    ReportView target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outputFormatSpinner = null;
    target.dateIntervalInputWidget = null;

    ((AdapterView<?>) outputFormatSpinnerView).setOnItemSelectedListener(null);
    outputFormatSpinnerView = null;
  }
}
