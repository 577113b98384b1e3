package org.jalmeno.yar.bloodpressurediary.model;

/**
 * Represents one line on the chart, which represents BloodPressureMeasurement.
 */
public class GridLine {

    /**
     * Horizontal position of the line on chart
     */
    private final float position;

    /**
     * Label on the horizontal axis, describes time line
     */
    private final String label;

    /**
     * Not set by the constructor; stays null until setAirPressureAxisLabel is called.
     */
    private String airPressureAxisLabel;

    /**
     * Position and time label are fixed once built.
     */
    public GridLine(final float xPosition, final String xLabel) {
        this.position = xPosition;
        this.label = xLabel;
    }

    public float getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public String getAirPressureAxisLabel() {
        return airPressureAxisLabel;
    }

    public void setAirPressureAxisLabel(String airPressureAxisLabel) {
        this.airPressureAxisLabel = airPressureAxisLabel;
    }

}
