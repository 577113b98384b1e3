/*
 * Runs the whole reading pipeline in the constructor. HorizontalSegmentation splits the image into
 * bands, and only when there are exactly three, the first two of similar height, is each band
 * thresholded, cut into digit regions by VerticalSegmentation and read by IndicatorRecognition.
 * The strings are stored as systolic, diastolic and pulse in band order. The display counts as
 * found only when at least one string contains a decimal digit; when the band check fails the
 * strings stay null and the flag stays false.
 */
package org.jalmeno.yar.bloodpressurediary.recognition;

import java.util.ArrayList;

import org.jalmeno.yar.bloodpressurediary.recognition.util.Rect;

/**
 * All-in-One class to process image and return values<br/>
 * If image is processed correctly tonometerDisplayFound equals true<br/>
 * Otherwise the value getters may return null
 */
public class Recognition {
    /**
     * Kept so that recognizeValue can threshold each band from the original grayscale image.
     */
    private int[][] image;

    private boolean isTonometerDisplayFound = false;

    private String systolic, diastolic, pulse;

    public Recognition(int[][] image) {
        this.image = image;

        ArrayList<Rect> numberRegions = new HorizontalSegmentation(image).getNumberRegions();

        // Example: band heights 40 and 45 give a ratio of about 0.89 and pass, while 40 and 50
        // give 0.8 and fail; the third band's height is not compared.
        if (isHorizontalSegmentationCorrect(numberRegions)) {
            systolic = recognizeValue(numberRegions.get(0));
            diastolic = recognizeValue(numberRegions.get(1));
            pulse = recognizeValue(numberRegions.get(2));

            if (isAnySymbolsPresentInAnyNumberLine()) {
                isTonometerDisplayFound = true;
            }
        }
    }

    private boolean isAnySymbolsPresentInAnyNumberLine() {
        // String.matches must cover the whole string, hence .* on both sides; a line read entirely
        // as "*" does not match.
        final String containsDigit = ".*\\d.*";

        return systolic.matches(containsDigit) ||
               diastolic.matches(containsDigit) ||
               pulse.matches(containsDigit);
    }

    private boolean isHorizontalSegmentationCorrect(ArrayList<Rect> numberRegions) {
        boolean isCorrect;
        if (numberRegions.size() != 3) {
            isCorrect = false;
        } else {
            double heightRatio = (double) numberRegions.get(0).getHeight() /
                    numberRegions.get(1).getHeight();

            isCorrect = !(heightRatio < 0.85 || heightRatio > 1.15);
        }

        return isCorrect;
    }

    /**
     * Each call thresholds its own band, so the monochrome image and the digit regions belong to
     * one number line.
     */
    private String recognizeValue(Rect region) {
        Thresholding bitMap = new Thresholding(image, region);
        boolean[][] monochromeImage = bitMap.getMonochromeImage();

        VerticalSegmentation verticalSegmentation = new VerticalSegmentation(monochromeImage);
        ArrayList<Rect> numberRegionList = verticalSegmentation.getDigitRegions();

        IndicatorRecognition indicatorRecognition = new IndicatorRecognition(
                monochromeImage, numberRegionList);
        return indicatorRecognition.getNumber();
    }

    public String getSystolic() {
        return systolic;
    }

    public String getDiastolic() {
        return diastolic;
    }

    public String getPulse() {
        return pulse;
    }

    public boolean isTonometerDisplayFound() {
        return isTonometerDisplayFound;
    }
}
