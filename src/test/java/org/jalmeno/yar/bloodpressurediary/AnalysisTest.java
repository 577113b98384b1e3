/*
 * Drives MainActivity under Robolectric: each test stores readings through the application's DAO,
 * opens one slide page with showPage, and then checks presenter state read by reflection, the
 * visible views and the dialogs. Readings sit at whole hours counted from TODAY, so every expected
 * average, share and plot point follows from the stored numbers. Each test builds one activity,
 * which tearDown pauses, stops and destroys.
 */
package org.jalmeno.yar.bloodpressurediary;

import static org.jalmeno.yar.bloodpressurediary.TestSupport.findFirst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jalmeno.yar.bloodpressurediary.core.MainActivity;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressure;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureDao;
import org.jalmeno.yar.bloodpressurediary.screen.observable.DataChangedObservable;
import org.jalmeno.yar.bloodpressurediary.synchronization.BloodPressureProvider;
import org.jalmeno.yar.bloodpressurediary.util.CategoryEnum;
import org.jalmeno.yar.bloodpressurediary.view.ClassificationView;
import org.jalmeno.yar.bloodpressurediary.view.PlotView;
import org.jalmeno.yar.bloodpressurediary.view.StatisticsScaleView;
import org.jalmeno.yar.bloodpressurediary.view.StatisticsView;
import org.jalmeno.yar.mandala.mortarscreen.ObjectGraphService;
import org.jalmeno.yar.mandala.plot.DataRow;
import org.jalmeno.yar.mandala.plot.PlotModel;
import org.jalmeno.yar.mandala.plot.PlotPoint;
import org.jalmeno.yar.mandala.plot.PlotRangeEnum;
import org.jalmeno.yar.mandala.plot.ScalePosition;
import org.jalmeno.yar.mandala.util.DateIntervalEnum;
import org.jalmeno.yar.mandala.view.NumberInputView;
import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The plot, statistics and classification pages of the slide screen, run from
 * MainActivity on measurements stored through the application's BloodPressureDao.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {
    /**
     * Midnight today in the default zone, taken once when the class loads; every reading is dated
     * by whole days and hours from it.
     */
    private static final DateTime TODAY = new DateTime().withTimeAtStartOfDay();

    /**
     * Set by showPage; it is still null in tearDown when a test fails before opening a page.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        // Only intervalWithoutMeasurementsShowsNoInformationView sets this property; clearing it
        // keeps real spinner selection out of later tests.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void plotPageDrawsStoredMeasurementsOverTheChosenRangeWithNormLines() throws Exception {
        // The readings fall 20 days ago, twice two days ago (08:00 and 20:00) and yesterday at
        // 14:00; only the first lies outside the week.
        store(100, 70, 50, TODAY.minusDays(20).withHourOfDay(9));
        store(120, 80, 60, TODAY.minusDays(2).withHourOfDay(8));
        store(140, 90, 70, TODAY.minusDays(2).withHourOfDay(20));
        store(150, 100, 90, TODAY.minusDays(1).withHourOfDay(14));
        PlotView page = showPage(1, PlotView.class);
        // The presenter's private plotModel, read by reflection; the month part below relies on
        // later clicks changing this same object.
        PlotModel model = (PlotModel) field(page.getPresenter(), "plotModel");

        // Week: the single readings of the last seven days, newest first; the reading 20 days ago
        // is the left bound point and widens the scale.
        assertEquals(PlotRangeEnum.WEEK, model.getPlotRange());
        // The week ends at the last millisecond of today.
        assertEquals(TODAY.withTime(23, 59, 59, 999), model.getEndDate());
        DataRow systolic = model.getDataRowList().get(0);
        assertEquals(Arrays.asList(150f, 140f, 120f), values(systolic));
        assertEquals(100f, systolic.getLeftBoundPoint().getValue(), 0f);
        assertEquals(Arrays.asList(100f, 90f, 80f), values(model.getDataRowList().get(1)));
        assertEquals(Arrays.asList(90f, 70f, 60f), values(model.getDataRowList().get(2)));
        // The minimum 50 is the pulse of the left bound point; from the week's points alone it
        // would be 60.
        assertEquals(50f, model.getScaleConfig(ScalePosition.LEFT).getMin(), 0f);
        assertEquals(150f, model.getScaleConfig(ScalePosition.LEFT).getMax(), 0f);
        // These are the default norms, before any norm dialog runs.
        assertEquals(Arrays.asList(120f, 80f), model.getScaleConfig(ScalePosition.LEFT).getNormList());
        assertEquals(View.VISIBLE, page.findViewById(R.id.plot_layout).getVisibility());

        // Month: one averaged point per day; nothing lies before the month, so no left bound.
        page.findViewById(R.id.month_period_button).performClick();
        systolic = model.getDataRowList().get(0);
        assertEquals(PlotRangeEnum.MONTH, model.getPlotRange());
        assertNull(systolic.getLeftBoundPoint());
        assertEquals(150f, valueAt(systolic, TODAY.minusDays(1)), 0f);
        // The day two days ago averages 120 and 140 into 130.
        assertEquals(130f, valueAt(systolic, TODAY.minusDays(2)), 0f);
        assertEquals(100f, valueAt(systolic, TODAY.minusDays(20)), 0f);
        assertEquals(3, systolic.getPlotPointList().size());
        View panel = page.findViewById(R.id.plot_view);
        // Drawing into a bitmap of the panel's own size only checks that drawing does not throw;
        // createBitmap itself throws if layout left a zero width or height.
        panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The month plot's daily average leaves out a synced reading that was deleted (kept with del=1). */
    @Test
    public void monthPlotAverageLeavesOutADeletedSyncedReading() throws Exception {
        store(120, 80, 60, TODAY.minusDays(1).withHourOfDay(8));
        // Together with the 08:00 reading, this one would make yesterday's average (120+160)/2 =
        // 140.
        BloodPressure synced = store(160, 100, 80, TODAY.minusDays(1).withHourOfDay(20));
        // The server's id, written as the synchronizer writes it; deleting then only marks the row.
        ContentValues values = new ContentValues();
        values.put("external_id", "server-1");
        // Written through the content provider rather than the DAO, selecting the row by the _id
        // of the created reading.
        RuntimeEnvironment.getApplication().getContentResolver().update(BloodPressureProvider.BLOOD_PRESSURE_URI,
                values, "_id=?", new String[] {String.valueOf(synced.getId())});
        dao().delete(dao().retrieveBloodPressureById(synced.getId()));
        PlotView page = showPage(1, PlotView.class);

        page.findViewById(R.id.month_period_button).performClick();
        PlotModel model = (PlotModel) field(page.getPresenter(), "plotModel");
        assertEquals(PlotRangeEnum.MONTH, model.getPlotRange());
        // The value is 120, not 140, because only the 08:00 reading is averaged.
        assertEquals(120f, valueAt(model.getDataRowList().get(0), TODAY.minusDays(1)), 0f);
    }

    @Test
    public void plotHintsShowInTheWindowBesideTheirControls() {
        store(120, 80, 60, TODAY.minusDays(1).withHourOfDay(8));
        PlotView page = showPage(1, PlotView.class);
        // The latest dialog after the plot page opens is expected to be the hints window.
        Dialog hints = ShadowDialog.getLatestDialog();
        int periods = windowY(page.findViewById(R.id.time_period_buttons));
        int controls = windowY(page.findViewById(R.id.control_buttons));
        // The periods hint lies under its row; the curves and navigation hints just above theirs.
        assertTrue(windowY(hints.findViewById(R.id.time_period_buttons_hint)) > periods);
        for (int hint : new int[] {R.id.mode_button_hint, R.id.navigation_buttons_hint}) {
            View view = hints.findViewById(hint);
            // Each hint's top must lie less than 100 pixels above the control row's top, and the
            // hint's bottom no lower than that top.
            assertTrue(windowY(view) > controls - 100 && windowY(view) + view.getHeight() <= controls);
        }
    }

    @Test
    public void plotNormDialogSetsTheNormSettingsThePlotDrawsAsLines() throws Exception {
        store(120, 80, 60, TODAY.minusDays(1).withHourOfDay(8));
        PlotView page = showPage(1, PlotView.class);
        PlotModel model = (PlotModel) field(page.getPresenter(), "plotModel");

        // Opens the norm dialog through the activity's options menu, as a tap on the menu item
        // would.
        shadowOf(controller.get()).clickMenuItem(R.id.plotNorm);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberInputView systolic = dialog.findViewById(R.id.systolic_norm_input);
        NumberInputView diastolic = dialog.findViewById(R.id.diastolic_norm_input);
        // A systolic norm not above the diastolic one is refused and the dialog stays open.
        systolic.setNumber(80);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        // The refused input leaves the model's norms at 120/80.
        assertEquals(Arrays.asList(120f, 80f), model.getScaleConfig(ScalePosition.LEFT).getNormList());

        systolic.setNumber(135);
        diastolic.setNumber(85);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted to the main thread before the dialog and the norms are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(135f, 85f), model.getScaleConfig(ScalePosition.LEFT).getNormList());
    }

    @Test
    public void statisticsPageGivesAverageMinimumAndMaximumPerPeriod() {
        store(120, 80, 60, TODAY.minusDays(2).withHourOfDay(8));
        store(150, 95, 70, TODAY.minusDays(2).withHourOfDay(14));
        store(135, 85, 80, TODAY.minusDays(1).withHourOfDay(20));
        store(131, 84, 75, TODAY.minusDays(1).withHourOfDay(9));
        // Minimum and maximum are taken per column: in the all-time card the maximum 150/95 comes
        // from the 14:00 reading but the maximum pulse 80 from the 20:00 one, while the minimum
        // 120/80 60 all comes from the 08:00 reading.
        StatisticsView page = showPage(2, StatisticsView.class);

        // All: averages 536/4, 344/4, 285/4 rounded; 134/86 is high normal.
        assertCard(page, R.id.allTimeCard, "120/80 60", "134/86 71", "150/95 80", R.string.high_normal);
        // Morning (08:00 and 09:30): averages 125.5, 82, 67.5 rounded; 126/82 is normal.
        assertCard(page, R.id.morningCard, "120/80 60", "126/82 68", "131/84 75", R.string.normal);
        // A period holding one reading shows that reading as minimum, average and maximum; the day
        // period holds only the 14:00 reading.
        assertCard(page, R.id.dayCard, "150/95 70", "150/95 70", "150/95 70", R.string.hypertension_first_grade);
        assertCard(page, R.id.eveningCard, "135/85 80", "135/85 80", "135/85 80", R.string.high_normal);
        // No reading falls in the night period, so its card is hidden rather than shown empty.
        assertEquals(View.GONE, page.findViewById(R.id.nightCard).getVisibility());
    }

    @Test
    public void classificationPageCountsMeasurementsPerCategory() throws Exception {
        // There are five readings, so each counts 1/5 = 0.2, and the two normal readings give 0.4.
        store(120, 80, 60, TODAY.minusDays(3).withHourOfDay(8));
        store(128, 84, 60, TODAY.minusDays(3).withHourOfDay(20));
        store(125, 95, 60, TODAY.minusDays(2).withHourOfDay(8));   // the higher band wins
        store(185, 85, 60, TODAY.minusDays(2).withHourOfDay(20));
        store(95, 55, 60, TODAY.minusDays(1).withHourOfDay(8));
        ClassificationView page = showPage(3, ClassificationView.class);

        Map<CategoryEnum, Float> shares = new LinkedHashMap<>();
        shares.put(CategoryEnum.HYPOTENSION, 0.2f);
        shares.put(CategoryEnum.NORMAL, 0.4f);
        shares.put(CategoryEnum.HYPERTENSION_FIRST_GRADE, 0.2f);
        shares.put(CategoryEnum.HYPERTENSION_THIRD_GRADE, 0.2f);
        // Map equality ignores order but not keys, so categories without readings must be absent
        // from the chart's map, not present with 0.
        assertEquals(shares, field(page.findViewById(R.id.classificationPieChart), "categoryPercentMap"));
        RecyclerView legend = page.findViewById(R.id.categoryRecyclerView);
        // The legend has one row per category present, which makes four.
        assertEquals(4, legend.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.classificationDataLayout).getVisibility());
    }

    /** With the all-time range, a reading saved after the pages loaded counts once data-changed is signalled. */
    @Test
    public void allTimeStatisticsAndClassificationCountAReadingSavedLater() throws Exception {
        store(120, 80, 60, TODAY.minusDays(1).withHourOfDay(8));
        // The statistics page is looked up in the same window; the test depends on the pager
        // keeping it created next to page 3.
        ClassificationView classification = showPage(3, ClassificationView.class);
        StatisticsView statistics = findFirst(controller.get().getWindow().getDecorView(), StatisticsView.class);

        // Saved later, but dated before the first reading.
        store(186, 86, 70, TODAY.minusDays(5).withHourOfDay(14));
        ((DataChangedObservable) field(statistics.getPresenter(), "dataChangedObservable")).notifyObserversWithChanges();

        // The averages are (120+186)/2 = 153, (80+86)/2 = 83 and (60+70)/2 = 65; the later reading
        // counts even though its date is earlier.
        assertCard(statistics, R.id.allTimeCard, "120/80 60", "153/83 65", "186/86 70", R.string.hypertension_first_grade);
        Map<CategoryEnum, Float> shares = new LinkedHashMap<>();
        // One normal reading and one third-grade reading give half each.
        shares.put(CategoryEnum.NORMAL, 0.5f);
        shares.put(CategoryEnum.HYPERTENSION_THIRD_GRADE, 0.5f);
        assertEquals(shares, field(classification.findViewById(R.id.classificationPieChart), "categoryPercentMap"));
    }

    @Test
    public void intervalWithoutMeasurementsShowsNoInformationView() {
        // The spinner reports a selection after layout, as on a device, not at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Forty days old: inside the range the page opens with, but outside last week.
        store(120, 80, 60, TODAY.minusDays(40).withHourOfDay(8));
        StatisticsView page = showPage(2, StatisticsView.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.statisticsDataLayout).getVisibility());

        // Time period > Last week in the date interval dialog, then OK.
        shadowOf(controller.get()).clickMenuItem(R.id.changeTimePeriod);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.date_interval_spinner);
        // The spinner's positions follow DateIntervalEnum.toInt.
        spinner.setSelection(DateIntervalEnum.LAST_WEEK.toInt());
        // Lets the spinner report the selection to its listener before OK is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the OK click posted before the visibility checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, page.findViewById(R.id.statisticsDataLayout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyStatisticForIntervalDataLayout).getVisibility());
    }

    // ---- helpers ----

    /** Entry point to the application's BloodPressureDao; its adapter is hand-written like the app's. */
    public static class DaoModule {
        /**
         * As a nested class, its binary name ends in DaoModule$$ModuleAdapter, the name under
         * which Dagger 1's object graph looks up a module's adapter.
         */
        public static final class $ModuleAdapter extends dagger.internal.ModuleAdapter<DaoModule> {
            public $ModuleAdapter() {
                // BloodPressureDao's members key is listed as an injectable type, which lets
                // get(BloodPressureDao.class) be called on the extended graph; the module adds no
                // bindings of its own, so the DAO comes from the application's graph.
                super(DaoModule.class, new String[] {"members/" + BloodPressureDao.class.getName()},
                        new Class<?>[0], false, new Class<?>[0], false, true);
            }
        }
    }

    /**
     * Returns the object passed to create; the deletion test reads its id afterwards.
     */
    private static BloodPressure store(int systolic, int diastolic, int pulse, DateTime datetime) {
        BloodPressure pressure = new BloodPressure(systolic, diastolic, pulse, datetime);
        dao().create(pressure);
        return pressure;
    }

    private static BloodPressureDao dao() {
        // Builds a fresh extended graph on every call; the DAO itself is whatever the
        // application's graph provides.
        return ObjectGraphService.getObjectGraph(RuntimeEnvironment.getApplication()).plus(new DaoModule())
                .get(BloodPressureDao.class);
    }

    private <T extends View> T showPage(int index, Class<T> type) {
        // setup() takes a new MainActivity through create, start, resume and visible; the readings
        // stored before this point are what the pages load.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = findFirst(controller.get().getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(index);
        // Runs the page change and the loading it posts before the page is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        return findFirst(pager, type);
    }

    /** Checks a card's minimum, average and maximum ("systolic/diastolic pulse") and category. */
    private static void assertCard(View page, int cardId, String min, String average, String max, int category) {
        View card = page.findViewById(cardId);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(min, figures(card, R.id.minSystolicAndDiastolic, R.id.minPulse));
        assertEquals(average, figures(card, R.id.averageSystolicAndDiastolic, R.id.averagePulse));
        assertEquals(max, figures(card, R.id.maxSystolicAndDiastolic, R.id.maxPulse));
        // The category is compared as the resource's text in the current locale.
        assertEquals(card.getContext().getString(category),
                ((TextView) card.findViewById(R.id.categoryValue)).getText().toString());
    }

    private static String figures(View card, int scaleId, int pulseId) {
        StatisticsScaleView scale = card.findViewById(scaleId);
        // For example, systolic 134, diastolic 86 and pulse text 71 give "134/86 71".
        return scale.getSystolic() + "/" + scale.getDiastolic() + " "
                + ((TextView) card.findViewById(pulseId)).getText();
    }

    private static int windowY(View view) {
        int[] location = new int[2];
        // Index 1 is the top edge, in the coordinates of the view's own window.
        view.getLocationInWindow(location);
        return location[1];
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static List<Float> values(DataRow row) {
        List<Float> result = new ArrayList<>();
        // Keeps the values in the row's own order, which the week check expects to be newest
        // first.
        for (PlotPoint point : row.getPlotPointList()) result.add(point.getValue());
        return result;
    }

    private static float valueAt(DataRow row, DateTime day) {
        for (PlotPoint point : row.getPlotPointList()) {
            // Joda equality needs the same instant and chronology, so the point must carry the
            // day's midnight in the default zone, as TODAY.minusDays gives.
            if (point.getDateTime().equals(day)) return point.getValue();
        }
        throw new AssertionError("no point on " + day);
    }
}
