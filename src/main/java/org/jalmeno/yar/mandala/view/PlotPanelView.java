/*
 * Draws a time-series chart from a PlotModel: colored value strips at the edges, a horizontal grid
 * with time ticks, norm lines, one polyline per data row, value labels per scale and date labels
 * along the bottom. onDraw runs these passes in that order, so later passes paint over earlier
 * ones. Each scale position gets its own value range from calculateStep and calculateMin. Every
 * pass recomputes that range the same way, so lines, labels and strips line up. All scales share
 * one vertical step count, derived from the view height. The model must be set through
 * setPlotModel before the first draw, and setPlotModel does not invalidate the view.
 */
package org.jalmeno.yar.mandala.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.plot.DataRow;
import org.jalmeno.yar.mandala.plot.PlotModel;
import org.jalmeno.yar.mandala.plot.PlotPoint;
import org.jalmeno.yar.mandala.plot.PlotRangeEnum;
import org.jalmeno.yar.mandala.plot.ScaleColorSegment;
import org.jalmeno.yar.mandala.plot.ScaleFormatter;
import org.jalmeno.yar.mandala.plot.ScalePosition;
import org.jalmeno.yar.mandala.util.DateTimeFormatter;
import org.jalmeno.yar.mandala.util.NumberUtils;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Minutes;

public class PlotPanelView extends View {
    /**
     * Target spacing between horizontal grid lines in dp; the actual count and spacing come from
     * calculateVerticalStepsCount and the available height.
     */
    public static final int VERTICAL_STEP_IN_DP = 50;

    /**
     * Read on every draw without a null check, so it must be set before the view is first drawn.
     */
    private PlotModel plotModel;
    private Paint circlePaint;
    private Paint planePaint;
    private Paint normPaint;
    private Paint labelsPaint;
    /**
     * linePaint and circlePaint are recolored for each data row in drawPlot, and colorScalePaint
     * for each color segment, so their colors only hold during that call.
     */
    private Paint linePaint;
    private Paint colorScalePaint;

    public PlotPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // render in a software layer
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Maps a point to pixels: x from its time within the model's date range, y from its value
     * within [minValue, maxValue].
     */
    private Point calculateCanvasPoint(PlotPoint point, float minValue, float maxValue) {
        Point canvasPoint = new Point();
        canvasPoint.x = calculateXInPixels(point.getDateTime());
        canvasPoint.y = calculateYInPixels(point.getValue(), minValue, maxValue);
        return canvasPoint;
    }

    /**
     * Week range always uses 8 grid columns, leaving 7 label slots between them. Other ranges fit
     * as many columns as the time-scale width allows, each 1.25 label widths wide. Example: a 600
     * px width with 80 px labels gives 600 / 100 = 6.
     */
    private int calculateHorizontalStepsCount() {
        if (plotModel.getPlotRange() == PlotRangeEnum.WEEK) {
            return 8;
        }

        float widthForScale = calculateTimeScaleWidth();
        double timeDivStepWidth = getTimeLabelsWidthInPixels() * 1.25;
        return (int) (widthForScale / timeDivStepWidth);
    }

    /**
     * Centres the labelled range on the middle of the configured range, snapped to a multiple of
     * minStep. Example: min 2, max 10, step 2, 5 steps and minStep 1 give round((12 - 10) / 2) =
     * 1, so the axis runs from 1 to 11 around the data midpoint 6.
     */
    private float calculateMin(float step, float scaleMin, float scaleMax) {
        return Math.round((scaleMin + scaleMax - step * calculateVerticalStepsCount()) / 2 / plotModel.getMinStep()) * plotModel.getMinStep();
    }

    /**
     * Spreads the configured range plus 20% headroom over the vertical steps, rounded up to a
     * multiple of minStep and never below minStep. Example: range 2..10, 5 steps and minStep 1
     * give ceil(9.6 / 5) = 2.
     */
    private float calculateStep(float scaleMin, float scaleMax) {
        return Math.max(Math.round(Math.ceil((scaleMax - scaleMin) * 1.2 / calculateVerticalStepsCount() / plotModel.getMinStep())) * plotModel.getMinStep(), plotModel.getMinStep());
    }

    /**
     * Width left for the time axis after reserving one label width on each side and the width of
     * each color strip that exists.
     */
    private int calculateTimeScaleWidth() {
        return (int) (getWidth() - getTimeLabelsWidthInPixels() * 2 -
                (plotModel.isColorScaleExist(ScalePosition.LEFT) ? getColorScaleWidthInPixels() : 0) -
                (plotModel.isColorScaleExist(ScalePosition.RIGHT) ? getColorScaleWidthInPixels() : 0)
        );
    }

    /**
     * Counts whole VERTICAL_STEP_IN_DP steps in the plot height and adds one more when the
     * leftover is at least 1.5 label heights. Example: 420 px height, 100 px step and 24 px text
     * leave a remainder of 20, which is under 36, so the count is 4; at 460 px the remainder is 60
     * and the count is 5.
     */
    private int calculateVerticalStepsCount() {
        float steps = getYOfTimeScaleInPixels() / convertDpToPixels(VERTICAL_STEP_IN_DP);
        boolean toBeLast = (getYOfTimeScaleInPixels() - (int) steps * convertDpToPixels(VERTICAL_STEP_IN_DP)) < getLabelsSizeInPixels() * 1.5;
        return (int) (toBeLast ? steps : (steps + 1));
    }

    /**
     * Places a time by its fraction of the minutes from start to end; outside week mode the end is
     * cut to midnight of the end day. Times in range are offset past the left label margin and any
     * left color strip. Times before the start get one label width subtracted instead, and times
     * after the end get three label widths added, so both land outside the view bounds.
     */
    private int calculateXInPixels(DateTime time) {
        DateTime endDate = plotModel.getPlotRange() == PlotRangeEnum.WEEK
                ? plotModel.getEndDate()
                : plotModel.getEndDate().withTime(0, 0, 0, 0);
        float timeOverTheScaleInPercent = (float) Minutes.minutesBetween(plotModel.getStartDate().toLocalDateTime(), time.toLocalDateTime()).getMinutes() / Minutes.minutesBetween(plotModel.getStartDate().toLocalDateTime(), endDate.toLocalDateTime()).getMinutes();
        float x = calculateTimeScaleWidth() * timeOverTheScaleInPercent;
        if (timeOverTheScaleInPercent > 1) {
            return Math.round(x + getTimeLabelsWidthInPixels() * 3);
        } else if (timeOverTheScaleInPercent < 0){
            return Math.round(x - getTimeLabelsWidthInPixels() );
        } else {
            return Math.round(x + getTimeLabelsWidthInPixels() + (plotModel.isColorScaleExist(ScalePosition.LEFT) ? getColorScaleWidthInPixels() : 0));
        }
    }

    /**
     * Linear map where minValue lands on the time-scale baseline and maxValue on the top edge.
     * Example: range 1..11 on a 400 px plot puts 6 at y 200.
     */
    private int calculateYInPixels(float y, float minValue, float maxValue) {
        return Math.round(getYOfTimeScaleInPixels() - (y - minValue) / (maxValue - minValue) * getYOfTimeScaleInPixels());
    }

    /**
     * Builds labelsCount date strings. The start date comes first, followed by dates counted back
     * from the end date in steps of timeStep days; the last label is the end date itself. Week
     * mode makes one label fewer than grid lines.
     */
    private List<String> composeTimeScaleLabelsList(DateTime startDate, DateTime endDate) {
        List<String> stringList = new ArrayList<>();
        int labelsCount = calculateHorizontalStepsCount() - (plotModel.getPlotRange() == PlotRangeEnum.WEEK ? 1 : 0);
        // Both operands are int, so timeStep is a whole number of days. Example: 6 days and 7
        // labels give 1.
        float timeStep = Days.daysBetween(startDate, endDate).getDays() / (labelsCount - 1);
        stringList.add(DateTimeFormatter.shortDateStringWithoutYear(startDate));
        for (int i = labelsCount - 2; i >= 0; --i) {
            stringList.add(DateTimeFormatter.shortDateStringWithoutYear(endDate.minusDays(Math.round(i * timeStep))));
        }
        return stringList;
    }

    /**
     * One label per vertical step, with value min + step * i counted from the bottom up; without a
     * formatter the value is rounded to one decimal.
     */
    private List<String> composeVerticalScaleLabelsList(float min, float step, ScaleFormatter scaleFormatter) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < calculateVerticalStepsCount(); ++i) {
            if (scaleFormatter == null) {
                stringList.add(NumberUtils.floatToString(NumberUtils.roundFloat(step * i + min, 1)));
            } else {
                stringList.add(scaleFormatter.convertToString(step * i + min));
            }
        }
        return stringList;
    }

    /**
     * Scales dp by densityDpi relative to the 160 dpi baseline, so 50 dp at 320 dpi is 100 px.
     */
    private int convertDpToPixels(float dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    private void drawCoordinatePlane(@NonNull Canvas canvas) {
        // drawing horizontal lines of the value steps
        for (int i = 0; i < calculateVerticalStepsCount(); ++i) {
            // Line i stands for the value min + step * i of every scale, counted up from the
            // time-scale baseline.
            canvas.drawLine(0, getYOfTimeScaleInPixels() - getVerticalStepHeightInPixels() * i, getWidth(),
                    getYOfTimeScaleInPixels() - getVerticalStepHeightInPixels() * i, planePaint);
        }

        // drawing vertical lines of the time steps
        float deltaX = calculateTimeScaleWidth() / (calculateHorizontalStepsCount() - 1);
        // deltaX comes from int division, so columns are whole pixels apart. Columns start after
        // the left label margin and any left color strip.
        float startX = getTimeLabelsWidthInPixels() + (plotModel.isColorScaleExist(ScalePosition.LEFT) ? getColorScaleWidthInPixels() : 0);
        for (int i = 0; i < calculateHorizontalStepsCount(); ++i) {
            float x = startX + deltaX * i;
            // These are short ticks running from the baseline into the upper half of the
            // date-label band, not full-height lines.
            canvas.drawLine(x, getYOfTimeScaleInPixels(), x, getHeight() - getHorizontalScaleHeightInPixels() / 2, planePaint);
        }
    }

    /**
     * Ends the row's path at its left bound point when it has one; otherwise at the last listed
     * point, which gets a 5 dp dot.
     */
    private void drawLineEnd(@NonNull Canvas canvas, Path path, DataRow row, float min, float max) {
        if (row.getLeftBoundPoint() != null) {
            Point leftBoundCanvasPoint = calculateCanvasPoint(row.getLeftBoundPoint(), min, max);
            path.lineTo(leftBoundCanvasPoint.x, leftBoundCanvasPoint.y);
        } else { // last point
            Point lastPointCanvasPoint = calculateCanvasPoint(row.getPlotPointList().get(row.getPlotPointList().size() - 1), min, max);
            path.lineTo(lastPointCanvasPoint.x, lastPointCanvasPoint.y);
            canvas.drawCircle(lastPointCanvasPoint.x, lastPointCanvasPoint.y, convertDpToPixels(5), circlePaint);
        }
    }

    /**
     * Starts the path at the row's right bound point when present; otherwise at the first listed
     * point with a 5 dp dot, so a dot marks only a row end that lies inside the range.
     */
    private void drawLineStart(@NonNull Canvas canvas, Path path, DataRow row, float min, float max) {
        if (row.getRightBoundPoint() != null) {
            Point rightBoundCanvasPoint = calculateCanvasPoint(row.getRightBoundPoint(), min, max);
            path.moveTo(rightBoundCanvasPoint.x, rightBoundCanvasPoint.y);
        } else { // first point
            Point firstPointCanvasPoint = calculateCanvasPoint(row.getPlotPointList().get(0), min, max);
            path.moveTo(firstPointCanvasPoint.x, firstPointCanvasPoint.y);
            canvas.drawCircle(firstPointCanvasPoint.x, firstPointCanvasPoint.y, convertDpToPixels(5), circlePaint);
        }
    }

    /**
     * Iterates every ScalePosition, not just those with a scale. Each norm strictly inside that
     * scale's labelled range is drawn as a full-width 2 dp line.
     */
    private void drawNormLines(Canvas canvas) {
        for (ScalePosition scalePosition : ScalePosition.values()) {
            float step = calculateStep(plotModel.getScaleConfig(scalePosition).getMin(), plotModel.getScaleConfig(scalePosition).getMax());
            float min = calculateMin(step, plotModel.getScaleConfig(scalePosition).getMin(), plotModel.getScaleConfig(scalePosition).getMax());
            float max = min + step * calculateVerticalStepsCount();
            for (Float norm : plotModel.getScaleConfig(scalePosition).getNormList()) {
                if (norm > min && norm < max) {
                    canvas.drawLine(0, calculateYInPixels(norm, min, max), getWidth(),
                            calculateYInPixels(norm, min, max), normPaint);
                }
            }
        }
    }

    /**
     * Colors are set before the skip check. A row with no points is drawn only when it has both
     * bound points, giving a line that crosses the whole range. In week mode every point also gets
     * a dot.
     */
    private void drawPlot(@NonNull Canvas canvas, DataRow dataRow, float min, float max) {
        linePaint.setColor(dataRow.getLineColor());
        circlePaint.setColor(dataRow.getLineColor());
        if (dataRow.getPlotPointList().isEmpty() && (dataRow.getLeftBoundPoint() == null || dataRow.getRightBoundPoint() == null)) {
            return;
        }
        Path linePath = new Path();
        drawLineStart(canvas, linePath, dataRow, min, max);
        for (PlotPoint point : dataRow.getPlotPointList()) {
            Point canvasPoint = calculateCanvasPoint(point, min, max);
            linePath.lineTo(canvasPoint.x, canvasPoint.y);
            if (plotModel.getPlotRange() == PlotRangeEnum.WEEK) {
                canvas.drawCircle(canvasPoint.x, canvasPoint.y, convertDpToPixels(5), circlePaint);
            }
        }
        drawLineEnd(canvas, linePath, dataRow, min, max);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * All rows of one scale share the min and max that its labels and color strip also use.
     */
    private void drawPlotsForScale(@NonNull Canvas canvas, @NonNull ScalePosition scalePosition) {
        float step = calculateStep(plotModel.getScaleConfig(scalePosition).getMin(), plotModel.getScaleConfig(scalePosition).getMax());
        float min = calculateMin(step, plotModel.getScaleConfig(scalePosition).getMin(), plotModel.getScaleConfig(scalePosition).getMax());
        float max = min + step * calculateVerticalStepsCount();
        for (DataRow row : plotModel.getDataRowsForScale(scalePosition)) {
            drawPlot(canvas, row, min, max);
        }
    }

    /**
     * Text is drawn left-aligned, the Paint default, so starting half a label width early centres
     * each label on its column line. Week mode moves labels half a column right so they sit
     * between lines. The baseline is the view's bottom edge.
     */
    private void drawTimeScaleLabels(@NonNull Canvas canvas) {
        float deltaX = calculateTimeScaleWidth() / (calculateHorizontalStepsCount() - 1);
        List<String> dateStrings = composeTimeScaleLabelsList(plotModel.getStartDate(), plotModel.getEndDate());
        float xOfFirstLabel = getTimeLabelsWidthInPixels() / 2 +
                (plotModel.isColorScaleExist(ScalePosition.LEFT) ? getColorScaleWidthInPixels() : 0) +
                (plotModel.getPlotRange() == PlotRangeEnum.WEEK ? deltaX / 2 : 0);
        for (int i = 0; i < dateStrings.size(); ++i) {
            float x = xOfFirstLabel + deltaX * i;
            canvas.drawText(dateStrings.get(i), x, getHeight(), labelsPaint);
        }
    }

    private void drawVerticalColorScale(@NonNull Canvas canvas, @NonNull ScalePosition scalePosition) {
        float step = calculateStep(plotModel.getScaleConfig(scalePosition).getMin(), plotModel.getScaleConfig(scalePosition).getMax());
        float min = calculateMin(step, plotModel.getScaleConfig(scalePosition).getMin(), plotModel.getScaleConfig(scalePosition).getMax());
        float max = min + step * calculateVerticalStepsCount();
        for (ScaleColorSegment scaleColorSegment : plotModel.getScaleConfig(scalePosition).getScaleColorSegmentList()) {
            // Only segments that overlap the labelled range are drawn.
            if (scaleColorSegment.getEndValue() > min && scaleColorSegment.getStartValue() < max) {
                drawVerticalColorScaleSegment(canvas, scalePosition, scaleColorSegment, min, max);
            }
        }
    }

    private void drawVerticalColorScaleSegment(@NonNull Canvas canvas, @NonNull ScalePosition scalePosition,
                                               @NonNull ScaleColorSegment scaleColorSegment, float min, float max) {
        colorScalePaint.setColor(scaleColorSegment.getSegmentColor());
        float startHorizontalPosition = scalePosition == ScalePosition.LEFT ? 0 : getWidth() - getColorScaleWidthInPixels();
        // Segment ends beyond the range are clipped to the top edge or to the baseline.
        float startY = scaleColorSegment.getEndValue() > max ? 0 : calculateYInPixels(scaleColorSegment.getEndValue(), min, max);
        float endY = scaleColorSegment.getStartValue() < min ? getYOfTimeScaleInPixels() : calculateYInPixels(scaleColorSegment.getStartValue(), min, max);
        canvas.drawRect(startHorizontalPosition, startY, startHorizontalPosition + getColorScaleWidthInPixels(), endY, colorScalePaint);
    }

    private void drawVerticalScaleLabels(@NonNull Canvas canvas, @NonNull ScalePosition scalePosition) {
        float step = calculateStep(plotModel.getScaleConfig(scalePosition).getMin(), plotModel.getScaleConfig(scalePosition).getMax());
        float min = calculateMin(step, plotModel.getScaleConfig(scalePosition).getMin(), plotModel.getScaleConfig(scalePosition).getMax());
        List<String> verticalLabels = composeVerticalScaleLabelsList(min, step, plotModel.getScaleConfig(scalePosition).getScaleFormatter());
        // Labels are inset past the color strip when one exists. Right-side labels are
        // right-aligned by measuring their text width.
        int x = plotModel.isColorScaleExist(scalePosition) ? Math.round(getColorScaleWidthInPixels()) : 0;
        for (int i = 0; i < calculateVerticalStepsCount(); ++i) {
            float xPosition = scalePosition == ScalePosition.LEFT ? x + getLabelsSizeInPixels() / 4 : getWidth() - x - getLabelsSizeInPixels() / 4 - labelsPaint.measureText(verticalLabels.get(i));
            // Each label sits a quarter of the text size above its grid line.
            float yPosition = getYOfTimeScaleInPixels() - getLabelsSizeInPixels() / 4 - getVerticalStepHeightInPixels() * i;
            canvas.drawText(verticalLabels.get(i), xPosition, yPosition, labelsPaint);
        }
    }

    /**
     * Color strips are a quarter of a date label wide.
     */
    private float getColorScaleWidthInPixels() {
        return getTimeLabelsWidthInPixels() / 4;
    }

    private int getHorizontalScaleHeightInPixels() {
        return Math.round(getLabelsSizeInPixels() * 2);
    }

    private int getLabelsSizeInPixels() {
        return Math.round(labelsPaint.getTextSize());
    }

    private float getTimeLabelsWidthInPixels() {
        // The width of today's formatted date stands in for the width of every date label.
        return labelsPaint.measureText(DateTimeFormatter.shortDateStringWithoutYear(new DateTime()));
    }

    private int getVerticalStepHeightInPixels() {
        return Math.round(getYOfTimeScaleInPixels() / calculateVerticalStepsCount());
    }

    private float getYOfTimeScaleInPixels() {
        return getHeight() - getHorizontalScaleHeightInPixels();
    }

    /**
     * Creates all paints once. Text size comes from the LabelText style's textSize, index 0 of the
     * requested attributes, and the TypedArray is recycled after reading.
     */
    private void init(Context context) {
        this.planePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.planePaint.setColor(ContextCompat.getColor(getContext(), R.color.coordinate_plane_color));
        // Copies planePaint so norm lines keep its color but get a thicker stroke.
        this.normPaint = new Paint(planePaint);
        this.normPaint.setStrokeWidth(convertDpToPixels(2));
        this.labelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        TypedArray a = context.obtainStyledAttributes(R.style.LabelText,
                new int[]{android.R.attr.textSize, android.R.attr.textColor});
        this.labelsPaint.setTextSize(a.getDimensionPixelSize(0, -1));
        this.labelsPaint.setColor(ContextCompat.getColor(getContext(), R.color.coordinate_plane_color));
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setStrokeWidth(convertDpToPixels(3));
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.colorScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        a.recycle();
    }

    private void makePlots(@NonNull Canvas canvas) {
        for (ScalePosition scalePosition : ScalePosition.values()) {
            if (!plotModel.isScaleExist(scalePosition)) {
                continue;
            }

            drawPlotsForScale(canvas, scalePosition);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // Without points nothing is drawn, not even the grid.
        if (!plotModel.isPlotPointsExist()) {
            return;
        }

        // draw vertical color scale
        for (ScalePosition scalePosition : ScalePosition.values()) {
            if (plotModel.isColorScaleExist(scalePosition)) {
                drawVerticalColorScale(canvas, scalePosition);
            }
        }

        drawCoordinatePlane(canvas);
        drawNormLines(canvas);
        makePlots(canvas);

        // draw vertical scale labels
        for (ScalePosition scalePosition : ScalePosition.values()) {
            if (!plotModel.isScaleExist(scalePosition)) {
                continue;
            }
            drawVerticalScaleLabels(canvas, scalePosition);
        }

        // draw time scale labels
        drawTimeScaleLabels(canvas);
    }

    public void setPlotModel(PlotModel plotModel) {
        // Callers must invalidate the view themselves to show the new model.
        this.plotModel = plotModel;
    }

}
