/*
 * Binds the three layout fields of a StatisticsView by looking them up by id under a source view,
 * and clears them again on unbind.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Butter Knife view binding for {@link StatisticsView}.
 */
public class StatisticsView_ViewBinding implements Unbinder {
    private StatisticsView target;

    public StatisticsView_ViewBinding(StatisticsView target) {
        // Uses the view itself as the root under which its child layouts are searched.
        this(target, target);
    }

    public StatisticsView_ViewBinding(StatisticsView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the found view is not of the given
        // class; the quoted field name appears in that error message.
        target.statisticDataLayout = 
                Utils.findRequiredViewAsType(source, R.id.statisticsDataLayout,
                "field 'statisticDataLayout'", ScrollView.class);

        target.emptyStatisticDataLayout = 
                Utils.findRequiredViewAsType(source, R.id.emptyStatisticDataLayout,
                "field 'emptyStatisticDataLayout'", LinearLayout.class);

        target.emptyStatisticForIntervalDataLayout =
                Utils.findRequiredViewAsType(source, R.id.emptyStatisticForIntervalDataLayout,
                "field 'emptyStatisticForIntervalDataLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        StatisticsView target = this.target;
        // Because target is nulled right after this check, a second unbind fails fast here instead
        // of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statisticDataLayout = null;
        target.emptyStatisticDataLayout = null;
        target.emptyStatisticForIntervalDataLayout = null;
    }
}
