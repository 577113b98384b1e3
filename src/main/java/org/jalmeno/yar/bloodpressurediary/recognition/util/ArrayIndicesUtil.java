package org.jalmeno.yar.bloodpressurediary.recognition.util;

import java.util.ArrayList;

import org.apache.commons.lang.math.IntRange;

/**
 * The class uses regular indices arrays like [1, 3, 7]
 * and deals with IntRanges meaning sequence of continuous indices.
 * This sequences are divided by breaks like [0, 2][4, 6][8, 11].
 *
 */
public final class ArrayIndicesUtil {

    private ArrayIndicesUtil() {
    }

    /**
     Returns breaks sizes:
     if there are intervals in ranges
     then wights = [upper bound - lover bound].
     @param ranges array of bounds of numbers ranges
     @return weights array.
     */
    public static int[] getWights(ArrayList<IntRange> ranges) {
        // For a break [3, 7] from findBreaks the weight is 4, though only rows 4, 5 and 6 are
        // missing.
        int[] wightArray = new int[ranges.size()];
        for (int i = 0; i < ranges.size(); i++) {
            wightArray[i] = ranges.get(i).getMaximumInteger() - ranges.get(i).getMinimumInteger();
        }
        return wightArray;
    }

    /**
     * Given a sorted array of indices, returns the breaks between them,
     * plus the range [0, indices[0] - 1] before the first index
     * and the range [indices[last] + 1, originArrayLength - 1] after the last one
     * when they are not empty.
     *
     * @param originArrayLength length of the array the indices belong to
     */
    public static ArrayList<IntRange> findBreaks(ArrayList<Integer> indices, int originArrayLength) {
        ArrayList<IntRange> breaks;
        if (indices.isEmpty()) {
            breaks = new ArrayList<IntRange>();
        } else {
            // Inner breaks include both neighbouring indices, while the outer ranges below exclude
            // the indices. Indices [2, 3, 7] with length 10 give [0, 1], [3, 7], [8, 9].
            breaks = findBreaks(indices);
            if (indices.get(0) != 0) {
                // Inserted at the front so the ranges stay in ascending order.
                breaks.add(0, new IntRange(0, indices.get(0) - 1));
            }
            if (indices.get(indices.size() - 1) != originArrayLength - 1) {
                breaks.add(new IntRange(indices.get(indices.size() - 1) + 1, originArrayLength - 1));
            }
        }
        return breaks;
    }

    /**
     * Given a sorted array of indices, returns ranges [previous, current]
     * for every pair of neighbouring indices that are not adjacent.
     */
    public static ArrayList<IntRange> findBreaks(ArrayList<Integer> indices) {
        // Empty input, or indices that are all adjacent, give an empty list. Duplicates and
        // descending steps produce no break.
        ArrayList<IntRange> breaks = new ArrayList<IntRange>();
        if (!indices.isEmpty()) {
            int previousIndex = indices.get(0);
            for (Integer currentIndex : indices) {
                if (currentIndex - previousIndex > 1) {
                    breaks.add(new IntRange(previousIndex, (int) currentIndex));
                }
                previousIndex = currentIndex;
            }
        }
        return breaks;
    }

    /**
     * Returns sublist of IntRange array.
     * The method throws out elements from peakRanges whose positions do not occur in indices.
     *
     * @param peakRanges  ranges which must be sublisted.
     * @param indices positions of the ranges to keep
     */
    public static ArrayList<IntRange> sublist(ArrayList<IntRange> peakRanges, ArrayList<Integer> indices) {
        ArrayList<IntRange> result = new ArrayList<IntRange>();
        // The result keeps the order of peakRanges, and a position repeated in indices is still
        // taken once. contains is linear, so the cost is size times indices size.
        for (int index = 0; index < peakRanges.size(); index++) {
            if (indices.contains(index)) {
                result.add(peakRanges.get(index));
            }
        }
        return result;
    }
}
