package org.jalmeno.yar.mandala.plot;

import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Period;
import org.joda.time.Years;

/**
 * Этот класс перечисляет возможные диапазоны отображения для графического представления.
 */
public enum PlotRangeEnum {
    /**
     * daysToGroup grows with the range: 1 for WEEK and MONTH, 3 for QUARTER and 12 for YEAR. Month
     * and year periods follow the calendar, so their length in days varies.
     */
    WEEK(0, Days.days(7).toPeriod(), 1, "week"),
    MONTH(1, Months.months(1).toPeriod(), 1, "month"),
    QUARTER(2, Months.months(3).toPeriod(), 3, "quarter"),
    YEAR(3, Years.years(1).toPeriod(), 12, "year");

    private final int id;
    private final Period period;
    private final int daysToGroup;
    private final String name;

    /**
     * Конструктор класса.
     * @param id идентификационный номер, присваемый данному PlotRangeEnum
     * @param period продолжительность временного интервала отображения
     * @param daysToGroup количество дней, группируемых вместе
     * @param name строковое название, возвращаемое toString()
     */
    PlotRangeEnum(int id, Period period, int daysToGroup, String name) {
        this.id = id;
        this.period = period;
        this.daysToGroup = daysToGroup;
        this.name = name;
    }

    // Further methods are getters

    public int getDaysToGroup() {
        return daysToGroup;
    }

    public int getId() {
        return id;
    }

    public Period getPeriod() {
        return period;
    }

    /**
     * Returns the lowercase name, such as "week", not the constant name.
     */
    @Override
    public String toString() {
        return name;
    }
}
