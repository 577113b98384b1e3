package org.jalmeno.yar.mandala.plot;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Класс-модель для графика.
 * Хранит всю используемую в графике информацию:
 * конфигурация боковых шкал, установленный диапазон построения графика, параметры видимых рядов точек.
 */
public class PlotModel {
    /**
     * Both scales start at 0..0. recalculateMinAndMax overwrites a scale only when its side has at
     * least one visible row.
     */
    private final ScaleConfig leftScaleConfig = new ScaleConfig(0f, 0f);
    private final ScaleConfig rightScaleConfig = new ScaleConfig(0f, 0f);
    private final List<DataRow> dataRowList = new ArrayList<>();
    /**
     * visibility runs parallel to dataRowList by index. getDataRowsForScale needs it to be at
     * least as long as dataRowList.
     */
    private final List<Boolean> visibility = new ArrayList<>();
    private DateTime endDate;
    private PlotRangeEnum plotRange;
    private float minStep;

    /**
     * Метод-сеттер видимости ряда данных для dataRow.
     * @param i номер строчки в списке
     * @param visibility булеан, указывающий, видна ли строчка или нет
     */
    public void setDataRowVisibility(int i, boolean visibility) {
        // Missing entries are padded with true, so an index can be set before its row is added.
        // addDataRow only appends, so it keeps the stored value.
        while (this.visibility.size() <= i) {
            this.visibility.add(true);
        }
        this.visibility.set(i, visibility);
        recalculateMinAndMax();
    }

    /**
     * Метод пересчитывает минимум и максимум каждой шкалы
     * по видимым строчкам, относящимся к этой шкале.
     */
    private void recalculateMinAndMax() {
        // A scale's range is the union of the ranges of the visible rows on that side. Example:
        // rows 2..8 and 5..12 give 2..12. A side with no visible rows keeps its last range.
        ScalePosition[] scalePositions = ScalePosition.values();
        for (ScalePosition scalePosition : scalePositions) {
            List<DataRow> dataRowsForScale = getDataRowsForScale(scalePosition);
            if (!dataRowsForScale.isEmpty()) {
                float min = dataRowsForScale.get(0).getMin();
                float max = dataRowsForScale.get(0).getMax();
                for (DataRow dataRow : dataRowsForScale) {
                    min = Math.min(min, dataRow.getMin());
                    max = Math.max(max, dataRow.getMax());
                }
                // Any position other than LEFT is written to the right scale.
                if (scalePosition == ScalePosition.LEFT) {
                    leftScaleConfig.setMin(min);
                    leftScaleConfig.setMax(max);
                } else {
                    rightScaleConfig.setMin(min);
                    rightScaleConfig.setMax(max);
                }
            }
        }
    }

    /**
     * Метод добавляет строчку к списку строчек, видимость строчки при этом устанавливается true.
     * @param dataRow добавляемая строчка.
     */
    public void addDataRow(DataRow dataRow) {
        // Recalculates at once so the scale range includes the new row if it is visible.
        this.dataRowList.add(dataRow);
        while (visibility.size() < this.dataRowList.size()) {
            visibility.add(true);
        }
        recalculateMinAndMax();
    }

    // Further methods are setters/getters

    public void clearDataRowList() {
        dataRowList.clear();
    }

    public List<DataRow> getDataRowList() {
        return dataRowList;
    }

    /**
     * Возвращает список видимых строчек для выбранной шкалы.
     * @param scalePosition показатель, определяющий, куда расположена интересующая шкала.
     * @return список строчек выбранной шкалы.
     */
    public List<DataRow> getDataRowsForScale(ScalePosition scalePosition) {
        List<DataRow> dataRowsForScale = new ArrayList<>();
        for (int i = 0; i < this.dataRowList.size(); i++) {
            if (this.dataRowList.get(i).getScalePosition() == scalePosition
                    && this.visibility.get(i)) {
                dataRowsForScale.add(this.dataRowList.get(i));
            }
        }
        return dataRowsForScale;
    }

    /**
     * plotRange must already be set through setEndDateAndRange.
     */
    public int getDaysToGroup() {
        return plotRange.getDaysToGroup();
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public float getMinStep() {
        return minStep;
    }

    public PlotRangeEnum getPlotRange() {
        return plotRange;
    }

    /**
     * Возвращает конфигурацию боковой шкалы.
     * @param scalePosition положение выделяемой шкалы.
     * @return объект конфигурации шкалы.
     */
    public ScaleConfig getScaleConfig(ScalePosition scalePosition) {
        if (scalePosition == ScalePosition.LEFT) {
            return leftScaleConfig;
        } else {
            return rightScaleConfig;
        }
    }

    /**
     * endDate and plotRange must both be set. Example: WEEK with endDate at 23:59:59.999 starts at
     * 00:00:00.000 six days earlier, covering seven whole days.
     */
    public DateTime getStartDate() {
        return endDate.minus(plotRange.getPeriod())
                .plusMillis(1); // a millisecond is added so the range spans exactly one period
    }

    public List<Boolean> getVisibility() {
        return visibility;
    }

    /**
     * Метод выясняет, есть ли у шкалы конфигурация цвета.
     * @param scalePosition положение выделяемой шкалы.
     * @return true, если конфигурация есть у этой шкалы и она не нулевая.
     */
    public boolean isColorScaleExist(ScalePosition scalePosition) {
        // Only null counts as missing. An empty segment list still returns true.
        return getScaleConfig(scalePosition).getScaleColorSegmentList() != null;
    }

    /**
     * Метод проверяет, задана ли конечная дата и есть ли у какой-либо строчки точки,
     * левая точка или правая точка.
     * @return true, если хотя бы один из тех компонентов существует.
     */
    public boolean isPlotPointsExist() {
        // getStartDate cannot be computed without an end date, so no points are reported here.
        if (endDate == null) {
            return false;
        }
        for (DataRow dataRow : dataRowList) {
            if (!dataRow.getPlotPointList().isEmpty()
                    || dataRow.getLeftBoundPoint() != null
                    || dataRow.getRightBoundPoint() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Метод узнает, не пустой ли список видимых строчек для шкалы.
     * @param scalePosition положение выделяемой шкалы.
     * @return true, если список не пуст.
     */
    public boolean isScaleExist(ScalePosition scalePosition) {
        // Uses the same visibility filter, so a side whose rows are all hidden reports no scale.
        return !getDataRowsForScale(scalePosition).isEmpty();
    }

    /**
     * Метод устанавливает конечную дату и промежуток построения графика.
     * @param endDate конечная дата
     * @param plotRange промежуток отображения.
     */
    public void setEndDateAndRange(DateTime endDate, PlotRangeEnum plotRange) {
        this.endDate = endDate;
        this.plotRange = plotRange;
    }

    /**
     * Метод устанавливает минимальное расстояние между двумя соседними точками.
     * @param minStep минимум расстояния между точками.
     */
    public void setMinStep(float minStep) {
        this.minStep = minStep;
    }
}
