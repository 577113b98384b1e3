package org.jalmeno.yar.bloodpressurediary.model;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.R;

/**
 * Helper class that allows to initialize the classification model and puts
 * measurement values into certain classes of this model.
 */
public class ClassificationModelHelper {

    /**
     * List of user's measurements
     */
    private List<BloodPressureMeasurement> measurementList;

    /**
     * Number of the classification classes in the classification model
     */
    public static final int CLASSIFICATION_CLASSES_AMOUNT = 7;

    /**
     * Color segments on the classification plot that represent normal states of
     * patient in different levels, from low pressure to high.
     */
    private int[] color;

    /**
     * Values of the number of measurements in certain classification classes.
     * Needed for giving values to classification model.
     */
    private float[] value;

    /**
     * Labels, that will be shown on classification plot.
     */
    private String[] label;

    /**
     * Allows to get values of value set.
     * @return float array that contains measurement values
     */
    public float[] getValues() {
        value = initializationValues();
        return value;
    }

    /**
     * Allows to get colors of value set.
     * @return int array that contains colors values
     */
    public int[] getColors(){
        return color;
    }

    /**
     * Allows to get labels of value set.
     * @return string array that contains labels
     */
    public String[] getLabels(){
        return label;
    }

    /**
     * Colors and labels are read from resources once; the values are counted again from the list
     * on each getValues call.
     */
    public ClassificationModelHelper(List<BloodPressureMeasurement> list){
        measurementList = list;
        this.color = fillColorList();
        this.label = fillLabelList();
    }

    /**
     * Allows to get colors from resources.
     * @return int array that contains colors values
     */
    private static int[] fillColorList() {
        /**
         * Getting application resources to get color values from
         */
        Resources resources = BloodPressureDiary.getAppContext().getResources();

        // The order must match fillLabelList and the indexes returned by classificationClass: 0 is
        // hypotension, up to 6 for third-grade hypertension.
        int[] colors = new int[] { resources.getColor(R.color.hypotension),
                resources.getColor(R.color.optimal),
                resources.getColor(R.color.normal),
                resources.getColor(R.color.high_normal),
                resources.getColor(R.color.hypertension_first_grade),
                resources.getColor(R.color.hypertension_second_grade),
                resources.getColor(R.color.hypertension_third_grade) };

        return colors;

    }

    /**
     * Allows to get labels.
     * @return string array that contains labels
     */
    private static String[] fillLabelList() {

        /**
         * Getting application context to get string values from
         */
        Context context = BloodPressureDiary.getAppContext();

        String[] labels = new String[] {
                context.getString(R.string.hypotension),
                context.getString(R.string.optimal),
                context.getString(R.string.normal),
                context.getString(R.string.high_normal),
                context.getString(R.string.hypertension_first_grade),
                context.getString(R.string.hypertension_second_grade),
                context.getString(R.string.hypertension_third_grade) };

        return labels;
    }

    /**
     * Allows to put measurement values in certain classification classes.
     * @return float array with the number of measurements in each class
     */
    private float[] initializationValues(){

        // One counter per class, and each measurement raises exactly one, so the counters add up
        // to the list size; an empty list gives seven zeros.
        float[] values = new float[CLASSIFICATION_CLASSES_AMOUNT];

        int classValue = 0;

        for (BloodPressureMeasurement measurement : measurementList){

            int diastolic = measurement.getDiastolic();
            int systolic = measurement.getSystolic();

            classValue = classificationClass(systolic, diastolic);

            ++values[classValue];
        }

        return values;
    }

    public static int getMeasurementColor(BloodPressureMeasurement measurement) {

        int classValue = classificationClass(measurement.getSystolic(), measurement.getDiastolic());

        // Reads the color resources again on every call.
        int colors[] = fillColorList();
        return colors[classValue];
    }

    public static String getMeasurementType(BloodPressureMeasurement measurement) {

        int classValue = classificationClass(measurement.getSystolic(), measurement.getDiastolic());

        String labels[] = fillLabelList();
        return labels[classValue];
    }

    /**
     * Conditions are tested from the most severe class down and the first match wins, so the worse
     * of systolic and diastolic decides. Example: 125/95 has normal systolic but first-grade
     * diastolic, giving index 4.
     */
    public static int classificationClass(int systolic, int diastolic) {

        int classValue = CLASSIFICATION_CLASSES_AMOUNT - 5;

        if (hypertensionThirdGradeCondition(systolic, diastolic)){
            classValue = CLASSIFICATION_CLASSES_AMOUNT - 1;
            return classValue;
        }
        if (hypertensionSecondGradeCondition(systolic, diastolic)){
            classValue = CLASSIFICATION_CLASSES_AMOUNT - 2;
            return classValue;
        }
        if (hypertensionFirstGradeCondition(systolic, diastolic)){
            classValue = CLASSIFICATION_CLASSES_AMOUNT - 3;
            return classValue;
        }
        if (highNormalCondition(systolic, diastolic)){
            classValue = CLASSIFICATION_CLASSES_AMOUNT - 4;
            return classValue;
        }
        if (normalCondition(systolic, diastolic)){
            classValue = CLASSIFICATION_CLASSES_AMOUNT - 5;
            return classValue;
        }
        if (optimalCondition(systolic, diastolic)){
            classValue = CLASSIFICATION_CLASSES_AMOUNT - 6;
            return classValue;
        }
        if (hypotensionCondition(systolic, diastolic)){
            classValue = CLASSIFICATION_CLASSES_AMOUNT - 7;
            return classValue;
        }

        return classValue;
    }

    /**
     * Tested last, so a low value in one reading is outweighed by a higher class in the other:
     * 90/85 gives high normal, index 3.
     */
    private static boolean hypotensionCondition(int systolic, int diastolic) {
        return systolic < 100 || diastolic < 60;
    }

    private static boolean optimalCondition(int systolic, int diastolic) {
        // Ranges include their lower bound and exclude the upper one, so 120 systolic already
        // counts as normal and 140 as first grade.
        return (systolic >= 100 && systolic < 120) || (diastolic >= 60 && diastolic < 80);
    }

    private static boolean normalCondition(int systolic, int diastolic) {
        return (systolic >= 120 && systolic < 130) || (diastolic >= 80 && diastolic < 85);
    }

    private static boolean highNormalCondition(int systolic, int diastolic) {
        return (systolic >= 130 && systolic < 140) || (diastolic >= 85 && diastolic < 90);
    }

    private static boolean hypertensionFirstGradeCondition(int systolic,
                                                           int diastolic) {
        return (systolic >= 140 && systolic < 160)
                || (diastolic >= 90 && diastolic < 100);
    }

    private static boolean hypertensionSecondGradeCondition(int systolic,
                                                            int diastolic) {
        return (systolic >= 160 && systolic < 180)
                || (diastolic >= 100 && diastolic < 110);
    }

    private static boolean hypertensionThirdGradeCondition(int systolic,
                                                           int diastolic) {
        return (systolic >= 180 || diastolic >= 110);
    }
}
