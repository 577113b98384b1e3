/*
 * Converts a list of blood pressure readings into drawing geometry for a time plot: a visible time
 * window from startDate to endDate, a shared value range, horizontal and vertical grid lines, and
 * per-reading coordinates. setMeasurements copies the readings into parallel arrays with the
 * earliest reading at index 0, then sets the time window and the value range. Step sizes and
 * coordinates scale with plotWidth and plotHeight, which stay 0 until setPlotSize runs.
 * compressPlot and stretchPlot zoom the window, and changeFramePosition and setFramePosition pan
 * it. Those methods and most setters call the registered listener so the view can redraw.
 */
package org.jalmeno.yar.bloodpressurediary.model;

import android.content.res.TypedArray;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.listener.PlotModelChangeListener;
import org.jalmeno.yar.bloodpressurediary.persistence.ContextDataDao;
import org.jalmeno.yar.bloodpressurediary.util.Primitives;

/**
 * <p>
 * Class contains historical measurements data represented as plot. Provides functions to
 * get plot look parameters: zoom level, grid step, frame position etc.
 * </p>
 * <p/>
 * This class allows user to easily traverse to previous measurement data sets.
 */
public class PlotModel {

    /**
     * Durations in milliseconds, matching the epoch-millisecond values in measurementDates.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000;
    private static final long ONE_MINUTE = 60 * 1000;
    private static final long ONE_DAY = 24 * ONE_HOUR;
    /**
     * Used only to choose a label format and the fallback step rule.
     */
    private static final long ONE_YEAR = 365 * ONE_DAY;
    /**
     * Candidate value-axis steps, tried in ascending order; the last one that fits wins.
     */
    private static final int[] POSSIBLE_VERTICAL_STEPS = new int[]{1, 2, 5, 10, 15, 20, 25, 30, 40, 50};
    /**
     * Candidate time-axis steps in milliseconds, tried in ascending order; the first one that fits
     * wins.
     */
    private static final long[] POSSIBLE_HORIZONTAL_STEPS = new long[]{
            5 * 1000,           // 5sec
            10 * 1000,          // 10sec
            15 * 1000,          // 15sec
            30 * 1000,          // 30sec
            60 * 1000,          // 1min
            2 * 60 * 1000,      // 2 min
            5 * 60 * 1000,      // 5 min
            10 * 60 * 1000,     // 10 min
            15 * 60 * 1000,     // quarter
            20 * 60 * 1000,     // 20 min
            30 * 60 * 1000,     // half hour
            45 * 60 * 1000,     // 3/4 hour
            60 * 60 * 1000,     // hour
            90 * 60 * 1000,     // 90 min
            120 * 60 * 1000,    // 2 hours
            180 * 60 * 1000,    // 3 hours
            240 * 60 * 1000,    // 4 hours
            360 * 60 * 1000,    // 6 hours
            540 * 60 * 1000,    // 9 hours
            720 * 60 * 1000,    // 12 hours
            24 * 60 * 60 * 1000 // one day
    };
    /**
     * Used in two ways: as a label-width divisor when counting time-axis steps, and as the
     * percentage of the window that one scaleFactor unit adds to or takes from each edge during
     * zoom.
     */
    private static final int SCALE_MULTIPLIER = 5;

    /**
     * Drawable area in pixels, with axis label space already taken out by setPlotSize.
     */
    private int plotWidth;
    private int plotHeight;

    /**
     * Ascending timestamps, parallel by index to the four value arrays; startDate and endDate
     * bound the visible window.
     */
    private long[] measurementDates;
    private long startDate;
    private long endDate;

    /**
     * One value range shared by the heart rate and blood pressure curves.
     */
    private int maxYAxisValue;
    private int minYAxisValue;

    private int[] heartRateValues;
    private int[] systolicValues;
    private int[] diastolicValues;
    private float[] airPressureValues;
    private boolean bloodPressureNormVisibility = true;
    private boolean heartRateCurveVisibility = true;
    private boolean bloodPressureCurvesVisibility = true;
    private boolean airPressureCurveVisibility = true;
    private PlotModelChangeListener changeListener;
    /**
     * Queried once per reading in setMeasurements to fill airPressureValues.
     */
    private final ContextDataDao contextDataDao = new ContextDataDao();

    public PlotModel(final List<BloodPressureMeasurement> measurementsSet) {
        setMeasurements(measurementsSet);
    }

    /**
     * All five parallel arrays have the same length, so this array stands for the rest.
     */
    public int getMeasurementsNumber() {
        return heartRateValues.length;
    }

    /**
     * Sets plot size, recalculating value-axis boundaries
     *
     * @param width  Screen width
     * @param height Screen height
     */
    public void setPlotSize(int width, int height) {
        // Two value-axis widths are reserved across the width and one label row down the height.
        plotWidth = width - getYAxisWidth() * 2;
        plotHeight = height - getXAxisHeight();
        recalculateYAxisBoundary();
        notifyListenerAboutModelChanges();
    }

    public int getXAxisHeight() {
        return (int) (getAxesTextSize() * 1.2);
    }

    public int getYAxisWidth() {
        return getAxesTextSize() * 2;
    }

    /**
     * Ratio of window length to the span of the readings; for example, a 200-hour window over
     * readings 100 hours apart gives 2.
     */
    public float getTimeScaleFactor() {
        return ((float) endDate - startDate)
                / ((float) measurementDates[measurementDates.length - 1] - measurementDates[0]);
    }

    public boolean isBloodPressureNormVisibility() {
        return bloodPressureNormVisibility;
    }

    /**
     * Enables blood pressure norm area visibility on the plot
     *
     * @param bloodPressureNormVisibility true if blood pressure norm has to be
     * displayed on the plot
     */
    public void setBloodPressureNormVisibility(boolean bloodPressureNormVisibility) {
        this.bloodPressureNormVisibility = bloodPressureNormVisibility;
        notifyListenerAboutModelChanges();
    }

    public boolean isBloodPressureCurvesVisibility() {
        return bloodPressureCurvesVisibility;
    }

    /**
     * Shows/hides systolic and diastolic blood pressure curves according to the parameter
     *
     * @param bloodPressureCurvesVisibility true if blood pressure curves have to be
     * displayed on the plot
     */
    public void setBloodPressureCurvesVisibility(boolean bloodPressureCurvesVisibility) {
        this.bloodPressureCurvesVisibility = bloodPressureCurvesVisibility;
        // Visibility changes the range because recalculateYAxisBoundary counts only the visible
        // series.
        recalculateYAxisBoundary();
        notifyListenerAboutModelChanges();
    }

    public boolean isHeartRateCurveVisibility() {
        return heartRateCurveVisibility;
    }

    /**
     * Shows/hides heart rate curves according to the parameter
     *
     * @param heartRateCurveVisibility true if heart rate curves have to be
     * displayed on the plot
     */
    public void setHeartRateCurveVisibility(boolean heartRateCurveVisibility) {
        this.heartRateCurveVisibility = heartRateCurveVisibility;
        recalculateYAxisBoundary();
        notifyListenerAboutModelChanges();
    }

    public boolean isAirPressureCurveVisibility() {
        return airPressureCurveVisibility;
    }

    /**
     * Only the flag changes; no range recalculation or listener call follows.
     */
    public void setAirPressureCurveVisibility(boolean airPressureCurveVisibility) {
        this.airPressureCurveVisibility = airPressureCurveVisibility;
    }


    /**
     * Rebuilds every parallel array from scratch, so any earlier data is dropped.
     */
    public void setMeasurements(final List<BloodPressureMeasurement> measurements) {
        heartRateValues = new int[measurements.size()];
        systolicValues = new int[measurements.size()];
        diastolicValues = new int[measurements.size()];
        measurementDates = new long[measurements.size()];
        airPressureValues = new float[measurements.size()];
        for (int i = 0; i < measurements.size(); i++) {
            // Reads the list from its end, so the list's last element lands at index 0. The window
            // and scale code treat index 0 as the earliest timestamp.
            BloodPressureMeasurement measurement = measurements.get(measurements.size() - i - 1);
            heartRateValues[i] = measurement.getPulse();
            systolicValues[i] = measurement.getSystolic();
            diastolicValues[i] = measurement.getDiastolic();
            measurementDates[i] = measurement.getDatetime();
            airPressureValues[i] = contextDataDao.getAirPressureById(measurement.getIdentifier());
        }

        // The window and range are both set before the listener runs, so it never sees a
        // half-updated model.
        setupFrameTimeInterval();
        recalculateYAxisBoundary();

        notifyListenerAboutModelChanges();
    }

    private void notifyListenerAboutModelChanges() {
        if (changeListener != null) changeListener.onPlotModelChanged();
    }

    /**
     * Picks the initial window. With no readings it shows the 160 hours up to now. With a single
     * timestamp it centres that time in a 160-hour window. For readings 100 hours apart, the
     * 15-hour margin puts the window from first minus 15h to last plus 15h, 130 hours in all. For
     * readings 300 hours apart, it shows the last 160 hours plus 16 hours after the last reading.
     */
    private void setupFrameTimeInterval() {
        if (measurementDates.length == 0) {
            endDate = Calendar.getInstance().getTimeInMillis();
            startDate = endDate - 160 * ONE_HOUR;
        } else if (measurementDates[measurementDates.length - 1] == measurementDates[0]) {
            endDate = measurementDates[0] + 80 * ONE_HOUR;
            startDate = measurementDates[0] - 80 * ONE_HOUR;
        } else {
            endDate = measurementDates[measurementDates.length - 1];
            if (measurementDates[measurementDates.length - 1] - measurementDates[0] < 160 * ONE_HOUR) {
                long timeOffset = (long) ((endDate - measurementDates[0]) * 0.15f);
                startDate = measurementDates[0] - timeOffset;
                endDate += timeOffset;
            } else {
                startDate = endDate - 160 * ONE_HOUR;
                endDate = (long) (endDate + (endDate - startDate) * 0.1f);
            }
        }
    }

    /**
     * Reads the LabelText style's text size in pixels, or -1 if it is unset. Each call obtains a
     * new TypedArray, and it must be recycled after the read.
     */
    private int getAxesTextSize() {
        TypedArray array = BloodPressureDiary.getAppContext()
                .obtainStyledAttributes(R.style.LabelText, new int[]{android.R.attr.textSize});
        int result = array.getDimensionPixelSize(0, -1);
        array.recycle();

        return result;
    }

    /**
     * Labels of one or two characters get a left margin of text size divided by 1.8; longer labels
     * get none.
     */
    public float determineYAxisLeftMargin(String gridLineLabel) {
        return gridLineLabel.length() > 2 ? 0 : getAxesTextSize() / 1.8f;
    }

    /**
     * Determines time-axis step
     *
     * @return Axis step in milliseconds
     */
    private long getTimeAxisStep() {
        float maxHorizontalStepsCount = ((1.0f * plotWidth / getAxesTextSize()) / SCALE_MULTIPLIER);
        float minHorizontalStepsCount = ((1.0f * plotWidth / getAxesTextSize()) / (2 * SCALE_MULTIPLIER));

        for (long axisStep : POSSIBLE_HORIZONTAL_STEPS) {
            float horizontalStepCount = (float) (endDate - startDate) / axisStep;
            if (horizontalStepCount >= minHorizontalStepsCount && horizontalStepCount <= maxHorizontalStepsCount)
                return axisStep;
        }

        // Used only when no listed step fits. For a result from one day up to one year, the window
        // is split into min + (max − min)/1.5 steps instead; with 5 and 10 that is about 8.33
        // steps.
        long approximatelyValue = getApproximatelyTimeAxisStep(minHorizontalStepsCount, maxHorizontalStepsCount);
        if (approximatelyValue >= ONE_DAY && approximatelyValue < ONE_YEAR) {
            float mediumValue = minHorizontalStepsCount + (maxHorizontalStepsCount - minHorizontalStepsCount) / 1.5f;
            approximatelyValue = (long) ((endDate - startDate) / mediumValue);
        }
        return approximatelyValue;
    }

    /**
     * Starts at one day and counts whole days using long division. It halves the step until at
     * least one step fits, halves again while twice the count stays below the minimum, then
     * doubles while half the count exceeds the maximum. For a 1000-day window with limits 5 to 10,
     * it doubles six times, reaching a 64-day step at 15.6 steps.
     */
    private long getApproximatelyTimeAxisStep(float minHorizontalStepsCount, float maxHorizontalStepsCount) {
        long approxAxisStep = ONE_DAY;
        float horizontalStepCount = (endDate - startDate) / approxAxisStep;
        while (horizontalStepCount == 0)
            horizontalStepCount = (endDate - startDate) / (approxAxisStep /= 2L);
        while (horizontalStepCount * 2f < minHorizontalStepsCount) {
            horizontalStepCount *= 2f;
            approxAxisStep /= 2L;
        }
        while (horizontalStepCount / 2f > maxHorizontalStepsCount) {
            horizontalStepCount /= 2f;
            approxAxisStep *= 2L;
        }
        return approxAxisStep;
    }

    /**
     * Recalculates maximum and minimum numbers on axes according to the changes of plot model values
     */
    private void recalculateYAxisBoundary() {
        if (measurementDates.length == 0)
            return;

        // fix axis range according to visible values
        if (bloodPressureCurvesVisibility) {
            if (heartRateCurveVisibility) {
                final int maxHeartRate = Primitives.max(heartRateValues);
                final int maxBloodPressure = Primitives.max(systolicValues);
                maxYAxisValue = (int) (Math.max(maxHeartRate, maxBloodPressure) * 1.1);
                final int minHeartRate = Primitives.min(heartRateValues);
                final int minBloodPressure = Primitives.min(diastolicValues);
                minYAxisValue = (int) (Math.min(minHeartRate, minBloodPressure) / 1.1f);
            } else {
                maxYAxisValue = (int) (Primitives.max(systolicValues) * 1.1f);
                minYAxisValue = (int) (Primitives.min(diastolicValues) / 1.1f);
            }
        } else {
            maxYAxisValue = (int) (Primitives.max(heartRateValues) * 1.1f);
            minYAxisValue = (int) (Primitives.min(heartRateValues) / 1.1f);
        }

    }

    /**
     * Determines value-axis step
     *
     * @return Axis step (differences between axis numbers)
     */
    private int getValueAxisStep() {
        float maxVerticalValuesCount = (((float) plotHeight / getAxesTextSize()) / 1.5f);
        float minVerticalValuesCount = (((float) plotHeight / getAxesTextSize()) / 3);
        int result = (int) ((maxYAxisValue - minYAxisValue) / minVerticalValuesCount);

        for (int axisStep : POSSIBLE_VERTICAL_STEPS) {
            float verticalValuesCount = (float) (maxYAxisValue - minYAxisValue) / axisStep;
            if (verticalValuesCount >= minVerticalValuesCount && verticalValuesCount <= maxVerticalValuesCount)
                result = axisStep;
        }

        return Math.max(result, 1);
    }

    /**
     * Steps under one day show the time of day in the device's time format. Steps under a year
     * show a short date, and longer steps show the year only.
     */
    private String getTimeAxisStringValue(long value, long axisStep) {
        Date date = new Date(value);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(BloodPressureDiary.getAppContext());

        if (axisStep < ONE_MINUTE) return timeFormat.format(date);
        if (axisStep < ONE_DAY) return timeFormat.format(date);
        if (axisStep < ONE_YEAR)
            return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
        return new SimpleDateFormat("yyyy", Locale.US).format(date);
    }

    public GridLine[] getHorizontalGridLines() {
        int valueAxisStep = getValueAxisStep();
        // Count is the number of step multiples above min and up to max. Values are those
        // multiples: min 54, max 165 and step 20 give 6 lines, 60..160. Y is flipped so that
        // larger values sit higher.
        GridLine[] result = new GridLine[maxYAxisValue / valueAxisStep - minYAxisValue / valueAxisStep];
        for (int i = 0; i < result.length; i++) {
            // Subtracting min % step snaps each value to a step multiple: 54 + 20 − 14 = 60.
            float currentYAxisValue = minYAxisValue +
                    (i + 1) * valueAxisStep - minYAxisValue % valueAxisStep;
            result[i] =
                    new GridLine(plotHeight -
                            plotHeight * (currentYAxisValue - minYAxisValue) /
                                    (maxYAxisValue - minYAxisValue),
                            Integer.toString((int) currentYAxisValue));
            // The right-hand label rises from a base of 630 by one air-pressure step per line,
            // independent of the left-hand value.
            result[i].setAirPressureAxisLabel(String.valueOf(630 + i * calculateAirPressureAxisStep()));
        }
        return result;
    }

    /**
     * A value step above 4 is multiplied by 3, a step of exactly 3 by 10, and steps of 1, 2 or 4
     * by 15. For example, a value step of 10 gives 30.
     */
    private int calculateAirPressureAxisStep() {
        return getValueAxisStep() > 4 ? 3 * getValueAxisStep() :
                getValueAxisStep() < 4 && getValueAxisStep() > 2 ? 10 * getValueAxisStep() :
                        15 * getValueAxisStep();
    }

    public float getYAxisLabelHeight() {
        return getAxesTextSize();
    }

    /**
     * The line count is the window length divided by the step, truncated.
     */
    public GridLine[] getVerticalGridLines() {
        long axisStep = getTimeAxisStep();
        GridLine[] result = new GridLine[(int) ((endDate - startDate) / axisStep)];
        long zoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);
        long dstOffset = Calendar.getInstance().get(Calendar.DST_OFFSET);
        // Aligns lines to step multiples in local time, using the zone and DST offsets of the
        // current moment. With a one-hour step and a 10:20 local start, the offset is −20 minutes
        // and the first line falls at 11:00.
        long timeAxisOffset = -(Math.abs(startDate) + zoneOffset + dstOffset) % axisStep;
        float xOffset = (float) timeAxisOffset / ((float) (endDate - startDate)) * plotWidth;
        float xStep = (float) plotWidth / ((float) (endDate - startDate)) * axisStep;
        for (int i = 0; i < result.length; i++) {
            String gridLineLabel = getTimeAxisStringValue(startDate + timeAxisOffset + (i + 1) * axisStep, axisStep);
            // x is shifted right by getYAxisWidth to clear the left labels.
            result[i] = new GridLine((i + 1) * xStep + xOffset + getYAxisWidth(), gridLineLabel);

        }
        return result;
    }

    /**
     * Estimates label width as a quarter of the text size per character.
     */
    public float getXAxisLabelWidth(String gridLineLabel) {
        return 0.25f * gridLineLabel.length() * getAxesTextSize();
    }

    /**
     * Returns the last reading at or before startDate so the curve can enter from the left edge.
     * It returns 0 if the first reading is already inside the window, and −1 if no reading lies
     * after startDate.
     */
    public int getStartFrameIndex() {
        for (int i = 0; i < measurementDates.length; i++) {
            if (measurementDates[i] > startDate)
                return Math.max(i - 1, 0);
        }
        return -1;
    }

    /**
     * Mirrors getStartFrameIndex: it keeps the first reading at or after endDate, and returns −1
     * if none lies before endDate.
     */
    public int getEndFrameIndex() {
        for (int i = measurementDates.length - 1; i >= 0; i--) {
            if (measurementDates[i] < endDate)
                return Math.min(i + 1, measurementDates.length - 1);

        }
        return -1;
    }

    public float getHeartRateYAt(int index) {
        return getMeasurementY(heartRateValues[index]);
    }

    public float getDiastolicYAt(int index) {
        return getMeasurementY(diastolicValues[index]);
    }

    public float getSystolicYAt(int index) {
        return getMeasurementY(systolicValues[index]);
    }

    /**
     * Extends the air labels of the first and second-to-last grid lines out to the value range's
     * ends, scaled by air step ÷ value step using integer division. For example, 30 ÷ 10 gives 3
     * per value unit. The reading is then mapped linearly onto plotHeight. With fewer than two
     * grid lines the array index is out of range.
     */
    public float getAirPressureYAt(int index) {
        int airPressureAxisMaxValue = Integer.parseInt(
                getHorizontalGridLines()[getHorizontalGridLines().length - 2].getAirPressureAxisLabel());
        int lastHorizontalGridLineLabel = Integer.parseInt(getHorizontalGridLines()[getHorizontalGridLines().length - 2].getLabel());
        int airPressureMaxAxisValue = airPressureAxisMaxValue +
                calculateAirPressureAxisStep() / getValueAxisStep() * (maxYAxisValue - lastHorizontalGridLineLabel);

        int airPressureAxisMinValue = Integer.parseInt(getHorizontalGridLines()[0].getAirPressureAxisLabel());
        int firstHorizontalGridLineLabel = Integer.parseInt(getHorizontalGridLines()[0].getLabel());
        int airPressureMinAxisValue = airPressureAxisMinValue -
                calculateAirPressureAxisStep() / getValueAxisStep() * (firstHorizontalGridLineLabel - minYAxisValue);
        return (airPressureValues[index] - airPressureMinAxisValue) / (airPressureMaxAxisValue - airPressureMinAxisValue) * plotHeight;
    }

    /**
     * Gives 0 at minYAxisValue and plotHeight at maxYAxisValue; unlike getMeasurementYCoordinate
     * the axis is not flipped.
     */
    private float getMeasurementY(int value) {
        return plotHeight * (value - minYAxisValue) / (float) (maxYAxisValue - minYAxisValue);
    }

    /**
     * Flipped so larger values sit higher. For range 54 to 165 at height 600, value 120 gives 600
     * − 600·66/111 ≈ 243.2.
     */
    public float getMeasurementYCoordinate(int currentHeartRate) {
        return plotHeight - plotHeight * (currentHeartRate - minYAxisValue) / (float) (maxYAxisValue - minYAxisValue);
    }

    /**
     * x within the plot area with no axis offset. For example, 88 hours into a 176-hour window at
     * width 1000 gives 500.
     */
    public float getXAt(int index) {
        return (measurementDates[index] - startDate) / (float) (endDate - startDate) * plotWidth;
    }

    /**
     * If scale is not maximum, changes frame position on time axis  according to given frame difference
     *
     * @param frameDifference Frame difference in percentage values to the current position
     */
    public void changeFramePosition(float frameDifference) {
        if (isMaxScale() ||
                frameDifference < 0 && getFramePosition() <= 0 ||
                frameDifference > 0 && getFramePosition() >= 100)
            return;

        frameDifference = frameDifference(frameDifference);
        long offset = (long) (frameDifference / 100 *
                (measurementDates[measurementDates.length - 1] - measurementDates[0] - 0.8f * (endDate - startDate)));
        endDate += offset;
        startDate += offset;

        notifyListenerAboutModelChanges();
    }

    /**
     * Trims a move that would overshoot 0 or 100. Java's % keeps the dividend's sign: from 5 with
     * −10, (−5 − 100) % 100 = −5, so the move becomes −5 and lands at 0. From 95 with +10, 105 %
     * 100 = 5, so the move becomes 5 and lands at 100.
     */
    private float frameDifference(float frameDifference) {
        if (frameDifference < 0 && getFramePosition() + frameDifference < 0)
            frameDifference -= (getFramePosition() + frameDifference - 100) % 100;
        else if (frameDifference > 0 && getFramePosition() + frameDifference > 100)
            frameDifference -= (getFramePosition() + frameDifference) % 100;
        return frameDifference;
    }

    /**
     * Position 0 puts the first reading 10% of the window in from the left edge, and 100 puts the
     * last reading 10% in from the right. It returns −1 when there are no readings or at maximum
     * scale.
     */
    public float getFramePosition() {
        if (measurementDates.length == 0 || isMaxScale())
            return -1;

        float startFramePosition = (startDate + 0.1f * (endDate - startDate) -
                measurementDates[0]);
        float maxScaleValue = (measurementDates[measurementDates.length - 1] - measurementDates[0] -
                0.8f * (endDate - startDate));

        return startFramePosition / maxScaleValue * 100;
    }

    /**
     * If scale is not maximum, compresses set of measurements to the new scale given by given scale factor
     *
     * @param scaleFactor Scale factor to determine scale to which the graph has to be compressed
     */
    public void compressPlot(int scaleFactor) {
        if (isMaxScale())
            return;

        long timeOffset = (long) (((endDate - startDate) / 100.0f * SCALE_MULTIPLIER) * scaleFactor);
        startDate -= timeOffset;
        endDate += timeOffset;

        if (measurementDates[0] > startDate && measurementDates[measurementDates.length - 1] < endDate) {
            long frameBorderOffset = (long) ((measurementDates[measurementDates.length - 1] - measurementDates[0]) * 0.15f);
            startDate = measurementDates[0] - frameBorderOffset;
            endDate = measurementDates[measurementDates.length - 1] + frameBorderOffset;
        } else if (measurementDates[0] > startDate) {
            startDate = (long) (measurementDates[0] - 0.1f * (endDate - startDate));
        } else if (measurementDates[measurementDates.length - 1] < endDate) {
            endDate = (long) (measurementDates[measurementDates.length - 1] + 0.1f * (endDate - startDate));
        }

        notifyListenerAboutModelChanges();
    }

    /**
     * True when there are no readings, or when both the first and last readings are at least 10%
     * of the window away from its edges.
     */
    public boolean isMaxScale() {
        return measurementDates.length == 0 ||
                (measurementDates[0] - startDate) / (float) (endDate - startDate) >= 0.1 &&
                        (endDate - measurementDates[measurementDates.length - 1]) / (float) (endDate - startDate) >= 0.1;
    }

    /**
     * True when the window is under 30 minutes, or when the first and last timestamps are equal.
     */
    public boolean isMinScale() {
        return endDate - startDate < 30 * ONE_MINUTE ||
                measurementDates.length >= 1 && measurementDates[0] - measurementDates[measurementDates.length - 1] == 0;
    }

    /**
     * If scale is not minimum, stretches set of measurements to the new scale given by given scale factor
     *
     * @param scaleFactor Scale factor to determine scale to which the graph has to be stretched
     */
    public void stretchPlot(int scaleFactor) {
        if (isMinScale())
            return;

        // Shrinks each edge by 5% × scaleFactor; for example, a 100-hour window at factor 2
        // becomes 80 hours. The result is not clamped, so one call can drop the window below 30
        // minutes; the next call then stops.
        long timeOffset = (long) (((endDate - startDate) / 100.0f * SCALE_MULTIPLIER) * scaleFactor);
        startDate += timeOffset;
        endDate -= timeOffset;
        notifyListenerAboutModelChanges();
    }

    public int getPlotHeight() {
        return plotHeight;
    }

    public int getPlotWidth() {
        return plotWidth;
    }

    public void setOnModelChangedListener(PlotModelChangeListener modelChangeListener) {
        this.changeListener = modelChangeListener;
    }

    /**
     * Sets frame position to the given position
     *
     * @param newPosition new frame position to set
     */
    public void setFramePosition(final int newPosition) {
        changeFramePosition(newPosition - getFramePosition());
    }
}
