package org.jalmeno.yar.bloodpressurediary.recognition;

import java.util.ArrayList;

import org.apache.commons.lang.math.IntRange;
import org.jalmeno.yar.bloodpressurediary.recognition.util.Histogram;
import org.jalmeno.yar.bloodpressurediary.recognition.util.IntArrayUtil;
import org.jalmeno.yar.bloodpressurediary.recognition.util.Rect;

/**
 * Calculates two histograms from a binarized image.
 * First histogram calculates so that it takes into account all the black pixels.
 * Number of histograms elements equals to height of image,
 * and value of element is always count black pixels in one line of an image.
 * Second histogram calculates from image fragments what were
 * determined by first histogram as a text string.
 * Using second histogram determined left and right bound of symbols of string.
 */
public class VerticalSegmentation {

    /**
     * One region per peak range, each spanning the full image height.
     */
    private final ArrayList<Rect> digitsRegions = new ArrayList<>();

    public VerticalSegmentation(final boolean[][] image) {
        // An empty image yields no regions; image[0] is read only after this check.
        if (image.length != 0) {
            // Rows whose histogram value exceeds 25 are taken as the text string.
            ArrayList<Integer> stringsIndices = IntArrayUtil.indicesOfElementsGreaterThan(new Histogram(image, true).getHistogramArray(), 25);
            if (!stringsIndices.isEmpty()) {
                Histogram histogram = new Histogram(image, false, getRegion(stringsIndices, image[0].length));
                ArrayList<IntRange> digitRanges = histogram.findPeakRanges();
                for (IntRange digitRange : digitRanges) {
                    digitsRegions.add(new Rect(digitRange.getMinimumInteger(), 0, digitRange.getMaximumInteger(), image.length - 1));
                }
            }
        }
    }

    private Rect getRegion(ArrayList<Integer> stringsIndices, int regionWidth) {
        return new Rect(0, determineTopPosition(stringsIndices), regionWidth - 1, determineBottomPosition(stringsIndices));
    }

    private int determineBottomPosition(ArrayList<Integer> stringsIndices) {
        int prevIndex = stringsIndices.get(stringsIndices.size() - 1);
        int result = prevIndex;
        for (int i = prevIndex; i > 0; i--) {
            if (prevIndex - i > 1) {
                result = i;
                break;
            }
            if (i > ((stringsIndices.get(stringsIndices.size() - 1)) / 5) * 4) {
                break;
            }
            prevIndex = i;
        }
        return result;
    }

    /**
     * Scans the row indices in order. A gap before a fifth of the last index skips the band above
     * it. Example: [2, 3, 10, 11, ..., 90] gives a limit of 18, and the gap 3 -> 10 makes 10 the
     * top.
     */
    private int determineTopPosition(ArrayList<Integer> stringsIndices) {
        int prevIndex = stringsIndices.get(0);
        int result = prevIndex;
        for (int i : stringsIndices) {
            if (i - prevIndex > 1) {
                result = i;
                break;
            }
            if (i > (stringsIndices.get(stringsIndices.size() - 1) / 5)) {
                break;
            }
            prevIndex = i;
        }
        return result;
    }

    public ArrayList<Rect> getDigitRegions() {
        return digitsRegions;
    }
}
