/*
 * Plots the stored blood pressure measurements through a PlotModel that MeasurementPlotView draws,
 * and lets the user toggle curves, zoom, scroll and filter by time of day. onCreate builds the
 * model from the DAO using the current time-of-day filter. onActivityCreated then binds the views,
 * restores saved curve visibility into the model, syncs the controls from it and wires the
 * listeners. Buttons, check boxes and the seek bar only change the model, and its change listener
 * re-enables controls and redraws the view. update() reloads measurements on resume and after a
 * dialog returns a result.
 */
package org.jalmeno.yar.bloodpressurediary.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.fragment.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.dialog.CustomizeNormsDialog;
import org.jalmeno.yar.bloodpressurediary.dialog.TimeOfDayDialog;
import org.jalmeno.yar.bloodpressurediary.listener.PlotModelChangeListener;
import org.jalmeno.yar.bloodpressurediary.model.BloodPressureMeasurement;
import org.jalmeno.yar.bloodpressurediary.model.PlotModel;
import org.jalmeno.yar.bloodpressurediary.persistence.BloodPressureMeasurementDao;
import org.jalmeno.yar.bloodpressurediary.preferences.Preferences;
import org.jalmeno.yar.bloodpressurediary.util.GoogleAnalyticsHelper;
import org.jalmeno.yar.bloodpressurediary.util.TimeOfDay;
import org.jalmeno.yar.bloodpressurediary.util.Updatable;
import org.jalmeno.yar.bloodpressurediary.view.MeasurementPlotView;
import org.jalmeno.yar.bloodpressurediary.view.SwitchableViewPager;

public class PlotFragment extends Fragment implements Updatable {
    /**
     * Request codes passed to setTargetFragment so onActivityResult can tell which dialog
     * answered.
     */
    private static final int REQUEST_TIME_OF_DAY = 0;
    private static final int REQUEST_NORM = 1;

    /**
     * Bundle keys for the four visibility flags written in onSaveInstanceState and read back in
     * restoreSavedInstanceState.
     */
    private static final String NORM_CHECKED = "normChecking";
    private static final String HEART_RATE_CHECKED = "heartRateChecking";
    private static final String BLOOD_PRESSURE_CHECKED = "bloodPressureChecking";
    private static final String AIR_PRESSURE_CHECKED = "airPressureChecking";

    private CheckBox bloodPressureCurvesCheckBox;
    private CheckBox heartRateCurveCheckBox;
    private CheckBox airPressureCurveCheckBox;

    /**
     * Shared by the plot view and every control; created in onCreate, before any view exists, and
     * reassigned nowhere else.
     */
    private PlotModel plotViewModel;
    private MeasurementPlotView plotView;

    /**
     * Supplied from outside through setActionBarMenu; onActivityResult dereferences it for a
     * time-of-day result, so it must be set by then.
     */
    private Menu actionBarMenu;
    /**
     * Selects the DAO query in getMeasurementsForPlot. It is not saved in the instance state, so a
     * recreated fragment starts again at ALL_DAY.
     */
    private TimeOfDay timeOfDay = TimeOfDay.ALL_DAY;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plotpage, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        plotViewModel = new PlotModel(getMeasurementsForPlot());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before updatePlotViews: it assigns the check box fields that
        // restorePlotCheckboxes reads, and it puts restored flags into the model before the boxes
        // are set from it.
        initViews(savedInstanceState);

        updatePlotViews();

        // Registers the model change listener last, so the initial syncing above does not trigger
        // redraw callbacks.
        setupPlotPage();

        setupAirPressureInfoLabelVisibility();
    }

    private void setupAirPressureInfoLabelVisibility() {
        TextView airPressureInfoLabel = (TextView) getView().findViewById(R.id.airPressureInfoLabel);
        // The label is hidden only when a synchronization refresh token exists; otherwise it keeps
        // the visibility set in the layout.
        if (Preferences.getInstance().getSynchronizationRefreshToken() != null) {
            airPressureInfoLabel.setVisibility(View.GONE);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        plotView = (MeasurementPlotView) getView().findViewById(R.id.plot);
        plotView.setModel(plotViewModel);

        // Null on first creation, in which case the model keeps its own default visibility flags.
        if (savedInstanceState != null) {
            restoreSavedInstanceState(savedInstanceState);
        }

        bloodPressureCurvesCheckBox = (CheckBox) getView().findViewById(R.id.bloodPressureCurvesCheckBox);
        heartRateCurveCheckBox = (CheckBox) getView().findViewById(R.id.heartRateCurveCheckBox);
        airPressureCurveCheckBox = (CheckBox) getView().findViewById(R.id.airPressureCurveCheckBox);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the model's flags rather than the check boxes; check box clicks write through to
        // the model, so both agree.
        outState.putBoolean(NORM_CHECKED, plotViewModel.isBloodPressureNormVisibility());
        outState.putBoolean(HEART_RATE_CHECKED, plotViewModel.isHeartRateCurveVisibility());
        outState.putBoolean(BLOOD_PRESSURE_CHECKED, plotViewModel.isBloodPressureCurvesVisibility());
        outState.putBoolean(AIR_PRESSURE_CHECKED, plotViewModel.isAirPressureCurveVisibility());
    }

    private void restoreSavedInstanceState(Bundle savedInstanceState) {
        // Bundle.getBoolean returns false for a missing key, so an absent flag restores as hidden.
        plotViewModel.setBloodPressureNormVisibility(savedInstanceState.getBoolean(NORM_CHECKED));
        plotViewModel.setHeartRateCurveVisibility(savedInstanceState.getBoolean(HEART_RATE_CHECKED));
        plotViewModel.setBloodPressureCurvesVisibility(savedInstanceState.getBoolean(BLOOD_PRESSURE_CHECKED));
        plotViewModel.setAirPressureCurveVisibility(savedInstanceState.getBoolean(AIR_PRESSURE_CHECKED));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up measurements added or removed while the fragment was
        // in the background.
        update();
    }

    private void setupPlotPage() {
        setupPlotPageCheckBoxText();

        setupPlotPageListeners();

        // The pager is looked up in the activity's hierarchy, not in this fragment's view.
        plotView.setPager((SwitchableViewPager) getActivity().findViewById(R.id.main_pager));
        // On multitouch devices the on-screen scale and scroll panels are hidden, though their
        // listeners are still attached in setupPlotPageListeners.
        if (BloodPressureDiary.isMultitouch()) {
            hidePlotControlButtons();
        }
    }

    /**
     * Copies the check box states into the model; called from the check box click handlers and at
     * the end of update().
     */
    private void refreshCurvesVisibility() {
        plotViewModel.setHeartRateCurveVisibility(heartRateCurveCheckBox.isChecked());
        plotViewModel.setBloodPressureCurvesVisibility(bloodPressureCurvesCheckBox.isChecked());
        plotViewModel.setAirPressureCurveVisibility(airPressureCurveCheckBox.isChecked());
    }

    private void setupScaleButtonsListeners() {
        setupCompressButtonListener();
        setupStretchButtonListener();
    }

    private void setupCompressButtonListener() {
        // A long press repeats steps of 1 for as long as the button is held, while a single tap
        // compresses by 3. The isMaxScale guard is checked again for each repeated message.
        getView().findViewById(R.id.compressButton).setOnLongClickListener(new OnButtonLongClickListener(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!plotViewModel.isMaxScale())
                    plotViewModel.compressPlot(1);
                return true;
            }
        }));

        getView().findViewById(R.id.compressButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!plotViewModel.isMaxScale())
                    plotViewModel.compressPlot(3);
            }
        });
    }

    private void setupStretchButtonListener() {
        // Mirrors the compress button: repeated steps of 1 while held, 3 per tap, guarded by
        // isMinScale.
        getView().findViewById(R.id.stretchButton).setOnLongClickListener(new OnButtonLongClickListener(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!plotViewModel.isMinScale())
                    plotViewModel.stretchPlot(1);
                return true;
            }
        }));

        getView().findViewById(R.id.stretchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!plotViewModel.isMinScale())
                    plotViewModel.stretchPlot(3);
            }
        });
    }

    private void refreshPlotModel() {
        plotViewModel.setMeasurements(getMeasurementsForPlot());
    }

    private void updatePlotPageVisibility() {
        // INVISIBLE rather than GONE keeps the page's layout space when the current filter yields
        // no measurements.
        getView().findViewById(R.id.plotPageView).setVisibility(plotViewModel.getMeasurementsNumber() == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateEmptyPlotLabelVisibility() {
        // The label appears only when the filtered list is empty but measurements exist at all,
        // meaning the filter excluded everything. With no measurements at all, both the label and
        // the plot page stay invisible.
        if (plotViewModel.getMeasurementsNumber() == 0 && new BloodPressureMeasurementDao().isMeasurementsExist())
            getView().findViewById(R.id.empty_plot_label).setVisibility(View.VISIBLE);
        else getView().findViewById(R.id.empty_plot_label).setVisibility(View.INVISIBLE);
    }

    private void setupPlotPageCheckBoxText() {
        // Colours the two lines separately. If the systolic string had 8 characters, the systolic
        // span would cover 0–8, the newline would sit at index 8, and the diastolic span would run
        // from 9 to the end.
        SpannableStringBuilder plotCheckBoxBloodPressureText = new SpannableStringBuilder(getString(R.string.systolic) + "\n" + getString(R.string.diastolic));
        int newLineIndex = getString(R.string.systolic).length();
        plotCheckBoxBloodPressureText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.systolic_blood_pressure_curve)), 0, newLineIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        plotCheckBoxBloodPressureText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.diastolic_blood_pressure_curve)), newLineIndex + 1, plotCheckBoxBloodPressureText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bloodPressureCurvesCheckBox.setText(plotCheckBoxBloodPressureText);
    }

    private void updateSeekBarProgress() {
        ((SeekBar) getView().findViewById(R.id.plotSeekBar)).setProgress(plotViewModel.getFramePosition() == -1 ? 50 : (int) plotViewModel.getFramePosition());
    }

    private void hidePlotControlButtons() {
        getView().findViewById(R.id.scalePanel).setVisibility(View.GONE);
        getView().findViewById(R.id.scrollPanel).setVisibility(View.GONE);
    }

    private void restorePlotCheckboxes() {
        heartRateCurveCheckBox.setChecked(plotViewModel.isHeartRateCurveVisibility());
        bloodPressureCurvesCheckBox.setChecked(plotViewModel.isBloodPressureCurvesVisibility());
        airPressureCurveCheckBox.setChecked(plotViewModel.isAirPressureCurveVisibility());
    }

    private void updateNavigationBar() {
        // The seek bar is used only in portrait, and the null check covers layouts that lack it;
        // the navigation buttons are updated in every orientation.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT &&
                getView().findViewById(R.id.plotSeekBar) != null) {
            getView().findViewById(R.id.plotSeekBar).setEnabled(!plotViewModel.isMaxScale());
            updateSeekBarProgress();
        }

        updateNavigationButtons();
    }

    private void updateNavigationButtons() {
        // The buttons are disabled at maximum scale and at the ends of the 0–100 frame range, so
        // at position 100 only prev stays enabled.
        getView().findViewById(R.id.nextButton).setEnabled(!plotViewModel.isMaxScale() && plotViewModel.getFramePosition() < 100);
        getView().findViewById(R.id.prevButton).setEnabled(!plotViewModel.isMaxScale() && plotViewModel.getFramePosition() > 0);

        // SRC_IN replaces the drawable's colours with the tint: opaque white when enabled, white
        // at alpha 102/255 (40%) when disabled. For these buttons the background is tinted, while
        // the scale buttons tint their image.
        getView().findViewById(R.id.nextButton).getBackground().setColorFilter(
                getView().findViewById(R.id.nextButton).isEnabled() ?
                        Color.WHITE :
                        Color.argb(102, 255, 255, 255),
                PorterDuff.Mode.SRC_IN);

        getView().findViewById(R.id.prevButton).getBackground().setColorFilter(
                !getView().findViewById(R.id.prevButton).isEnabled() ?
                        Color.argb(102, 255, 255, 255) :
                        Color.WHITE,
                PorterDuff.Mode.SRC_IN);
    }

    private void updateScaleButtons() {
        // Compress is disabled at maximum scale and stretch at minimum scale, matching the guards
        // in their click handlers.
        getView().findViewById(R.id.compressButton).setEnabled(!plotViewModel.isMaxScale());
        getView().findViewById(R.id.stretchButton).setEnabled(!plotViewModel.isMinScale());

        ((ImageView) getView().findViewById(R.id.stretchButton)).setColorFilter(plotViewModel.isMinScale() ?
                        Color.argb(102, 255, 255, 255) :
                        Color.WHITE,
                PorterDuff.Mode.SRC_IN);

        ((ImageView) getView().findViewById(R.id.compressButton)).setColorFilter(!plotViewModel.isMaxScale() ?
                        Color.WHITE :
                        Color.argb(102, 255, 255, 255),
                PorterDuff.Mode.SRC_IN);
    }

    /**
     * Maps the filter to a DAO query. Every filter except ALL_DAY asks for an hour/minute window;
     * MORNING, for example, asks for 6:00 to 12:00.
     */
    private List<BloodPressureMeasurement> getMeasurementsForPlot() {
        BloodPressureMeasurementDao bloodPressureMeasurementDao = new BloodPressureMeasurementDao();
        List<BloodPressureMeasurement> measurements = null;

        switch (timeOfDay) {
            case ALL_DAY:
                measurements = bloodPressureMeasurementDao.getAllBloodPressureMeasurements();
                break;
            case NIGHT:
                // The four windows are consecutive six-hour blocks, with the last one ending at
                // hour 24.
                measurements = bloodPressureMeasurementDao.getBloodPressureMeasurementInTimePeriod(0, 0, 6, 0);
                break;
            case MORNING:
                measurements = bloodPressureMeasurementDao.getBloodPressureMeasurementInTimePeriod(6, 0, 12, 0);
                break;
            case DAY:
                measurements = bloodPressureMeasurementDao.getBloodPressureMeasurementInTimePeriod(12, 0, 18, 0);
                break;
            case EVENING:
                measurements = bloodPressureMeasurementDao.getBloodPressureMeasurementInTimePeriod(18, 0, 24, 0);
                break;
        }

        return measurements;
    }

    private void setupNavigationButtonsListeners() {
        setupNextButtonListeners();
        setupPreviousButtonListeners();
    }

    private void setupPreviousButtonListeners() {
        getView().findViewById(R.id.prevButton).setOnLongClickListener(new OnButtonLongClickListener(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A held button moves 4 × the time scale factor per repeat and a tap moves 3 ×,
                // with negative values moving back. With a factor of 2, a tap moves 6 and each
                // repeat moves 8.
                plotViewModel.changeFramePosition(-4 * plotViewModel.getTimeScaleFactor());
                return true;
            }
        }));

        getView().findViewById(R.id.prevButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plotViewModel.changeFramePosition(-3 * plotViewModel.getTimeScaleFactor());
            }
        });
    }

    private void setupNextButtonListeners() {
        getView().findViewById(R.id.nextButton).setOnLongClickListener(new OnButtonLongClickListener(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                plotViewModel.changeFramePosition(4 * plotViewModel.getTimeScaleFactor());
                return true;
            }
        }));

        getView().findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                plotViewModel.changeFramePosition(3 * plotViewModel.getTimeScaleFactor());
            }
        });
    }

    private void setupPlotPageListeners() {
        // The seek bar listener is attached only in portrait, the same condition
        // updateNavigationBar uses before touching the bar.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT)
            (((SeekBar) getView().findViewById(R.id.plotSeekBar))).setOnSeekBarChangeListener(new PlotSeekBarChangeListener());

        setupNavigationButtonsListeners();
        setupScaleButtonsListeners();
        setupCheckBoxesListener();
        setupPlotViewListener();
    }

    public void showFilterDialog() {
        // The dialog opens on the current filter, and setTargetFragment routes its result back to
        // onActivityResult with REQUEST_TIME_OF_DAY.
        TimeOfDayDialog timeOfDayDialog = TimeOfDayDialog.createTimeOfDayDialog(timeOfDay);
        timeOfDayDialog.setTargetFragment(this, REQUEST_TIME_OF_DAY);
        timeOfDayDialog.show(getFragmentManager(), TimeOfDayDialog.class.getName());
    }

    public void showCustomizeNormsDialog() {
        // The dialog is seeded with the model's current norm visibility; its answer returns
        // through onActivityResult with REQUEST_NORM.
        CustomizeNormsDialog customizeNormsDialog = CustomizeNormsDialog.createCustomizeNormsDialog(plotViewModel.isBloodPressureNormVisibility());
        customizeNormsDialog.setTargetFragment(this, REQUEST_NORM);
        customizeNormsDialog.show(getFragmentManager(), CustomizeNormsDialog.class.getName());
    }

    public void setActionBarMenu(Menu actionBarMenu) {
        this.actionBarMenu = actionBarMenu;
    }

    public TimeOfDay getTimeOfDay() {
        return timeOfDay;
    }

    private void setupCheckBoxesListener() {
        View.OnClickListener plotCheckboxOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCurvesVisibility();
            }
        };

        // Only the air pressure box also resizes the plot, because its visibility changes how much
        // Y-axis width refreshPlotSize adds.
        View.OnClickListener airPressureCheckboxOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshCurvesVisibility();
                refreshPlotSize();
            }
        };

        heartRateCurveCheckBox.setOnClickListener(plotCheckboxOnClickListener);
        bloodPressureCurvesCheckBox.setOnClickListener(plotCheckboxOnClickListener);
        airPressureCurveCheckBox.setOnClickListener(airPressureCheckboxOnClickListener);
    }

    private void refreshPlotSize() {
        // Adds one Y-axis width when air pressure is visible and three when it is not. With a plot
        // width of 600 and an axis width of 40 that gives 640 or 720; the height always gains one
        // X-axis height.
        int newPlotWidth = plotViewModel.isAirPressureCurveVisibility() ?
                plotViewModel.getPlotWidth() + plotViewModel.getYAxisWidth() :
                plotViewModel.getPlotWidth() + plotViewModel.getYAxisWidth() * 3;
        plotViewModel.setPlotSize(newPlotWidth, plotViewModel.getPlotHeight() + plotViewModel.getXAxisHeight());
    }

    private void setupPlotViewListener() {
        // Called on every model change, including those from taps, long-press repeats and the seek
        // bar. It keeps button enablement and the seek bar in step with the model and invalidates
        // the view so it redraws.
        plotViewModel.setOnModelChangedListener(new PlotModelChangeListener() {
            @Override
            public void onPlotModelChanged() {
                updateScaleButtons();
                updateNavigationBar();
                plotView.invalidate();
            }
        });
    }

    @Override
    public void update() {
        // Reloads first so the visibility checks see the new measurement count.
        // refreshCurvesVisibility then writes the check box states back into the model; when the
        // page is hidden the boxes were not resynced first.
        refreshPlotModel();
        updatePlotViews();
        refreshCurvesVisibility();
    }

    private void updatePlotViews() {
        // Handled before the null check because the label does not depend on plotPageView
        // existing.
        updateEmptyPlotLabelVisibility();

        if (getView().findViewById(R.id.plotPageView) != null) {
            updatePlotPageVisibility();

            // Controls are synced only while the page is visible; a hidden page has nothing to
            // plot.
            if (getView().findViewById(R.id.plotPageView).getVisibility() == View.VISIBLE) {
                restorePlotCheckboxes();
                updateScaleButtons();
                updateNavigationBar();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled dialog leaves the filter and norms unchanged and skips the reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TIME_OF_DAY) {
                // The extra keys "timeOfDay" and "normsVisibility" must match those the dialogs
                // put into the result; a missing norms extra defaults to visible.
                timeOfDay = (TimeOfDay) data.getSerializableExtra("timeOfDay");
                GoogleAnalyticsHelper.
                        sendEvent(BloodPressureDiary.getAppContext(), "filter", "changed", "plot fragment");
                // The filter icon comes from BloodPressureFragment.TIME_OF_DAY_MAP, so each
                // selectable TimeOfDay needs an entry there.
                actionBarMenu.findItem(R.id.time_of_day).setIcon(BloodPressureFragment.TIME_OF_DAY_MAP.get(timeOfDay));
            } else if (requestCode == REQUEST_NORM) {
                plotViewModel.setBloodPressureNormVisibility(data.getBooleanExtra("normsVisibility", true));
            }

            // Reloads with the new filter, or redraws with the new norm setting.
            update();
        }
    }

    private class PlotSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags move the frame. The programmatic setProgress in
            // updateSeekBarProgress reports fromUser false, so it does not feed back into the
            // model.
            if (fromUser) {
                plotViewModel.setFramePosition(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * The long-click listener gives a 15 ms vibration and starts repeating the callback until the
     * press ends. Returning true consumes the long click, so Android does not also fire the tap
     * handler on release.
     */
    private static final class OnButtonLongClickListener implements View.OnLongClickListener {
        private final Handler handler;

        private OnButtonLongClickListener(Handler.Callback callback) {
            // A Handler built with only a callback binds to the looper of the creating thread;
            // these listeners are created during view setup, so messages run on the UI thread.
            handler = new Handler(callback);
        }

        @Override
        public boolean onLongClick(View view) {
            ((Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(15);
            new PlotLongPressHandler(view, handler).start();
            return true;
        }
    }

    // Keeps sending messages to the handler while the view stays pressed and enabled.
    private static class PlotLongPressHandler extends CountDownTimer {
        /**
         * Each timer lasts 250 ms and ticks every 30 ms, roughly eight ticks, and onFinish chains
         * a fresh timer so repetition continues for as long as the press lasts.
         */
        private final static long DELAY_TIME = 30;

        private final Handler handler;
        private final View view;
        /**
         * Latches once the press ends, so the remaining ticks send nothing and onFinish starts no
         * successor.
         */
        private boolean released;

        PlotLongPressHandler(View pressedView, Handler handler) {
            super(250, DELAY_TIME);
            this.handler = handler;
            this.view = pressedView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Checked on every tick: lifting the finger clears isPressed, and reaching a scale
            // limit disables the button through updateScaleButtons, either of which stops the
            // repeats.
            if (released || !view.isPressed() || !view.isEnabled()) {
                released = true;
                return;
            }

            handler.sendEmptyMessage(0);
        }

        @Override
        public void onFinish() {
            if (released || !view.isPressed() || !view.isEnabled())
                return;

            // A new timer is started instead of restarting this one, carrying over the same view
            // and handler.
            new PlotLongPressHandler(view, handler).start();
        }
    }

}
