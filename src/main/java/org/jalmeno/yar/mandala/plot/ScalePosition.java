package org.jalmeno.yar.mandala.plot;

/**
 * Перечисление позиции шкалы. Она может стоять, понятно, с левой ли, с правой стороны.
 */
public enum ScalePosition {
    /**
     * PlotModel maps LEFT to the left scale and every other value to the right one.
     */
    LEFT,
    RIGHT
}
