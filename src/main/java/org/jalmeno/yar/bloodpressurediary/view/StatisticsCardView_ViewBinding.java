/*
 * Binds the nine child views of a StatisticsCardView by resource id into its fields and clears
 * them again on unbind. Each lookup requires the view to exist and to have the expected type. A
 * layout missing one of these ids, or using another view class, therefore fails during binding
 * instead of at the first setter call.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

public class StatisticsCardView_ViewBinding implements Unbinder {
  private StatisticsCardView target;

  public StatisticsCardView_ViewBinding(StatisticsCardView target) {
    // The one-argument form treats the card as its own source view, so every id is looked up among
    // its descendants.
    this(target, target);
  }

  public StatisticsCardView_ViewBinding(StatisticsCardView target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.statisticsCardTitle, "field 'titleTextView'", TextView.class);
    target.timeIntervalTextView = Utils.findRequiredViewAsType(source, R.id.statisticsCardTimeInterval, "field 'timeIntervalTextView'", TextView.class);
    target.averagePulseTextView = Utils.findRequiredViewAsType(source, R.id.averagePulse, "field 'averagePulseTextView'", TextView.class);
    target.maxPulseTextView = Utils.findRequiredViewAsType(source, R.id.maxPulse, "field 'maxPulseTextView'", TextView.class);
    target.minPulseTextView = Utils.findRequiredViewAsType(source, R.id.minPulse, "field 'minPulseTextView'", TextView.class);
    target.averageStatisticsBlockView = Utils.findRequiredViewAsType(source, R.id.averageSystolicAndDiastolic, "field 'averageStatisticsBlockView'", StatisticsScaleView.class);
    target.maxStatisticsBlockView = Utils.findRequiredViewAsType(source, R.id.maxSystolicAndDiastolic, "field 'maxStatisticsBlockView'", StatisticsScaleView.class);
    target.minStatisticsBlockView = Utils.findRequiredViewAsType(source, R.id.minSystolicAndDiastolic, "field 'minStatisticsBlockView'", StatisticsScaleView.class);
    target.categoryTextView = Utils.findRequiredViewAsType(source, R.id.categoryValue, "field 'categoryTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    StatisticsCardView target = this.target;
    // Throws on a second call, since the first call nulls target; the fields are then nulled so
    // the card's fields no longer point at the bound views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.timeIntervalTextView = null;
    target.averagePulseTextView = null;
    target.maxPulseTextView = null;
    target.minPulseTextView = null;
    target.averageStatisticsBlockView = null;
    target.maxStatisticsBlockView = null;
    target.minStatisticsBlockView = null;
    target.categoryTextView = null;
  }
}
