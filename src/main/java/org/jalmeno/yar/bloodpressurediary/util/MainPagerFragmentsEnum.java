/*
 * Names the four tabs of the main pager and maps fragment instances to them. getFragmentName
 * combines convert and toString and yields null for any fragment outside the four.
 */
package org.jalmeno.yar.bloodpressurediary.util;

import androidx.fragment.app.Fragment;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.fragment.ClassificationFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.HistoryFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.PlotFragment;
import org.jalmeno.yar.bloodpressurediary.fragment.StatisticsFragment;

public enum MainPagerFragmentsEnum {
    History,
    Plot,
    Statistics,
    Classification;

    /**
     * Labels are localized strings read through the application context, so that context must be
     * set before this is called.
     */
    @Override
    public String toString() {
        switch (this) {
            case History:
                return BloodPressureDiary.getAppContext().getString(R.string.history);
            case Plot:
                return BloodPressureDiary.getAppContext().getString(R.string.plot);
            case Statistics:
                return BloodPressureDiary.getAppContext().getString(R.string.statistic);
            case Classification:
                return BloodPressureDiary.getAppContext().getString(R.string.classification);
            default:
                return null;
        }
    }

    /**
     * For example, a HistoryFragment yields the localized history string, while any other fragment
     * type yields null.
     */
    public static String getFragmentName(Fragment fragment){
        MainPagerFragmentsEnum fragmentEnum = convert(fragment);
        return fragmentEnum == null ? null : fragmentEnum.toString();
    }

    /**
     * Uses instanceof, so subclasses map to their parent's tab, and a null fragment falls through
     * to null.
     */
    public static MainPagerFragmentsEnum convert(Fragment fragment){
        if(fragment instanceof HistoryFragment){
            return History;
        } else if(fragment instanceof PlotFragment){
            return Plot;
        } else if(fragment instanceof ClassificationFragment){
            return Classification;
        } else if(fragment instanceof StatisticsFragment){
            return Statistics;
        }
        return null;
    }
}
