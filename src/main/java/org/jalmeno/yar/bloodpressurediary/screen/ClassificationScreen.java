/*
 * Shows a pie-style breakdown of blood pressure readings by category, for a chosen date range, as
 * one page of a slide screen. The screen hands its active-screen observable to
 * ClassificationView's graph through its inner Module. The singleton Presenter reloads the chart
 * whenever it loads, when the active page changes, or when the data-changed observable fires. Each
 * refresh reads records through BloodPressureDao and counts them per category with
 * BloodPressureCategoryManager. It then passes the fractions to the view. A date-interval popup
 * lets the user narrow the range, which the presenter keeps in its own date fields between
 * refreshes.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.Bundle;
import android.view.MenuItem;

import dagger.Provides;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.popup.DateInterval;
import org.jalmeno.yar.bloodpressurediary.popup.DateIntervalPopup;
import org.jalmeno.yar.bloodpressurediary.popup.DateIntervalPopupInfo;
import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.bloodpressurediary.util.BloodPressureCategoryManager;
import org.jalmeno.yar.bloodpressurediary.util.CategoryEnum;
import org.jalmeno.yar.bloodpressurediary.view.ClassificationView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.screen.SlidePagePresenter;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;
import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;
import org.jalmeno.yar.mandala.util.DateIntervalEnum;
import org.joda.time.DateTime;

/**
 * The annotations pick the layout to inflate and the module whose provider feeds
 * ClassificationView's injection.
 */
@Layout(R.layout.classification_view)
@WithModule(ClassificationScreen.Module.class)
public class ClassificationScreen extends SlideScreenPage {
    @Override
    public int getIconDrawableId() {
        return R.drawable.ic_pie_chart_selected;
    }

    @Override
    public int getTitleId() {
        return R.string.classification;
    }

    @dagger.Module(
            addsTo = RootModule.class,
            injects = {
                    ClassificationView.class
            }
    )
    public class Module {
        // Because Module is an inner class, this returns the enclosing screen instance's field.
        @Provides ActiveScreenObservable provideActiveScreenObservable() {
            return activeScreenObservable;
        }
    }

    @Singleton
    public static class Presenter extends SlidePagePresenter<ClassificationView> implements Observer {
        // Injections
        @Inject protected ActionBarPresenter actionBarPresenter;
        @Inject protected BloodPressureDao bloodPressureDao;
        @Inject protected DataChangedObservable dataChangedObservable;
        @Inject BloodPressureCategoryManager bloodPressureCategoryManager;

        /**
         * startDate stays null until the first refresh that finds records, and that null is what
         * triggers the all-time default.
         */
        private DateTime startDate;
        private DateTime endDate;
        private DateIntervalEnum dateInterval;

        /**
         * Rebuilt on each chart refresh. It maps each category to its share of the readings as a
         * fraction from 0 to 1.
         */
        private LinkedHashMap<CategoryEnum, Float> categoryPercentMap;

        /**
         * Gets a DateIntervalPopup view in onLoad and releases it in dropView. Showing it is only
         * valid between those two calls.
         */
        private final CommonPopupPresenter<DateIntervalPopupInfo, DateInterval>
                dateIntervalPresenter = new CommonPopupPresenter<>("DateIntervalForClassificationPresenter");

        /**
         * Kept in a field so that dropView can unregister the same instance that onLoad
         * registered.
         */
        protected Observer dataChangedObserver;

        @Inject
        protected Presenter() {
        }

        /**
         * Tallies how many readings fall in each category. For example, readings classified A, A,
         * B give {A=2, B=1}. Categories with no readings are absent rather than mapped to 0, and
         * an empty list gives an empty map.
         */
        private Map<CategoryEnum, Integer> calculateCountsWithCategories(List<BloodPressure> bloodPressureList) {
            Map<CategoryEnum, Integer> typeCountMap = new HashMap<>();

            for (BloodPressure bloodPressure : bloodPressureList) {
                CategoryEnum bloodPressureCategory = bloodPressureCategoryManager.
                        determineCategoryByPressure(bloodPressure.getSystolic(), bloodPressure.getDiastolic());
                Integer typeCount = 1;

                if (typeCountMap.get(bloodPressureCategory) != null) {
                    typeCount = typeCountMap.get(bloodPressureCategory) + 1;
                }

                typeCountMap.put(bloodPressureCategory, typeCount);

            }

            return typeCountMap;
        }

        private void composeCategoryPercentMap() {
            categoryPercentMap = new LinkedHashMap<>();
            List<BloodPressure> bloodPressureList = bloodPressureDao.retrieveBloodPressuresFromInterval(startDate, endDate);

            for (CategoryEnum bloodPressureType : CategoryEnum.values()) {
                Integer occurrences = calculateCountsWithCategories(bloodPressureList).get(bloodPressureType);
                // The value is a fraction, not a percent. For 3 of 4 readings in one category it
                // is 3/4 = 0.75. A category with no count gets 0, which also covers an empty list
                // and avoids dividing by its zero size.
                float percent = occurrences == null ? 0 : (float) occurrences / (float) bloodPressureList.size();

                // Zero shares are left out, so the view receives only categories that occur, in
                // CategoryEnum declaration order kept by the LinkedHashMap.
                if (percent != 0) {
                    categoryPercentMap.put(bloodPressureType, percent);
                }
            }

            getView().setupClassificationView(categoryPercentMap);
        }

        /**
         * The change-period item is offered only when at least one record exists. Otherwise the
         * list is empty.
         */
        private ArrayList<Integer> createMenuItemIds() {
            ArrayList<Integer> menuItemsIds = new ArrayList<>();

            if (bloodPressureDao.numberOfRecords() > 0) {
                menuItemsIds.add(R.id.changeTimePeriod);
            }

            return menuItemsIds;
        }

        private void setupClassificationChartAppearance() {
            // With no records at all, the second flag is true. When records exist but none lie in
            // the range, the call passes (false, false) instead, so the view can tell the two
            // empty cases apart.
            if (bloodPressureDao.numberOfRecords() == 0) {
                getView().setClassificationDataVisibility(false, true);
            } else {
                // The all-time range is set again on every refresh, from the first record to now,
                // so new records fall inside it. Any other picked range is kept as it is.
                if (startDate == null || dateInterval == DateIntervalEnum.All_TIME) {
                    startDate = bloodPressureDao.retrieveFirstBloodPressureDatetime();
                    endDate = new DateTime();
                    dateInterval = DateIntervalEnum.All_TIME;
                }

                // This query only decides visibility. composeCategoryPercentMap runs the same
                // range query again to build the shares.
                List<BloodPressure> bloodPressureList = bloodPressureDao.retrieveBloodPressuresFromInterval(startDate, endDate);

                if (bloodPressureList.isEmpty()) {
                    getView().setClassificationDataVisibility(false, false);
                } else {
                    getView().setClassificationDataVisibility(true, false);
                    composeCategoryPercentMap();
                }
            }
        }

        private void setupScreenAppearance() {
            // Only the visible page sets the action bar listener and config. The chart itself is
            // refreshed either way.
            if (activeScreenObservable.isActiveScreen(ClassificationScreen.class)) {
                actionBarItemOwner.setListener(this);
                actionBarPresenter.setConfig(new ActionBarPresenter.Config(false, false,
                        getView().getContext().getString(R.string.classification), createMenuItemIds()));
            }

            setupClassificationChartAppearance();
        }

        private void showDatePeriodDialog() {
            // Returns early if the popup is already open, so a second tap does not stack a new
            // handler or popup.
            if (dateIntervalPresenter.showing() != null) return;

            // The handler is installed before show so that the result is applied to this
            // presenter's range. The chart then redraws and an analytics event records the chosen
            // interval name.
            dateIntervalPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<DateInterval>() {
                @Override
                public void onPopupResult(DateInterval result) {
                    startDate = result.getStartDate();
                    endDate = result.getEndDate();
                    dateInterval = result.getDateInterval();
                    setupClassificationChartAppearance();
                    googleAnalyticsHelper.sendEvent("filter", "changed",
                            String.format(Locale.getDefault(), "classification date range: %s", dateInterval.toString()));
                }
            });
            // The popup receives the first record's date as its earliest bound, along with the
            // current interval and range so it can preselect them.
            dateIntervalPresenter.show(new DateIntervalPopupInfo(
                    bloodPressureDao.retrieveFirstBloodPressureDatetime(), dateInterval, startDate, endDate));
        }

        @Override
        public void dropView(ClassificationView view) {
            // Undoes each registration from onLoad before the superclass drops the view. This
            // leaves no observer calling getView after the view is gone.
            activeScreenObservable.deleteObserver(this);

            dateIntervalPresenter.dropView();
            dataChangedObservable.deleteObserver(dataChangedObserver);

            super.dropView(view);
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // Registrations happen after super.onLoad. The popup needs getView().getContext(), so
            // it is set up only once a view exists.
            activeScreenObservable.addObserver(this);

            dateIntervalPresenter.takeView(new DateIntervalPopup(getView().getContext()));
            // A data change only redraws, while an active-screen change (update below) also
            // reports a page view to analytics.
            dataChangedObserver = new Observer() {
                @Override
                public void update(Observable observable, Object data) {
                    setupScreenAppearance();
                }
            };
            dataChangedObservable.addObserver(dataChangedObserver);
            setupScreenAppearance();
            sendViewToGoogleAnalyticsIfDisplayed(ClassificationScreen.class);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem menuItem) {
            // Handles only the change-period item and passes every other item on to the
            // superclass.
            if (menuItem.getItemId() == R.id.changeTimePeriod) {
                showDatePeriodDialog();
                return true;
            }
            return super.onOptionsItemSelected(menuItem);
        }

        @Override
        public void update(Observable observable, Object data) {
            sendViewToGoogleAnalyticsIfDisplayed(ClassificationScreen.class);
            setupScreenAppearance();
        }
    }
}
