/*
 * Links the five child views of a ClassificationView to its fields by id. Each lookup fails if the
 * view is missing or has the wrong type, so a layout without one of these ids fails when binding
 * rather than later. unbind sets the fields and the target reference to null, and a second unbind
 * throws IllegalStateException.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

public class ClassificationView_ViewBinding implements Unbinder {
  private ClassificationView target;

  public ClassificationView_ViewBinding(ClassificationView target) {
    // Searches the view's own hierarchy for the children.
    this(target, target);
  }

  public ClassificationView_ViewBinding(ClassificationView target, View source) {
    this.target = target;

    target.classificationDataLayout = Utils.findRequiredViewAsType(source, R.id.classificationDataLayout, "field 'classificationDataLayout'", ViewGroup.class);
    target.emptyClassificationDataLayout = Utils.findRequiredViewAsType(source, R.id.emptyClassificationDataLayout, "field 'emptyClassificationDataLayout'", LinearLayout.class);
    target.emptyClassificationForIntervalDataLayout = Utils.findRequiredViewAsType(source, R.id.emptyClassificationForIntervalDataLayout, "field 'emptyClassificationForIntervalDataLayout'", LinearLayout.class);
    target.categoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.categoryRecyclerView, "field 'categoryRecyclerView'", RecyclerView.class);
    target.classificationPieChartView = Utils.findRequiredViewAsType(source, R.id.classificationPieChart, "field 'classificationPieChartView'", ClassificationPieChartView.class);
  }

  @Override
  public void unbind() {
    ClassificationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call hits the null check above and
    // throws instead of running again.
    this.target = null;

    target.classificationDataLayout = null;
    target.emptyClassificationDataLayout = null;
    target.emptyClassificationForIntervalDataLayout = null;
    target.categoryRecyclerView = null;
    target.classificationPieChartView = null;
  }
}
