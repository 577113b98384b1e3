/*
 * Immutable value holding four visibility flags for plot series: systolic, diastolic, pulse and
 * air pressure. The constructor takes primitive booleans and boxes them into the Boolean fields,
 * so the getters never return null.
 */
package org.jalmeno.yar.bloodpressurediary.popup;

/**
 * Видимость параметров графиков
 */
public class PlotVisibility {
    private final Boolean systolicVisibility;     ///< Видимость систолического показателя
    private final Boolean diastolicVisibility;    ///< Видимость диастолического показателя
    private final Boolean pulseVisibility;        ///< Видимость пульса
    private final Boolean airPressureVisibility;  ///< Видимость атмосферного давления

    /**
     * All four parameters are booleans, so argument order is the only guard against mixing them
     * up: systolic, diastolic, pulse, then air pressure.
     */
    public PlotVisibility(boolean systolicVisibility, boolean diastolicVisibility,
                          boolean pulseVisibility, boolean airPressureVisibility) {
        this.systolicVisibility = systolicVisibility;
        this.diastolicVisibility = diastolicVisibility;
        this.pulseVisibility = pulseVisibility;
        this.airPressureVisibility = airPressureVisibility;
    }

    public Boolean getAirPressureVisibility() {
        return airPressureVisibility;
    }

    public Boolean getDiastolicVisibility() {
        return diastolicVisibility;
    }

    public Boolean getPulseVisibility() {
        return pulseVisibility;
    }

    public Boolean getSystolicVisibility() {
        return systolicVisibility;
    }
}
