/*
 * Splits a grayscale image into the horizontal bands that hold the display's number lines. The
 * constructor builds a histogram, subtracts its moving average and passes it to findBreaks.
 * findBreaks takes one peak range from each of four fixed windows (0–0.1, 0.3–0.5, 0.65–0.85,
 * 0.9–1.0), and removeSmallPeaksAtBorders may drop the two edge ones. fillNumberRegionList then
 * turns the gaps before, between and after the remaining breaks into Rects, keeping only gaps
 * taller than a tenth of the image.
 */
package org.jalmeno.yar.bloodpressurediary.recognition;

import java.util.ArrayList;

import org.apache.commons.lang.math.IntRange;
import org.jalmeno.yar.bloodpressurediary.recognition.util.Histogram;
import org.jalmeno.yar.bloodpressurediary.recognition.util.IntArrayUtil;
import org.jalmeno.yar.bloodpressurediary.recognition.util.Rect;

public class HorizontalSegmentation {
    /**
     * Bands in top-to-bottom order; stays empty for an image with no rows. Recognition reads
     * indices 0, 1 and 2 as systolic, diastolic and pulse.
     */
    private final ArrayList<Rect> numberRegions = new ArrayList<Rect>();

    public HorizontalSegmentation(int[][] image) {
        // Returning here keeps image[0], read in appendRegion, from being reached on an empty
        // array.
        if (image.length == 0) {
            return;
        }

        Histogram histogram = new Histogram(image, false); // horizontal histogram
        histogram.subtractMovingAverage();

        fillNumberRegionList(findBreaks(histogram), image);
    }

    /**
     * Needs at least one break, since get(0) is read first; findBreaks returns four ranges minus
     * at most two.
     */
    private void fillNumberRegionList(ArrayList<IntRange> breaks, int[][] image) {
        /* If first break found is too close to the top of the image, don't
         * add first number rectangle. Otherwise add it.
         */
        if (breaks.get(0).getMinimumInteger() > image.length / 10d) {
            appendRegion(image, 0, breaks.get(0).getMinimumInteger() - 1);
        }

        for (int i = 0; i < breaks.size() - 1; ++i) {
            int top = breaks.get(i).getMaximumInteger();
            int bottom = breaks.get(i + 1).getMinimumInteger();

            // The gap must be more than a tenth of the image height, so thin slivers between
            // neighbouring breaks are not taken as number lines.
            if (bottom - top > image.length / 10d) {
                appendRegion(image, top, bottom);
            }
        }

        /* If last break found is too close to the bottom of the image, don't
         * add last number rectangle. Otherwise add it.
         */
        if (image.length - breaks.get(breaks.size() - 1).getMaximumInteger() > image.length / 10d) {
            // Passing image.length as the exclusive bottom makes this band end on the last row.
            appendRegion(image, breaks.get(breaks.size() - 1).getMaximumInteger(), image.length);
        }
    }

    private void appendRegion(int[][] image, int topInclusive, int bottomExclusive) {
        // Only the third band appended gets a computed left border; the first two and any later
        // ones start at column 0. The right edge is always the last column and the bottom is
        // bottomExclusive - 1.
        if (numberRegions.size() == 2) {
            int leftBorder = calculateLeftBorderForThirdNumberArea(image, topInclusive, bottomExclusive);
            numberRegions.add(new Rect(leftBorder, topInclusive, image[0].length - 1, bottomExclusive - 1));
        } else {
            numberRegions.add(new Rect(0, topInclusive, image[0].length - 1, bottomExclusive - 1));
        }
    }

    /**
     * Builds a vertical histogram over columns width/5 to width/3*2 of the band and scans it for
     * the first drop steeper than a 75th of its maximum followed by two non-rising steps; the
     * border is width/5 plus that index. Example: width 300 starts at 60, and a match at i = 25
     * returns 85; with no match 60 is returned.
     */
    private int calculateLeftBorderForThirdNumberArea(int[][] image, int topInclusive, int bottomExclusive) {
        Histogram ver = new Histogram(
                image, true, new Rect(image[0].length / 5, topInclusive,
                image[0].length / 3 * 2, bottomExclusive - 1)
        );
        int[] histogram = ver.getHistogramArray();

        final double maxDiff = IntArrayUtil.max(histogram) / 75d;
        int result = image[0].length / 5;

        // the border is the first steep drop followed by a non-increasing run
        for (int i = 0; i < histogram.length - 3; ++i) {
            if (histogram[i + 1] - histogram[i] < -maxDiff && histogram[i + 2] <= histogram[i + 1]
                    && histogram[i + 3] <= histogram[i + 2]
            ) {
                result += i;
                break;
            }
        }
        return result;
    }

    /**
     * Find peak ranges separating the number lines of the histogram.
     */
    private static ArrayList<IntRange> findBreaks(Histogram histogram) {
        ArrayList<IntRange> breaks = new ArrayList<IntRange>();
        breaks.add(histogram.findPeakRange(0.0, 0.1));
        breaks.add(histogram.findPeakRange(0.3, 0.5));
        breaks.add(histogram.findPeakRange(0.65, 0.85));
        breaks.add(histogram.findPeakRange(0.9, 1.0));

        removeSmallPeaksAtBorders(breaks, histogram.getHistogramArray());

        return breaks;
    }

    /**
     * Remove breaks which are too small.
     */
    private static void removeSmallPeaksAtBorders(ArrayList<IntRange> peakRanges, int[] histogram) {
        // The reference level is the mean of the middle part of the histogram, e.g. from index 10
        // to 90 for length 100.
        double average = IntArrayUtil.average(histogram, (int) (histogram.length * 0.1),
                (int) (histogram.length * 0.9));

        // A value in the top tenth below half that mean drops the top break, so the first band
        // then runs from row 0 to the next break if that is far enough down.
        if (IntArrayUtil.min(histogram, 0, (int) (histogram.length * 0.1)) < average * 0.5) {
            peakRanges.remove(0);
        }

        if (IntArrayUtil.min(histogram, (int) (histogram.length * 0.9), histogram.length) < average * 0.5) {
            peakRanges.remove(peakRanges.size() - 1);
        }
    }

    public ArrayList<Rect> getNumberRegions() {
        return numberRegions;
    }
}
