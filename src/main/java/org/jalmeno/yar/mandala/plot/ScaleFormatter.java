package org.jalmeno.yar.mandala.plot;

/**
 * интерфейс, служащий для изменения формата цифровых значений для боковой шкалы.
 */
public interface ScaleFormatter {
    /**
     * Метод, переводящий float-значение шкалы в строчное.
     * @param value значение из списка значений шкалы.
     * @return строковое представление значения.
     */
    String convertToString(float value);
}
