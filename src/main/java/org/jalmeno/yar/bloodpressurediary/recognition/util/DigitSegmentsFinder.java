package org.jalmeno.yar.bloodpressurediary.recognition.util;

import java.util.ArrayList;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.math.IntRange;

/**
 * Defines which elements of a seven-segment digit are present in a region.
 * Horizontal segments are classified into three groups: top, middle and bottom.
 * Vertical segments are searched separately in the upper and the lower part
 * of the region, each giving a left and a right segment.
 * Segment width is determined from the region size.
 */
public class DigitSegmentsFinder {
    /**
     * Segment thickness in pixels. For a 30 wide, 60 high region it is width / 6 = 5. A region 15
     * wide and 60 high counts as narrow, giving height / 10 = 6.
     */
    private final int segmentWight;
    private final boolean[] verticalSegments;
    //{top, center, bottom}
    private boolean[] horizontalSegments;
    /**
     * -1 means the center segment has not been located.
     */
    private int mediumSegmentStart = -1;
    private Rect hostRegion;

    public DigitSegmentsFinder(final boolean[][] rectangle, final Rect region) {
        hostRegion = region;
        // Computed from the region as passed in, before findHorizontalSegments narrows hostRegion.
        segmentWight = isHostRegionWidthTooSmall() ? (hostRegion.bottom - hostRegion.top) / 10 :
                (hostRegion.right - hostRegion.left) / 6;
        // Must run first: it sets mediumSegmentStart and narrows hostRegion, and both bound the
        // two vertical histograms below.
        findHorizontalSegments(rectangle);
        boolean[] leftSegmentPresence = findVerticalSegments(
                new Histogram(rectangle, false, new Rect(hostRegion.left, hostRegion.top, hostRegion.right, mediumSegmentStart)).getHistogramArray());
        boolean[] rightSegmentPresence = findVerticalSegments(
                new Histogram(rectangle, false, new Rect(hostRegion.left, mediumSegmentStart, hostRegion.right, hostRegion.bottom)).getHistogramArray());
        // Order: upper left, upper right, lower left, lower right.
        verticalSegments = ArrayUtils.addAll(leftSegmentPresence, rightSegmentPresence);
    }

    private void findHorizontalSegments(final boolean[][] region) {
        final Histogram histogram = new Histogram(region, true, hostRegion);
        final ArrayList<Integer> stringsIndices =
                IntArrayUtil.indicesOfElementsGreaterThan(histogram.getHistogramArray(), 25);
        int[] histogramArray =
                reduceHorizontalHistogramArray(histogram.getHistogramArray(),
                        stringsIndices.get(0), stringsIndices.get(stringsIndices.size() - 1));
        // Only the field updates made by stripHistogram take effect here; the array checked below
        // is the one from before stripping.
        stripHistogram(histogramArray);
        if (mediumSegmentStart == -1) {
            //on that occasion we cant determine center segment location, so assume that it
            //placed in image center
            mediumSegmentStart = Math.max(hostRegion.top, (histogramArray.length - segmentWight) / 2);
        }
        if (horizontalSegments == null) {
            determineHorizontalSegmentsPresence(histogramArray);
        }
    }

    /**
     * A segment is considered present when the histogram average over its area exceeds 102.5.
     */
    private void determineHorizontalSegmentsPresence(final int[] histogramArray) {
        horizontalSegments = new boolean[]{
                IntArrayUtil.average(histogramArray, 0,
                        Math.min(segmentWight, histogramArray.length)) > 102.5,
                IntArrayUtil.average(histogramArray, mediumSegmentStart,
                        Math.min(mediumSegmentStart + segmentWight,
                                histogramArray.length)) > 102.5,
                IntArrayUtil.average(histogramArray,
                        Math.max(histogramArray.length - segmentWight, 0),
                        histogramArray.length) > 102.5};
    }


    private int[] reduceHorizontalHistogramArray(final int[] histogramArray,
                                                 final int startIndexInclusive, final int endIndexInclusive) {
        // Every call narrows hostRegion as a side effect.
        hostRegion = new Rect(hostRegion.left, startIndexInclusive, hostRegion.right, endIndexInclusive);
        // ArrayUtils.subarray excludes the end index; the callers below pass subEnd + 1 for that
        // reason.
        return ArrayUtils.subarray(histogramArray,
                startIndexInclusive, endIndexInclusive);
    }

    /**
     * Thresholds the histogram at 153.5 to locate segments
     * and cuts the histogram to the area they occupy.
     */

    private int[] stripHistogram(final int[] histogram) {
        int[] histogramArray = histogram;
        boolean[] threshedHistogram = threshHistogram(histogramArray, 153.5);
        // Narrow regions are left unstripped.
        if (!isHostRegionWidthTooSmall() && ArrayUtils.contains(threshedHistogram, true)) {
            final ArrayList<Integer> segmentsLocations = BooleanArrayUtil.indicesOfTrueValues(threshedHistogram);
            final ArrayList<IntRange> breaks = ArrayIndicesUtil.findBreaks(segmentsLocations);
            histogramArray = breaks.isEmpty() ? stripHistogramWithoutBreaks(segmentsLocations, histogramArray) :
                    stripHistogramWithBreaks(breaks, histogramArray);
        }
        return histogramArray;
    }

    private int[] stripHistogramWithBreaks(final ArrayList<IntRange> breaks, final int[] histogramArray) {
        int subStart = 0;
        int subEnd = histogramArray.length - 1;
        // Keeps a margin of one segment above the first break, but only when that margin starts
        // within the top third.
        if (breaks.get(0).getMinimumInteger() - (segmentWight) < histogramArray.length / 3) {
            subStart = Math.max(0, breaks.get(0).getMinimumInteger() - (segmentWight));
        }
        if (breaks.get(breaks.size() - 1).getMaximumInteger() +
                (segmentWight) > (histogramArray.length / 3) * 2) {
            subEnd =
                    Math.min(histogramArray.length - 1, (breaks.get(breaks.size() - 1).getMaximumInteger() + (segmentWight)));
        }
        return reduceHorizontalHistogramArray(histogramArray, subStart, subEnd + 1);
    }


    private int[] stripHistogramWithoutBreaks(final ArrayList<Integer> segmentsLocations,
                                              final int[] histogramArray) {
        int subStart = 0;
        int subEnd = histogramArray.length - 1;
        // One band in the middle half is read as a lone center segment. The presence flags set
        // here stop the later general check.
        if (isSegmentLocatesInCenter(segmentsLocations, histogramArray.length)) {
            subStart = findCenterSegmentStartPosition(segmentsLocations, histogramArray);
            final int lastSegmentLocation = segmentsLocations.get(segmentsLocations.size() - 1);
            // Mirrors the cut around the band, limited to the array end.
            subEnd = Math.min(subEnd, segmentsLocations.get(0) + lastSegmentLocation - subStart);
            mediumSegmentStart = segmentsLocations.get(0);
            horizontalSegments = new boolean[]{false, true, false};
        }
        if (segmentsLocations.get(0) < histogramArray.length / 4) {
            subStart = segmentsLocations.get(0);
        }
        if (segmentsLocations.get(segmentsLocations.size() - 1) > (histogramArray.length / 4) * 3) {
            subEnd = segmentsLocations.get(segmentsLocations.size() - 1);
        }
        return reduceHorizontalHistogramArray(histogramArray,
                subStart, subEnd + 1);
    }


    /**
     * Moves up from the first segment location and returns the first position
     * where the histogram average drops below 102.5, or segmentWight / 2 if there is none.
     */
    private int findCenterSegmentStartPosition(final ArrayList<Integer> segmentsLocations,
                                               final int[] histogramArray) {
        // Windows are centred on i and are segmentWight wide; stopping at segmentWight / 2 keeps
        // the window start at 0 or above.
        for (int i = segmentsLocations.get(0) - (segmentWight / 2); i > (segmentWight / 2); i--) {
            if (IntArrayUtil.average(histogramArray, i - (segmentWight / 2), (segmentWight / 2) + i) <
                    102.5) {
                return i;
            }
        }
        return segmentWight / 2;
    }

    /**
     * Marks positions where the histogram average over a segment width exceeds the given value.
     */
    private boolean[] threshHistogram(final int[] histogramArray,
                                      final double expectedValue) {
        boolean[] threshedHistogram = new boolean[histogramArray.length];
        // Positions within half a segment of either end stay false.
        for (int i = (segmentWight / 2); i < histogramArray.length - (segmentWight / 2); i++) {
            // The truncating cast makes this true only for averages of at least 154.
            threshedHistogram[i] = (int) IntArrayUtil.average(histogramArray, i - (segmentWight / 2),
                    (segmentWight / 2) + i) > expectedValue;
        }
        return threshedHistogram;
    }

    /**
     * Returns <code>true</code> if the first and the last segment locations
     * both lie within the middle half of the area.
     */
    private static boolean isSegmentLocatesInCenter(final ArrayList<Integer> segmentLocation,
                                                    final int areaSize) {
        // The bounds use integer division: with areaSize 40 both ends must lie strictly between 10
        // and 30.
        return segmentLocation.get(0) > areaSize / 4 && segmentLocation.get(0) < (areaSize / 4) * 3 &&
                segmentLocation.get(segmentLocation.size() - 1) > areaSize / 4 &&
                segmentLocation.get(segmentLocation.size() - 1) < (areaSize / 4) * 3;
    }

    private boolean[] findVerticalSegments(final int[] histogramArray) {
        boolean[] verticalSegments = new boolean[2];
        boolean[] threshedHistogram = threshHistogram(histogramArray, 153.5);
        if (ArrayUtils.contains(threshedHistogram, true)) {
            ArrayList<Integer> segmentsLocations = BooleanArrayUtil.indicesOfTrueValues(threshedHistogram);
            ArrayList<IntRange> breaks = ArrayIndicesUtil.findBreaks(segmentsLocations);
            if (breaks.isEmpty()) {
                // A single unbroken band counts as the left segment if it starts in the left half.
                if (segmentsLocations.get(0) < threshedHistogram.length / 2) {
                    verticalSegments[0] = true;
                } else {
                    verticalSegments[1] = true;
                }
            } else {
                verticalSegments = findSegmentsBetweenBreaks(breaks, threshedHistogram.length);
            }
        }
        return verticalSegments;
    }

    /**
     * Decides from the positions of the first and the last break
     * whether the left and the right segments are present.
     */
    private boolean[] findSegmentsBetweenBreaks(final ArrayList<IntRange> breaks,
                                                final int histogramLength) {
        boolean[] verticalSegments = new boolean[2];
        if (breaks.get(0).getMinimumInteger() - (segmentWight / 2) > 0 && breaks.get(0).getMinimumInteger() - (segmentWight / 2) < histogramLength / 2 ||
                breaks.get(0).getMaximumInteger() + (segmentWight / 2) < histogramLength / 2) {
            verticalSegments[0] = true;

        }
        if (breaks.get(breaks.size() - 1).getMaximumInteger() + (segmentWight / 2) < histogramLength - 1 && breaks.get(breaks.size() - 1).getMaximumInteger() + (segmentWight / 2) > histogramLength / 2 ||
                breaks.get(breaks.size() - 1).getMinimumInteger() - (segmentWight / 2) > histogramLength / 2) {
            verticalSegments[1] = true;
        }
        return verticalSegments;
    }

    /**
     * Returns <code>true</code> if the region is less than a third as wide as it is high.
     */
    private boolean isHostRegionWidthTooSmall() {
        // A region 10 wide and 40 high gives 30 < 40, so it is too narrow.
        return ((hostRegion.right - hostRegion.left) * 3) < hostRegion.bottom - hostRegion.top;
    }

    public boolean isHostRegionForOne() {
        return isHostRegionWidthTooSmall();
    }


    /**
     * Left and right segment presence of the upper part followed by those of the lower part.
     */
    public boolean[] getVerticalSegments() {
        return verticalSegments;
    }

    /**
     * Presence of the top, center and bottom segments.
     */
    public boolean[] getHorizontalSegments() {
        return horizontalSegments;
    }

}
