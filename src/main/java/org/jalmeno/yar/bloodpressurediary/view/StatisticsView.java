/*
 * Statistics screen view that holds an injected presenter and three bound layouts, and shows
 * exactly one of those layouts depending on which statistic data is available.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import javax.inject.Inject;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.screen.StatisticsScreen;
import org.jalmeno.yar.mandala.widget.CustomRelativeLayout;

/**
 * View responsible for presenting all pressure statistics data.
 */
public class StatisticsView extends CustomRelativeLayout<StatisticsScreen.Presenter> {
    /**
     * Filled by StatisticsView$$InjectAdapter.injectMembers; getPresenter hands it to the base
     * layout.
     */
    @Inject
    protected StatisticsScreen.Presenter presenter;

    /**
     * This layout and the two below are set by StatisticsView_ViewBinding, and they are null
     * before binding and again after unbind.
     */
    @BindView(R.id.statisticsDataLayout)
    protected ScrollView statisticDataLayout;

    @BindView(R.id.emptyStatisticDataLayout)
    protected LinearLayout emptyStatisticDataLayout;

    @BindView(R.id.emptyStatisticForIntervalDataLayout)
    protected LinearLayout emptyStatisticForIntervalDataLayout;

    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public StatisticsScreen.Presenter getPresenter() {
        return presenter;
    }


    /**
     * Full data takes priority over interval data. Calls with (true, false) or (true, true) show
     * the scroll view, (false, true) shows the empty-data layout, and (false, false) shows the
     * empty-for-interval layout. Every branch hides the other two layouts, so exactly one is
     * visible afterwards. Calling this before the layouts are bound throws a NullPointerException.
     */
    public void setStatisticDataVisibility(boolean isFullStatisticDataAvailable,
                                           boolean isIntervalStatisticDataAvailable) {
        // Show the statistic data
        if (isFullStatisticDataAvailable) {
            statisticDataLayout.setVisibility(VISIBLE);
            emptyStatisticForIntervalDataLayout.setVisibility(GONE);
            emptyStatisticDataLayout.setVisibility(GONE);
        // Show the empty statistic data message
        } else if (isIntervalStatisticDataAvailable){
            statisticDataLayout.setVisibility(GONE);
            emptyStatisticForIntervalDataLayout.setVisibility(GONE);
            emptyStatisticDataLayout.setVisibility(VISIBLE);
        // Show the empty interval statistic data message
        } else {
            statisticDataLayout.setVisibility(GONE);
            emptyStatisticForIntervalDataLayout.setVisibility(VISIBLE);
            emptyStatisticDataLayout.setVisibility(GONE);
        }
    }
}
