/*
 * Shows blood-pressure statistics in five StatisticViews: the whole day, night, morning, day and
 * evening hour ranges. The date range comes from a period selection in Preferences. setUpInnerView
 * asks the measurement DAO for each range's statistic, builds a title with the localized hour
 * range, and hides any view with no statistic. update redraws the views only when the main view is
 * present.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.model.PressureMeasurementStatistic;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.DateUtil;
import org.jalmeno.yar.bloodpressurediary.view.StatisticView;

public class StatisticsFragment extends AnalyticsFragment {

    /**
     * Device time format used for the hour ranges in the titles.
     */
    private java.text.DateFormat timeFormat = DateFormat.getTimeFormat(BloodPressureDiary.getAppContext());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statisticpage, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateEmptyViewLabelVisibility();
        setUpInnerView();
    }

    private void setUpInnerView() {
        // Each call passes a start and end hour; 0 to 24 covers the whole day.
        setUpStatisticsView(R.id.all_statistic_view, 0, 24);
        setUpStatisticsView(R.id.night_statistic_view, 0, 6);
        setUpStatisticsView(R.id.morning_statistic_view, 6, 12);
        setUpStatisticsView(R.id.day_statistic_view, 12, 18);
        setUpStatisticsView(R.id.evening_statistic_view, 18, 24);
    }

    @Override
    int getMainViewId() {
        return R.id.all_statistic_view;
    }

    private void setUpStatisticsView(int statisticViewID, int startHour, int endHour) {
        PressureMeasurementStatistic statistic = getPressureMeasurementsStatistic(startHour, endHour);
        // The view is looked up in the activity's hierarchy, not the fragment's own view.
        StatisticView statisticView = (StatisticView) getActivity().findViewById(statisticViewID);
        statisticView.setTitleText(makeTextForTitle(stringIdByViewId(statisticViewID), startHour, endHour));
        setupStatisticView(statistic, statisticView);
    }

    PressureMeasurementStatistic getPressureMeasurementsStatistic(int hourStart, int hourEnd) {
        // The period ends now. The start begins as a copy of now and is moved back below.
        Date endDate = GregorianCalendar.getInstance().getTime();
        Date startDate = new Date(endDate.getTime());
        switch (Preferences.getInstance().getStatisticPeriodSpinnerSelection()) {
            case 0:
                // no date limits, only the hours of the day
                return new BloodPressureMeasurementDao().getBloodPressureMeasurementStatisticInTimePeriod(hourStart, hourEnd);
            case 1: {
                // one week back
                startDate.setTime(endDate.getTime() - 604800000L);
                break;
            }
            case 2: {
                // one month back; days 30 and 31 fall back to 28 so the previous month does not overflow
                if (endDate.getDate() == 31 || endDate.getDate() == 30) {
                    startDate.setDate(28);
                }
                // March 31 first becomes March 28, then February 28. A January date gives month
                // -1, which Date turns into December of the previous year.
                startDate.setMonth(endDate.getMonth() - 1);
                break;
            }
            case 3: {
                // one year back
                startDate.setYear(endDate.getYear() - 1);
                break;
            }
            case 4: {
                // period chosen by the user
                endDate = new Date(Preferences.getInstance().getStatisticPeriodEndDate());
                startDate = new Date(Preferences.getInstance().getStatisticPeriodStartDate());
                break;
            }
            // Any other selection leaves start equal to end.
            default:
                break;
        }
        DateUtil.initPeriodDates(startDate, endDate);
        return new BloodPressureMeasurementDao().getBloodPressureMeasurementStatisticInTimePeriod(startDate, endDate, hourStart, hourEnd);
    }

    /**
     * Unknown ids fall back to the all-measurements title.
     */
    private int stringIdByViewId(int viewId) {
        int stringId;
        if (viewId == R.id.night_statistic_view) {
            stringId = R.string.night;
        } else if (viewId == R.id.morning_statistic_view) {
            stringId = R.string.morning;
        } else if (viewId == R.id.day_statistic_view) {
            stringId = R.string.day;
        } else if (viewId == R.id.evening_statistic_view) {
            stringId = R.string.evening;
        } else {
            stringId = R.string.all_measurements;
        }
        return stringId;
    }

    private String makeTextForTitle(int stringId, int startHour, int endHour) {
        Calendar startTimeCalendar = DateUtil.createCalendarByTime(startHour, 0);
        Calendar endTimeCalendar = DateUtil.createCalendarByTime(endHour, 0);

        // The all-measurements title has no hour range. Others read e.g. "Night(00:00-06:00)".
        if (stringId == R.string.all_measurements) {
            return getResources().getString(stringId);
        } else {
            return getResources().getString(stringId) + "(" + timeFormat.format(startTimeCalendar.getTime())
                    + "-" + timeFormat.format(endTimeCalendar.getTime()) + ")";
        }
    }

    private void setupStatisticView(PressureMeasurementStatistic statistic, StatisticView statisticView) {
        // A null statistic hides the view entirely rather than showing empty data.
        if (statistic == null) {
            statisticView.setVisibility(View.GONE);
        } else {
            statisticView.setData(statistic);
            statisticView.setVisibility(View.VISIBLE);
            statisticView.invalidate();
        }
        // The empty label is re-evaluated after each view is set.
        updateEmptyViewLabelVisibility();
    }

    @Override
    public void update() {
        // Skips the redraw when the statistic views are not in the activity's layout.
        if (getActivity().findViewById(getMainViewId()) != null) {
            setUpInnerView();
        }
        updateEmptyViewLabelVisibility();
    }
}
