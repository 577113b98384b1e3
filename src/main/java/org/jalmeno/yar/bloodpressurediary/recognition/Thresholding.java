package org.jalmeno.yar.bloodpressurediary.recognition;

import org.jalmeno.yar.bloodpressurediary.recognition.util.Rect;

/**
 * Binarize input matrix using adaptive threshold.
 * Class uses Otsu method to determine threshold for every image quarter,
 * then calculates weighted threshold for every pixel of image.
 * The weights are inversely proportional pixel distance from
 * the center of a quarter image.
 * Then calculated incline angle uses to reduce it to zero angle.
 */
public class Thresholding {

    private int[][] image;
    /**
     * Indexed [row half][column half]: [0][0] is the top-left quarter and [1][1] the bottom-right
     * one.
     */
    private int[][] thresholds = new int[2][2];
    private final boolean[][] monochromeImage;

    public Thresholding(int[][] image, Rect region) {
        this.image = image;
        calculateThresholds(region);
        // The quarter thresholds must be computed before binarize, which reads them.
        monochromeImage = binarize(region, new DetermineIncline(image).getInclineAngle());
    }

    private void calculateThresholds(Rect region) {
        for (int i = 0; i <= 1; i++) {
            for (int j = 0; j <= 1; j++) {
                // Splits the region into four quarters. With left 0 and width 10, the left
                // quarters span columns 0..4 and the right ones 5..9.
                Rect threshedRect = new Rect(region.left + region.getWidth() * j / 2, region.top + region.getHeight() * i / 2,
                        region.left + region.getWidth() * (j + 1) / 2 - 1, region.top + region.getHeight() * (i + 1) / 2 - 1);
                thresholds[i][j] = otsuMethod(threshedRect);
            }
        }

    }

    public boolean[][] getMonochromeImage() {
        return monochromeImage;
    }

    /**
     * Compares image pixels with weighted threshold.
     * The weights are inversely proportional pixel distance from
     * the center of a quarter image.
     *
     * Then calculated incline angle uses to reduce it to zero angle.
     *
     * @param region for binarization
     * @param inclineAngle incline angle of the image
     * @return a binarized image
     */
    private boolean[][] binarize(Rect region, double inclineAngle) {

        final int region_height = region.getHeight();
        final int region_width = region.getWidth();
        boolean[][] binaries = new boolean[region_height][region_width];

        // Horizontal shift per row. With height 100 and tan 0.1 the top row moves 10 columns and
        // the bottom row none, after truncation.
        final double shiftCoefficient = Math.tan(inclineAngle);

        for (int i = 0; i < region_height; i++) {
            for (int j = 0; j < region_width; j++) {

                final int shiftedIndex = j - (int) ((region_height - i) * shiftCoefficient);
                // The shift depends only on the row, so no two pixels of a row land on the same
                // cell. Pixels shifted outside the region are dropped, and cells nothing lands on
                // stay false.
                if (shiftedIndex < region_width && shiftedIndex >= 0){
                    // True marks a pixel at or below its local threshold. That threshold blends
                    // the four quarter thresholds, weighted by closeness to each corner: at i = 0,
                    // j = 0 it is exactly thresholds[0][0], and at the centre each quarter weighs
                    // one fourth. The division is integer.
                    binaries[i][shiftedIndex] = (image[region.top + i][region.left + j] <=
                            ((region_height - i) * (region_width - j) * thresholds[0][0] +
                                    (region_height - i) * j * thresholds[0][1] +
                                    (region_width - j) * i * thresholds[1][0] +
                                    i * j * thresholds[1][1]) / (region_width * region_height));
                }
            }
        }

        return binaries;
    }

    /**
     * Otsu's method: returns the gray level that maximizes the between-class variance, or 0 when
     * no split exists, as in a region of one gray level.
     */
    private int otsuMethod(Rect region) {

        int threshold = 0;
        float sumHeightsBins = 0;
        float maxVariances = 0;

        final int regionSquare = region.getHeight() * region.getWidth();

        final int[] histogram = createImageHistogram(region);
        final int histogramWeightedSum = weightedSum(histogram);

        int classProbability1 = 0;
        int classProbability2;
        float classAverage1;
        float classAverage2;

        for (int i = 0; i < histogram.length; i++) {

            // Counts pixels with level <= i. These are counts, not probabilities; scaling does not
            // change which level wins.
            classProbability1 += histogram[i];
            if (classProbability1 == 0) {
                continue;
            }

            classProbability2 = regionSquare - classProbability1;
            // All pixels are in the lower class, so no higher level can split the region.
            if (classProbability2 == 0) {
                break;
            }

            sumHeightsBins += histogram[i] * i;
            classAverage1 = sumHeightsBins / classProbability1;
            classAverage2 = (histogramWeightedSum - sumHeightsBins) / classProbability2;

            final float varianceBetweenClasses = (float) classProbability1 * classProbability2 *
                    (classAverage1 - classAverage2) * (classAverage1 - classAverage2);
            if (varianceBetweenClasses > maxVariances) {
                maxVariances = varianceBetweenClasses;
                threshold = i;
            }
        }
        return threshold;

    }

    private int[] createImageHistogram(Rect region) {

        // Pixel values must lie in 0..255, or indexing throws ArrayIndexOutOfBoundsException.
        final int[] histogram = new int[256];
        final int region_height = region.getHeight();
        final int region_width = region.getWidth();

        for (int i = 0; i < region_height; i++) {
            for (int j = 0; j < region_width; j++) {
                histogram[image[region.top + i][region.left + j]]++;
            }
        }
        return histogram;
    }

    /**
     * Sum of level times count, e.g. {2, 3} gives 0*2 + 1*3 = 3.
     */
    private static int weightedSum(int[] histogram) {
        int sum = 0;
        for (int i = 0; i < histogram.length; i++) {
            sum += histogram[i] * i;
        }
        return sum;
    }
}
