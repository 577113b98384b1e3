package org.jalmeno.yar.mandala.plot;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс, обеспечивающий конфигурацию для боковой шкалы и хранящий необходимые данные.
 */
public class ScaleConfig {
    /**
     * normList starts empty rather than null, but setNormList can replace it with any list,
     * including null.
     */
    private List<Float> normList;
    private float min;
    private float max;
    private ScaleFormatter scaleFormatter;
    /**
     * scaleColorSegmentList and scaleFormatter stay null until set. PlotModel.isColorScaleExist
     * treats a null list as no color scale.
     */
    private List<ScaleColorSegment> scaleColorSegmentList;

    /**
     * Конструктор класса, принимающий два значения - минимум и максимум.
     * @param min минимум боковой шкалы.
     * @param max максимум боковой шкалы.
     */
    public ScaleConfig(float min, float max) {
        // PlotModel creates both scales with 0 and 0, then overwrites min and max from the visible
        // rows.
        this.min = min;
        this.max = max;
        normList = new ArrayList<>();
    }

    // Further methods are getters/setters

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public List<ScaleColorSegment> getScaleColorSegmentList() {
        return scaleColorSegmentList;
    }

    public void setScaleColorSegmentList(List<ScaleColorSegment> scaleColorSegmentList) {
        this.scaleColorSegmentList = scaleColorSegmentList;
    }

    public ScaleFormatter getScaleFormatter() {
        return scaleFormatter;
    }

    public void setScaleFormatter(ScaleFormatter scaleFormatter) {
        this.scaleFormatter = scaleFormatter;
    }

    public List<Float> getNormList() {
        return normList;
    }

    public void setNormList(List<Float> normList) {
        this.normList = normList;
    }
}
