package org.jalmeno.yar.mandala.plot;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс, представляющий набор точек (так называемую строчку) на графике.
 * Обладает методами, предназначенными для получения отдельных свойств набора точек.
 */
public class DataRow {
    /**
     * The bound points lie outside the row, one on each side. Either may be null; when present,
     * they widen min and max.
     */
    private final PlotPoint leftBoundPoint;
    private final PlotPoint rightBoundPoint;
    private final List<PlotPoint> plotPointList;
    private final int lineColor;
    /**
     * min and max are not passed in. They are computed from the points and change only through
     * calculateMaxAndMin.
     */
    private float min;
    private float max;
    private final ScalePosition scalePosition;

    /**
     * Конструктор класса. При его вызове все поля ставятся в определенное значение,
     * а max и min рассчитываются согласно переданным точкам.
     * @param leftBoundPoint граничная точка слева от строчки
     * @param rightBoundPoint граничная точка справа от строчки
     * @param plotPointList список точек, представляющий строчку.
     * @param lineColor цвет, которым будет отображена строчка
     * @param scalePosition показатель, будет ли шкала, соответствующая этой строчке, отображена
     *                      слева или справа.
     */
    public DataRow(PlotPoint leftBoundPoint, PlotPoint rightBoundPoint,
                   List<PlotPoint> plotPointList, int lineColor, ScalePosition scalePosition) {
        this.leftBoundPoint = leftBoundPoint;
        this.rightBoundPoint = rightBoundPoint;
        this.plotPointList = plotPointList;
        this.lineColor = lineColor;
        this.scalePosition = scalePosition;
        // Runs last so every field it reads is already assigned.
        calculateMaxAndMin();
    }

    /**
     * Метод рассчитывает максимальное и минимальное значение у строчки.
     * Если граничные точки для строчки существуют, то на параметры строчки они так же влияют.
     */
    public final void calculateMaxAndMin() {
        // Works on a copy so the bound points never enter plotPointList. Example: points 3 and 5
        // with a left bound of 1 give min 1 and max 5.
        List<PlotPoint> list = new ArrayList<>(plotPointList);

        if (leftBoundPoint != null) {
            list.add(leftBoundPoint);
        }
        if (rightBoundPoint != null) {
            list.add(rightBoundPoint);
        }

        // With no points and no bounds, min and max keep their previous values, which are 0 on the
        // first call.
        if (!list.isEmpty()) {
            max = list.get(0).getValue();
            min = list.get(0).getValue();
            for (PlotPoint plotPoint: list) {
                max = Math.max(max, plotPoint.getValue());
                min = Math.min(min, plotPoint.getValue());
            }
        }
    }

    // Further methods are getters

    public PlotPoint getLeftBoundPoint() {
        return leftBoundPoint;
    }

    public int getLineColor() {
        return lineColor;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public List<PlotPoint> getPlotPointList() {
        return plotPointList;
    }

    public PlotPoint getRightBoundPoint() {
        return rightBoundPoint;
    }

    public ScalePosition getScalePosition() {
        return scalePosition;
    }
}
