/*
 * Shows blood-pressure statistics for a date range as up to five cards: one for all measurements
 * and one each for morning, day, evening and night. The Module gives StatisticsView's graph the
 * page's active-screen observable. The singleton Presenter reads the stored records through
 * BloodPressureDao to fill the cards. It observes both the active-screen observable and the
 * data-changed observable, and rebuilds the cards and the action bar when either one fires. It
 * also owns a date-interval popup whose result replaces the selected range and redraws the cards.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.common.collect.ImmutableMap;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.model.StatisticsData;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.popup.DateInterval;
import org.jalmeno.yar.bloodpressurediary.popup.DateIntervalPopup;
import org.jalmeno.yar.bloodpressurediary.popup.DateIntervalPopupInfo;
import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager;
import org.jalmeno.yar.bloodpressurediary.util.TimePeriodEnum;
import org.jalmeno.yar.bloodpressurediary.view.StatisticsCardView;
import org.jalmeno.yar.bloodpressurediary.view.StatisticsView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.screen.SlidePagePresenter;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;
import org.jalmeno.yar.mandala.util.DateIntervalEnum;
import org.joda.time.DateTime;

/**
 * The view is inflated from statistics_view, and the screen's scope is built with Module added to
 * RootModule.
 */
@Layout(R.layout.statistics_view)
@WithModule(StatisticsScreen.Module.class)
public class StatisticsScreen extends SlideScreenPage {
  @Override
  public int getTitleId() {
    return R.string.statistics;
  }

  @Override
  public int getIconDrawableId() {
    return R.drawable.ic_tab_statistics_selected;
  }

  /**
   * Module is an inner class rather than a static one, so it returns the activeScreenObservable of
   * the screen instance that created it.
   */
  @dagger.Module(
      addsTo = RootModule.class,
      injects = StatisticsView.class
  )
  public class Module {
    @Provides
    org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable provideActiveScreenObservable() {
      return activeScreenObservable;
    }
  }

  /**
   * Because the Presenter is a singleton, startDate, endDate and dateInterval survive while views
   * are dropped and taken again.
   */
  @Singleton
  public static class Presenter extends SlidePagePresenter<StatisticsView> implements Observer {
    private final CommonPopupPresenter<DateIntervalPopupInfo, DateInterval> dateIntervalPresenter
        = new CommonPopupPresenter<>("DateIntervalPresenter");
    /**
     * startDate stays null until setupCardsAppearance runs with at least one record. A null value
     * triggers the all-time default.
     */
    private  DateTime startDate;

    private  DateTime endDate;
    private DateIntervalEnum dateInterval;

    /**
     * The change-time-period menu item is offered only when at least one record exists. Otherwise
     * the list is empty.
     */
    private ArrayList<Integer> createMenuItemIds() {
      ArrayList<Integer> result = new ArrayList<>();

      if (bloodPressureDao.numberOfRecords() > 0) {
        result.add(R.id.changeTimePeriod);
      }

      return result;
    }

    /**
     * Maps a card's view id to the time-of-day period it summarises. An id not among the five
     * yields null.
     */
    private TimePeriodEnum intervalStartForCardId(int cardId) {
      return ImmutableMap.of(R.id.allTimeCard, TimePeriodEnum.ALL,
                             R.id.morningCard, TimePeriodEnum.MORNING,
                             R.id.dayCard, TimePeriodEnum.DAY,
                             R.id.eveningCard, TimePeriodEnum.EVENING,
                             R.id.nightCard, TimePeriodEnum.NIGHT).get(cardId);
    }

    protected Observer dataChangedObserver;

    @Inject
    protected ActionBarPresenter actionBarPresenter;

    @Inject
    protected BloodPressureDao bloodPressureDao;

    @Inject
    BloodPressureCategoryManager bloodPressureCategoryManager;

    @Inject
    protected DataChangedObservable dataChangedObservable;

    @Inject
    protected Presenter() {
    }

    @Override
    public void dropView(StatisticsView view) {
      // These three calls undo the registrations made in onLoad, so a dropped view receives no
      // more observer callbacks and no popup results.
      activeScreenObservable.deleteObserver(this);
      dateIntervalPresenter.dropView();
      dataChangedObservable.deleteObserver(dataChangedObserver);

      super.dropView(view);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
      super.onLoad(savedInstanceState);

      activeScreenObservable.addObserver(this);

      // The popup needs a view built from the current context. That view is replaced on each load
      // and released in dropView.
      dateIntervalPresenter.takeView(new DateIntervalPopup(getView().getContext()));

      // Cards are drawn once directly, and dataChangedObserver then redraws them and the action
      // bar whenever the stored data changes.
      setupCardsAppearance();

      dataChangedObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
          setupCardsAppearance();
          setupScreenAppearance();
        }
      };
      dataChangedObservable.addObserver(dataChangedObserver);

      // The action bar is configured only if this page is currently active. Otherwise update()
      // configures it later, when the page becomes active.
      setupScreenAppearance();
      sendViewToGoogleAnalyticsIfDisplayed(StatisticsScreen.class);
    }

    /**
     * There are three outcomes: no records at all (second flag true), records but none in range
     * (both flags false), or data shown. The default range, first record to now with All_TIME, is
     * set first and renewed on every call while All_TIME is selected.
     */
    private void setupCardsAppearance() {
      // With zero records, the range fields are left untouched, so startDate can stay null.
      if (bloodPressureDao.numberOfRecords() == 0) {
        getView().setStatisticDataVisibility(false, true);

        return;
      }

      // This applies either on the first run or when the range is all time. For all time, endDate
      // is reset to the present on each call so that newly added records fall inside the range. A
      // custom range stays fixed until the popup changes it.
      if (startDate == null || dateInterval == DateIntervalEnum.All_TIME) {
        startDate = bloodPressureDao.retrieveFirstBloodPressureDatetime();
        endDate = new DateTime();
        dateInterval = DateIntervalEnum.All_TIME;
      }

      // This handles the case where records exist but none fall between startDate and endDate.
      if (bloodPressureDao.retrieveBloodPressuresFromInterval(startDate, endDate).isEmpty()) {
        getView().setStatisticDataVisibility(false, false);

        return;
      }

      getView().setStatisticDataVisibility(true, false);

      // The cards are filled in this fixed order. Each id must have an entry in both
      // intervalStartForCardId and titleForCardId.
      int[] cardIds = { R.id.allTimeCard,
                        R.id.morningCard,
                        R.id.dayCard,
                        R.id.eveningCard,
                        R.id.nightCard };

      for (int cardId : cardIds) {
        StatisticsCardView card = (StatisticsCardView) getView().findViewById(cardId);
        setupCardAppearance(card);
      }
    }

    private void setupCardAppearance(StatisticsCardView card) {
      // The card id picks both the time period and, further down, the title. The statistics are
      // limited to the current startDate to endDate range.
      TimePeriodEnum timePeriod = intervalStartForCardId(card.getId());

      StatisticsData statisticsData = bloodPressureDao.retrieveStatisticsValues(timePeriod, startDate, endDate);

      // A card with no data for its period is hidden and left unfilled. A card with data is made
      // visible again, since an earlier redraw may have hidden it.
      card.setVisibility(statisticsData.isEmpty() ? View.GONE : View.VISIBLE);

      if (statisticsData.isEmpty()) {
        return;
      }

      card.setTitleText(titleForCardId(card.getId()));
      card.setTimePeriodText(timePeriod.createPeriodString(getView().getContext()));

      card.setAveragePressureMeasurements(statisticsData.getAverageSystolic(),
                                          statisticsData.getAverageDiastolic(),
                                          statisticsData.getAveragePulse());

      card.setMaxPressureMeasurements(statisticsData.getMaxSystolic(),
                                      statisticsData.getMaxDiastolic(),
                                      statisticsData.getMaxPulse());

      card.setMinPressureMeasurements(statisticsData.getMinSystolic(),
                                      statisticsData.getMinDiastolic(),
                                      statisticsData.getMinPulse());

      // В основе работа с диастолой и систолой, а не средним от двух значений.
      int category = bloodPressureCategoryManager.determineCategoryNameByPressure(statisticsData.getAverageSystolic(),
                                                                                     statisticsData.getAverageDiastolic());
      // The category is derived from the average systolic and average diastolic values, not from
      // the maximum or minimum.
      card.setCategoryText(category);
    }

    private int titleForCardId(int cardId) {
      // The lookup result is unboxed to int, so cardId must be one of the five mapped ids.
      return ImmutableMap.of(R.id.allTimeCard, R.string.all_measurements,
                             R.id.morningCard, R.string.morning,
                             R.id.dayCard, R.string.day,
                             R.id.eveningCard, R.string.evening,
                             R.id.nightCard, R.string.night).get(cardId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      // Any other menu item is passed to the superclass.
      if (itemId != R.id.changeTimePeriod) {
        return super.onOptionsItemSelected(item);
      }

      showDatePeriodDialog();
      return true;
    }

    @Override
    public void update(Observable observable, Object data) {
      // update is called by activeScreenObservable. It logs the page view only when this screen is
      // displayed and then reconfigures the action bar.
      sendViewToGoogleAnalyticsIfDisplayed(StatisticsScreen.class);
      setupScreenAppearance();
    }

    private void setupScreenAppearance() {
      if (activeScreenObservable.isActiveScreen(StatisticsScreen.class)) {
        // The presenter registers itself as the listener, so this screen receives the action-bar
        // item clicks, including changeTimePeriod.
        actionBarItemOwner.setListener(Presenter.this);

        actionBarPresenter.setConfig(new ActionBarPresenter.Config(false,
                                                                   false,
                                                                   getView().getContext().getString(R.string.statistics),
                                                                   bloodPressureDao.numberOfRecords() == 0 ? new ArrayList<Integer>() : createMenuItemIds()));
      }
    }

    private void showDatePeriodDialog() {
      // A new handler is installed before each show. The chosen range, including an all-time
      // choice, replaces the stored range, and the cards are redrawn.
      dateIntervalPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateInterval>() {
        @Override
        public void onPopupResult(DateInterval result) {
          startDate = result.getStartDate();
          endDate = result.getEndDate();
          dateInterval = result.getDateInterval();
          setupCardsAppearance();
          sendSelectedDateRangeToGoogleAnalytics();
        }
      });
      // The first record's datetime, read from the DAO, is given to the popup together with the
      // current interval and range. The popup starts from the current selection.
      DateIntervalPopupInfo dateIntervalPopupInfo = new DateIntervalPopupInfo(bloodPressureDao.retrieveFirstBloodPressureDatetime(),
                                                                              dateInterval,
                                                                              startDate,
                                                                              endDate);
      dateIntervalPresenter.show(dateIntervalPopupInfo);
    }


    private void sendSelectedDateRangeToGoogleAnalytics() {
      // The label embeds dateInterval's string form, which reports the range that was just
      // selected.
      googleAnalyticsHelper.sendEvent("filter",
                                      "changed",
                                      String.format(Locale.getDefault(),
                                                    "statistics date range: %s",
                                                    dateInterval.toString()));
    }
  }

}
