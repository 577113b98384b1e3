/*
 * Summarises a list of blood pressure measurements into the minimum, maximum and mean of systolic,
 * diastolic and pulse values, or takes those nine figures ready-made. The list constructor makes
 * one pass over the list, and each measurement updates the running extremes and adds to running
 * sums. The sums are then divided by the list size. The object keeps no reference to the list, and
 * a description can be attached afterwards.
 */
package org.jalmeno.yar.bloodpressurediary.model;

import java.util.List;

public class PressureMeasurementStatistic {
    private String description;
    /**
     * Minimums start at Integer.MAX_VALUE so the first measurement always replaces them, while
     * maximums and mean sums start at 0.
     */
    private int minSystolic = Integer.MAX_VALUE;
    private int minDiastolic = Integer.MAX_VALUE;
    private int minPulse = Integer.MAX_VALUE;
    private int maxSystolic;
    private int meanSystolic;
    private int maxDiastolic;
    private int meanDiastolic;
    private int maxPulse;
    private int meanPulse;

    public PressureMeasurementStatistic(int minSystolic, int maxSystolic,
                                        int meanSystolic, int minDiastolic,
                                        int maxDiastolic, int meanDiastolic,
                                        int minPulse, int maxPulse, int meanPulse) {
        this.minSystolic = minSystolic;
        this.maxSystolic = maxSystolic;
        this.meanSystolic = meanSystolic;
        this.minDiastolic = minDiastolic;
        this.maxDiastolic = maxDiastolic;
        this.meanDiastolic = meanDiastolic;
        this.minPulse = minPulse;
        this.maxPulse = maxPulse;
        this.meanPulse = meanPulse;
    }

    /**
     * A null list throws NullPointerException from isEmpty. An empty list leaves all nine values
     * at 0 and skips the division by zero.
     */
    public PressureMeasurementStatistic(List<BloodPressureMeasurement> measurementList) {
        if (measurementList.isEmpty()) {
            // Resetting the minimums here keeps Integer.MAX_VALUE from being reported when there
            // is no data.
            minDiastolic = 0;
            minPulse = 0;
            minSystolic = 0;
        } else {
            for (BloodPressureMeasurement bpm : measurementList) {
                refreshMaxValues(bpm);
                refreshMinValues(bpm);
                addToMeanValues(bpm);
            }
            // The mean fields hold running sums until here, and integer division truncates:
            // systolic values 120 and 125 sum to 245 and give 122.
            meanSystolic /= measurementList.size();
            meanDiastolic /= measurementList.size();
            meanPulse /= measurementList.size();
        }
    }

    /**
     * Adds into the fields that the constructor later divides into means, so it is only called
     * inside the loop before that division.
     */
    private void addToMeanValues(BloodPressureMeasurement bloodPressureMeasurement) {
        meanSystolic += bloodPressureMeasurement.getSystolic();
        meanDiastolic += bloodPressureMeasurement.getDiastolic();
        meanPulse += bloodPressureMeasurement.getPulse();
    }

    private void refreshMaxValues(BloodPressureMeasurement bloodPressureMeasurement) {
        if (maxSystolic < bloodPressureMeasurement.getSystolic())
            maxSystolic = bloodPressureMeasurement.getSystolic();

        if (maxDiastolic < bloodPressureMeasurement.getDiastolic())
            maxDiastolic = bloodPressureMeasurement.getDiastolic();

        if (maxPulse < bloodPressureMeasurement.getPulse())
            maxPulse = bloodPressureMeasurement.getPulse();
    }

    private void refreshMinValues(BloodPressureMeasurement bloodPressureMeasurement) {
        if (minSystolic > bloodPressureMeasurement.getSystolic())
            minSystolic = bloodPressureMeasurement.getSystolic();

        if (minDiastolic > bloodPressureMeasurement.getDiastolic())
            minDiastolic = bloodPressureMeasurement.getDiastolic();

        if (minPulse > bloodPressureMeasurement.getPulse())
            minPulse = bloodPressureMeasurement.getPulse();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMaxSystolic() {
        return maxSystolic;
    }

    public int getMaxDiastolic() {
        return maxDiastolic;
    }

    public int getMaxPulse() {
        return maxPulse;
    }

    public int getMeanSystolic() {
        return meanSystolic;
    }

    public int getMeanDiastolic() {
        return meanDiastolic;
    }

    public int getMeanPulse() {
        return meanPulse;
    }

    public int getMinSystolic() {
        return minSystolic;
    }

    public int getMinDiastolic() {
        return minDiastolic;
    }

    public int getMinPulse() {
        return minPulse;
    }


}
