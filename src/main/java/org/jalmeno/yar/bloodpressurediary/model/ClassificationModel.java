package org.jalmeno.yar.bloodpressurediary.model;

/**
 * Class that represents the model that contains values, labels and colors of
 * segments on classification chart.
 */
public class ClassificationModel {

    /**
     * Values of number of measurements that was done in current classification
     * class.
     */
    private float[] initializatedValues;

    /**
     * Colors of the segment values on chart.
     */
    private int[] initializatedColors;

    /**
     * Labels of the values that would be shown on chart.
     */
    private String[] initializatedLabels;

    /**
     * Total amount of measurements, have to be calculated by
     * calculateTotalAmount().
     */
    private float totalAmount;

    /**
     * The arrays are kept by reference, so later changes by the caller show through. Index i of
     * each array describes one chart segment.
     */
    public ClassificationModel(final float[] value, final int[] color, final String[] label){
        this.initializatedValues = value;
        this.initializatedColors = color;
        this.initializatedLabels = label;
    }

    /**
     * Allows to get labels set.
     * @return string array contains all labels
     */
    public String[] getInitializatedLabels() {
        return initializatedLabels;
    }

    /**
     * Allows to get values of value set.
     * @return float array contains values, which were sorted by classification.
     */
    public float[] getInitializatedValues() {
        return initializatedValues;
    }

    /**
     * Allows to get colors of value set.
     * @return int array contains colors
     */
    public int[] getInitializaredColors() {
        return initializatedColors;
    }

    /**
     * Allows to get total amount.
     * @return returns total amount
     */
    public float getTotalAmount(){
        // Recomputed on every call, so it follows changes made to the values array after
        // construction.
        totalAmount = this.calculateTotalAmount();
        return totalAmount;
    }

    /**
     * Allows to calculate total amount.
     * @return returns total amount
     */
    public float calculateTotalAmount(){

        // An empty array gives 0; a null array throws NullPointerException.
        float totalAmount = 0;

        for (int i = 0; i < initializatedValues.length; i++)
            totalAmount += initializatedValues[i];

        return totalAmount;
    }
}
