/*
 * Defines a slide-screen page that plots stored systolic, diastolic and pulse readings over a date
 * range, plus air pressure when any air pressure record exists. It also defines a Dagger module
 * that exposes the page's active-screen observable. The presenter attaches its popups and
 * observers in onLoad and detaches them in dropView. A data change resets the plot to the week
 * ending today, and an active-screen change reruns setupScreenAppearance. changePlotRange rebuilds
 * the shared PlotModel in a fixed row order (0 systolic, 1 diastolic, 2 pulse, 3 air pressure),
 * and every visibility index in the presenter relies on that order.
 */
package org.jalmeno.yar.bloodpressurediary.screen;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.core.RootModule;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.popup.PlotVisibility;
import org.jalmeno.yar.bloodpressurediary.popup.PlotVisibilityPopup;
import org.jalmeno.yar.bloodpressurediary.popup.PlotVisibilityPopupInfo;
import org.jalmeno.yar.bloodpressurediary.popup.PressureNormPopup;
import org.jalmeno.yar.bloodpressurediary.popup.PressureNormPopupInfo;
import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.bloodpressurediary.view.PlotView;
import org.jalmeno.yar.mandala.actionbar.ActionBarPresenter;
import org.jalmeno.yar.mandala.flow.Layout;
import org.jalmeno.yar.mandala.lifecycle.ActivityLifecycleOwner;
import org.jalmeno.yar.mandala.mortarscreen.WithModule;
import org.jalmeno.yar.mandala.plot.DataRow;
import org.jalmeno.yar.mandala.plot.PlotModel;
import org.jalmeno.yar.mandala.plot.PlotPoint;
import org.jalmeno.yar.mandala.plot.PlotRangeEnum;
import org.jalmeno.yar.mandala.plot.ScaleColorSegment;
import org.jalmeno.yar.mandala.plot.ScalePosition;
import org.jalmeno.yar.mandala.popup.CommonPopupPresenter;
import org.jalmeno.yar.mandala.popupmodel.ParcelableStubInfo;
import org.jalmeno.yar.mandala.screen.PlotPresenter;
import org.jalmeno.yar.mandala.screen.SlideScreenPage;
import org.jalmeno.yar.mandala.screen.observable.ActiveScreenObservable;
import org.jalmeno.yar.mandala.settings.qualifier.DiastolicNorm;
import org.jalmeno.yar.mandala.settings.qualifier.SystolicNorm;
import org.jalmeno.yar.mandala.settings.wrapper.IntLocalSetting;
import org.jalmeno.yar.mddsynclib.core.MDDSynchronizer;
import org.jalmeno.yar.mddsynclib.util.MDDEntityEnum;
import org.joda.time.DateTime;

@Layout(R.layout.blood_pressure_plot_view)
@WithModule(PlotScreen.Module.class)
public class PlotScreen extends SlideScreenPage {



    @Override
    public int getIconDrawableId() {
        return R.drawable.ic_tab_plot_selected;
    }

    @Override
    public int getTitleId() {
        return R.string.plot;
    }

    @Singleton
    public static class Presenter extends PlotPresenter<PlotView> implements Observer {
        /**
         * The view receives this same model object in onLoad, so rows, norms and visibility set
         * here are what redrawPlot draws.
         */
        private final PlotModel plotModel = new PlotModel();
        private final CommonPopupPresenter<PlotVisibilityPopupInfo, PlotVisibility> plotVisibilityPresenter = new CommonPopupPresenter<>("PlotVisibilityPresenter");

        /**
         * Held only in memory and defaults to true. The norm popup changes it, and
         * setupPressureNorms reads it to decide whether norm lines appear.
         */
        private boolean showNormsOnPlot = true;

        private final CommonPopupPresenter<PressureNormPopupInfo, Object[]> pressureNormPresenter = new CommonPopupPresenter<>("PressureNormPresenter");

        @Inject
        BloodPressureDao bloodPressureDao;

        @Inject @SystolicNorm
        IntLocalSetting systolicNormSetting;
        @Inject @DiastolicNorm
        IntLocalSetting diastolicNormSetting;

        @Inject
        protected MDDSynchronizer synchronizer;
        @Inject
        protected ActivityLifecycleOwner activityLifecycleOwner;
        @Inject
        protected ActionBarPresenter actionBarPresenter;

        @Inject
        protected DataChangedObservable dataChangedObservable;
        /**
         * Kept in a field so dropView can remove exactly the instance that onLoad registered.
         */
        protected Observer dataChangedObserver;

        @Inject
        protected Presenter() {}

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // Registering the presenter makes update() run on each active-screen change until
            // dropView removes it.
            activeScreenObservable.addObserver(this);

            // The norm popup needs its view attached here before showPressureNormDialog can show
            // it.
            pressureNormPresenter.takeView(new PressureNormPopup(getView().getContext()));

            getView().initView();
            getView().setPlotModeButtonText(R.string.plot_data);

            plotVisibilityPresenter.takeView(new PlotVisibilityPopup(getView().getContext()));

            getView().setPlotModel(plotModel);
            // Set right after the view receives the model, before any rows are added.
            plotModel.setMinStep(1);

            dataChangedObserver = new Observer() {
                @Override
                public void update(Observable o, Object arg) {
                    // Any data change discards the range the user chose and returns to the week
                    // ending today.
                    resetPlot(true);
                }
            };
            dataChangedObservable.addObserver(dataChangedObserver);

            // Runs last, because it may call resetPlot, which queries the DAO, fills the model and
            // uses the view, all of which need the setup above.
            setupScreenAppearance();
            sendViewToGoogleAnalyticsIfDisplayed(PlotScreen.class);
        }

        @Override
        public void dropView(PlotView view) {
            // Each removal mirrors a registration in onLoad, so later notifications do not reach
            // getView() after the view is gone.
            activeScreenObservable.deleteObserver(this);
            pressureNormPresenter.dropView();

            dataChangedObservable.deleteObserver(dataChangedObserver);
            plotVisibilityPresenter.dropView();
            super.dropView(view);
        }


        /**
         * Builds the left-scale norm list: empty when norms are hidden, otherwise systolic then
         * diastolic. For example, settings of 140 and 90 give [140.0, 90.0].
         */
        private void setupPressureNorms() {
            List<Float> normList = new ArrayList<>();
            if (showNormsOnPlot) {
                normList.add((float)systolicNormSetting.get());
                normList.add((float)diastolicNormSetting.get());
            }

            // An empty list still replaces the previous one, which is how hiding norms removes
            // lines already on the plot.
            plotModel.getScaleConfig(ScalePosition.LEFT).setNormList(normList);
        }

        @Override
        public void changePlotRange(DateTime endDate, PlotRangeEnum range) {
            // Replot data with new range endDate and range
            plotModel.setEndDateAndRange(endDate, range);
            // Read after setEndDateAndRange, so the start date reflects the new end date and
            // range.
            DateTime startDate = plotModel.getStartDate();
            // Clearing first keeps the row indices at 0–3; without it, each range change would
            // append another set of rows after the old ones.
            plotModel.clearDataRowList();
            setupDataRows(startDate, endDate, range);
            // Norms are reapplied after the rows are rebuilt, so each range change reads the
            // current settings again.
            setupPressureNorms();
            googleAnalyticsHelper.sendEvent(
                    "filter",
                    "changed",
                    String.format(Locale.getDefault(), "plot date range: %s",
                            range.toString())
            );
        }

        private void setupPlotLinesVisibility(boolean sysVisibility, boolean diaVisibility, boolean pulVisibility, boolean airVisibility) {
            // Indices follow the order rows are added in setupDataRows. Row 3 exists only when the
            // DAO reported air pressure records.
            plotModel.setDataRowVisibility(0, sysVisibility);
            plotModel.setDataRowVisibility(1, diaVisibility);
            plotModel.setDataRowVisibility(2, pulVisibility);
            plotModel.setDataRowVisibility(3, airVisibility);
            // Air visibility also decides the right-scale color, so hiding the air line clears its
            // color segments.
            setupAirPressureColorScale(airVisibility);
        }

        private DataRow createSystolicDataRow(BloodPressure lastMeasurement, BloodPressure firstMeasurement, DateTime endDate, PlotRangeEnum range) {
            // Arguments are the reading fetched before the start date, the reading fetched after
            // the end date, the in-range points, the line color and the scale side. Each neighbor
            // point is null when its query returned no reading.
            DataRow systolicDataRow = new DataRow(
                    (lastMeasurement == null)?
                            null:
                            new PlotPoint(lastMeasurement.getDatetime(), lastMeasurement.getSystolic()),
                    (firstMeasurement == null)?
                            null:
                            new PlotPoint(firstMeasurement.getDatetime(), firstMeasurement.getSystolic()),
                    bloodPressureDao.retrieveSystolicPointsForPlot(endDate, range),
                    ContextCompat.getColor(getView().getContext(), R.color.systolic_blood_pressure_plot),
                    ScalePosition.LEFT
            );
            return systolicDataRow;
        }

        private DataRow createDiastolicDataRow(BloodPressure lastMeasurement, BloodPressure firstMeasurement, DateTime endDate, PlotRangeEnum range) {
            DataRow diastolicDataRow = new DataRow(
                    (lastMeasurement == null)?
                            null:
                            new PlotPoint(lastMeasurement.getDatetime(), lastMeasurement.getDiastolic()),
                    (firstMeasurement == null)?
                            null:
                            new PlotPoint(firstMeasurement.getDatetime(), firstMeasurement.getDiastolic()),
                    bloodPressureDao.retrieveDiastolicPointsForPlot(endDate, range),
                    ContextCompat.getColor(getView().getContext(), R.color.diastolic_blood_pressure_plot),
                    ScalePosition.LEFT
            );
            return diastolicDataRow;
        }

        private DataRow createPulseDataRow(BloodPressure lastMeasurement, BloodPressure firstMeasurement, DateTime endDate, PlotRangeEnum range) {
            DataRow pulseDataRow = new DataRow(
                    (lastMeasurement == null)?
                            null:
                            new PlotPoint(lastMeasurement.getDatetime(), lastMeasurement.getPulse()),
                    (firstMeasurement == null)?
                            null:
                            new PlotPoint(firstMeasurement.getDatetime(), firstMeasurement.getPulse()),
                    bloodPressureDao.retrievePulsePointsForPlot(endDate, range),
                    ContextCompat.getColor(getView().getContext(), R.color.pulse_plot),
                    ScalePosition.LEFT
            );
            return pulseDataRow;
        }

        private DataRow createAirPressureDataRow(DateTime startDate, DateTime endDate, PlotRangeEnum range) {
            // Air pressure takes its neighbor points from its own DAO queries, not from the blood
            // pressure readings, and is drawn against the right scale.
            DataRow airPressureDataRow = new DataRow(
                    bloodPressureDao.retrieveLastAirPressurePointBeforeDate(startDate),
                    bloodPressureDao.retrieveFirstAirPressurePointAfterDate(endDate),
                    bloodPressureDao.retrieveAirPressurePointsForPlot(endDate, range),
                    ContextCompat.getColor(getView().getContext(), R.color.air_pressure_plot),
                    ScalePosition.RIGHT
            );
            return airPressureDataRow;
        }

        private void setupAirPressureColorScale(boolean hasAirPressureData) {
            if (!hasAirPressureData) {
                plotModel.getScaleConfig(ScalePosition.RIGHT).setScaleColorSegmentList(null);

                return;
            }
            List<ScaleColorSegment> scaleColors = new ArrayList<>();
            // A single segment from 0 to Integer.MAX_VALUE colors the whole right scale in the
            // air-pressure color.
            scaleColors.add(new ScaleColorSegment(0, Integer.MAX_VALUE,
                    ContextCompat.getColor(getView().getContext(), R.color.air_pressure_plot)));
            plotModel.getScaleConfig(ScalePosition.RIGHT).setScaleColorSegmentList(scaleColors);
        }

        private void setupDataRows(DateTime startDate, DateTime endDate, PlotRangeEnum range) {
            // Both neighbors are fetched once and shared by the three blood pressure rows.
            BloodPressure lastMeasurement = bloodPressureDao.retrieveLastBloodPressureBeforeDate(startDate);
            BloodPressure firstMeasurement = bloodPressureDao.retrieveFirstBloodPressureAfterDate(endDate);

            plotModel.addDataRow(createSystolicDataRow(lastMeasurement, firstMeasurement, endDate, range));

            plotModel.addDataRow(createDiastolicDataRow(lastMeasurement, firstMeasurement, endDate, range));

            plotModel.addDataRow(createPulseDataRow(lastMeasurement, firstMeasurement, endDate, range));

            // The air row is added only when the DAO counts at least one air pressure record.
            // Otherwise the model has three rows and there is no index 3.
            if (bloodPressureDao.numberOfAirPressureRecords() != 0) {
                plotModel.addDataRow(createAirPressureDataRow(startDate, endDate, range));
                // Reuses the stored visibility of row 3, so a user's choice to hide the air line
                // survives a rebuild.
                setupAirPressureColorScale(plotModel.getVisibility().get(3));
            }
        }

        private void resetPlot(boolean needResetPlotRange) {
            if (needResetPlotRange) {
                // The end of the current day, e.g. any time on a day becomes 23:59:59.999 of that
                // day, with a one-week range.
                DateTime endDate = new DateTime().withTime(23, 59, 59, 999);
                PlotRangeEnum range = PlotRangeEnum.WEEK;
                changePlotRange(endDate, range);
            }
            // Redraws only when there are points; either way, the plot view is shown or hidden
            // depending on whether points exist.
            if (plotModel.isPlotPointsExist())
                getView().redrawPlot();
            getView().setPlotVisibility(plotModel.isPlotPointsExist() ? View.VISIBLE: View.GONE);
        }

        private ArrayList<Integer> createMenuItemIds() {
            ArrayList<Integer> actionBarMenuIds = new ArrayList<>();
            // The norm menu item is offered only when at least one record exists.
            if (bloodPressureDao.numberOfRecords() > 0) actionBarMenuIds.add(R.id.plotNorm);
            return actionBarMenuIds;
        }

        private void setupScreenAppearance() {
            // When this page is active it takes over the action bar; when it is not, it only
            // decides whether to reset the range.
            if (activeScreenObservable.isActiveScreen(PlotScreen.class)) {
                actionBarItemOwner.setListener(this);
                ActionBarPresenter.Config actionBarConfig = new ActionBarPresenter.Config(
                        false, false, getView().getContext().getString(R.string.plot),
                        createMenuItemIds());
                actionBarPresenter.setConfig(actionBarConfig);
                // A null end date means no range was ever set, so the first activation loads the
                // default week.
                boolean isDefaultState = plotModel.getEndDate() == null;
                resetPlot(isDefaultState);
                // The hint popup appears only if the hints setting is still false, the popup is
                // not already showing and at least one record exists.
                if (!plotHintsWereDisplayedSetting.get() && !plotHintsPopup.isShowing() && bloodPressureDao.numberOfRecords() != 0) {
                    plotHintsPopupPresenter.show(new ParcelableStubInfo());
                }
            }
            else {
                PlotRangeEnum plotRange = plotModel.getPlotRange();
                DateTime endDate = plotModel.getEndDate();
                // Any state other than the week ending today is reset when the page is inactive.
                // For example, a month view, or a week that ended yesterday, both go back to the
                // current week.
                boolean isDefaultState = PlotRangeEnum.WEEK == plotRange &&
                        new DateTime().withTime(23, 59, 59, 999).equals(endDate);
                resetPlot(!isDefaultState);
            }
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Only the norm item is handled here; every other item goes to the superclass.
            if (item.getItemId() == R.id.plotNorm) {
                showPressureNormDialog();
                return true;
            }
            else {
                return super.onOptionsItemSelected(item);
            }
        }

        private void showPressureNormDialog() {
            pressureNormPresenter.setPopupResultHandler(
                    new CommonPopupPresenter.PopupResultHandler<Object[]>() {
                        @Override
                        public void onPopupResult(Object[] args) {
                            // The popup result is [show flag as Boolean, systolic as Integer,
                            // diastolic as Integer]; other types would fail these casts.
                            showNormsOnPlot = (Boolean) args[0];
                            systolicNormSetting.set((Integer)(args[1]));
                            diastolicNormSetting.set((Integer)(args[2]));
                            // After the norms are stored, synchronization of the PROFILE entity is
                            // started for the current activity.
                            synchronizer.startSynchronization(
                                    activityLifecycleOwner.getActivity(),
                                    3,
                                    MDDEntityEnum.PROFILE);
                            // Only the norm lines are rebuilt before the redraw; the data rows are
                            // not queried again.
                            setupPressureNorms();
                            getView().redrawPlot();
                        }
                    }
            );
            // The popup opens prefilled with the current flag and the two stored norms.
            pressureNormPresenter.show(new PressureNormPopupInfo(
                    showNormsOnPlot, systolicNormSetting.get(), diastolicNormSetting.get()));
        }

        @Override
        public void update(Observable observable, Object data) {
            // Called for active-screen changes through the registration in onLoad.
            sendViewToGoogleAnalyticsIfDisplayed(PlotScreen.class);
            setupScreenAppearance();
            getView().setPlotVisibility(plotModel.isPlotPointsExist() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void handlePlotModeButtonClick() {
            // Counted once per click. Both the popup setup and the result handler use this value,
            // so the handler sees the count as it was at click time.
            final long nof_air_pressure_measurements = bloodPressureDao.numberOfAirPressureRecords();
            plotVisibilityPresenter.setPopupResultHandler(new CommonPopupPresenter.PopupResultHandler<PlotVisibility>() {
                @Override
                public void onPopupResult(PlotVisibility arg) {
                    setupPlotLinesVisibility(
                            arg.getSystolicVisibility(),
                            arg.getDiastolicVisibility(),
                            arg.getPulseVisibility(),
                            arg.getAirPressureVisibility());
                    getView().redrawPlot();
                    sendPlotModeToGoogleAnalytics(nof_air_pressure_measurements != 0);
                }
            });
            PlotVisibilityPopupInfo plotVisibilityPopupInfo = new PlotVisibilityPopupInfo(
                    plotModel.getVisibility().get(0),
                    plotModel.getVisibility().get(1),
                    plotModel.getVisibility().get(2),
                    (nof_air_pressure_measurements == 0) ? false: plotModel.getVisibility().get(3),
                    nof_air_pressure_measurements != 0);
            plotVisibilityPresenter.show(plotVisibilityPopupInfo);
        }

        private void sendPlotModeToGoogleAnalytics(boolean hasAirPressureDataRow) {
            String plotType = "";
            String dataNames[] = {
                    "systolic",
                    "diastolic",
                    "pulse",
                    "air_pressure"
            };
            // Collects the names of visible rows and skips row 3 unless an air row exists. For
            // example, systolic and pulse visible gives "systolic pulse ", which becomes
            // "systolic, pulse".
            for(int row = 0; row < plotModel.getVisibility().size(); ++row) {
                if ((row != 3) || hasAirPressureDataRow) {
                    if (plotModel.getVisibility().get(row)) {
                        plotType += dataNames[row] + " ";
                    }
                }
            }
            googleAnalyticsHelper.sendEvent(
                    "plot type",
                    "changed",
                    String.format("new plot type: %s", plotType.trim().replace(" ", ", ")));
        }
    }

    @dagger.Module(
            addsTo = RootModule.class,
            injects = PlotView.class
    )
    public class Module {
        @Provides
        ActiveScreenObservable provideActiveScreenObservable() {
            // Returns the page's own field, so PlotView shares the same observable as the page.
            return activeScreenObservable;
        }
    }
}
