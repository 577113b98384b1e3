package org.jalmeno.yar.mandala.plot;

/**
 * Класс, представляющий сегмент цветовой палитры для градиентной окраски боковой шкалы.
 * Имеет начальное и конечное значения, а так же цвет,
 * которым данный сегмент будет отображен.
 */
public class ScaleColorSegment {
    private final float startValue;
    private final float endValue;
    private final int segmentColor;

    /**
     * Конструктор класса.
     * @param startValue начальное значение сегмента.
     * @param endValue конечное значение сегмента.
     * @param segmentColor цвет, которым будет отображен данный сегмент.
     */
    public ScaleColorSegment(float startValue, float endValue, int segmentColor) {
        // Values are stored as given. No order between startValue and endValue is checked, and the
        // segment affects a scale only once it is in that ScaleConfig's list.
        this.endValue = endValue;
        this.startValue = startValue;
        this.segmentColor = segmentColor;
    }

    // Further methods are getters

    public float getEndValue() {
        return endValue;
    }

    public int getSegmentColor() {
        return segmentColor;
    }

    public float getStartValue() {
        return startValue;
    }
}
