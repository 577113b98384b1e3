package org.jalmeno.yar.bloodpressurediary.recognition.util;

import java.util.ArrayList;

import org.apache.commons.lang.math.IntRange;

/**
 * 
 * Container class with methods to perform some common operations on int arrays.
 * 
 */
public final class IntArrayUtil {
    /** Private constructor prevents class instantiating. */
    private IntArrayUtil() {
    }

    /**
     * Calculates the average of sub array.
     * 
     * @param array input array
     * @param beginIndexInclusive the begin index, inclusive
     * @param endIndexExclusive the ending index, exclusive
     * @return average
     */
    public static double average(int[] array, int beginIndexInclusive,
                                    int endIndexExclusive) {
        // The sum is kept in an int and divided in float, so the result has float precision: {1,
        // 2, 4} averages to about 2.3333333. An empty range gives a floating-point 0/0, which is
        // NaN rather than an exception.
        int average = 0;
        for (int i = beginIndexInclusive; i < endIndexExclusive; i++) {
            average += array[i];
        }
        return (float) average / (endIndexExclusive - beginIndexInclusive);
    }
    
    /**
     * Calculates the average of sub array.
     * 
     * @param array input array
     * @param range interval to calculate the average on
     * @return average
     */
    public static double average(int[] array, IntRange range) {
        // IntRange's maximum is inclusive, hence the +1. For example, a range of 2 to 5 averages
        // indices 2, 3, 4 and 5.
        return IntArrayUtil.average(
                array, range.getMinimumInteger(), range.getMaximumInteger() + 1);
    }

    /**
     * Calculates the average of an array.
     * 
     * @param array input array
     * @return average
     */
    public static double average(int[] array) {
        return IntArrayUtil.average(array, 0, array.length);
    }

    /**
     * Subtracts the second array from the first one, modifying the first one.
     * 
     * @param subtrahend integers to subtract from
     * @param minuend integers to subtract from the first operand
     */
    public static void subtract(int[] subtrahend, int[] minuend) {
        // The first array is changed in place. The second must be at least as long, and any extra
        // elements in it are ignored.
        for (int i = 0; i < subtrahend.length; i++) {
            subtrahend[i] -= minuend[i];
        }
    }
    
    /**
     * Returns index of the element with the maximum value in input array.
     * The first element of input array has  0 an index, 
     * throws IllegalArgumentException if input array is empty.
     * 
     * @param array input array
     * @return index of maximum element
     */
    public static int maxElementIndex(int[] array) {
        return maxElementIndex(array, 0, array.length);
    }
    
    /**
     * Returns index of the element with the maximum value in input array.
     * The first element of input array has  0 an index, 
     * throws IllegalArgumentException if input array is empty.
     * 
     * @param array input array
     * @param beginIndexInclusive the begin index, inclusive
     * @param endIndexExclusive the ending index, exclusive
     * @return index of maximum element
     */
    public static int maxElementIndex(int[] array, int beginIndexInclusive, int endIndexExclusive) {
        // Only an empty array is rejected. An empty range of a non-empty array returns
        // beginIndexInclusive without reading anything.
        if (array.length == 0) {
            throw new IllegalArgumentException("Input array cannot be empty");
        }
        int result = beginIndexInclusive;
        for (int i = beginIndexInclusive + 1; i < endIndexExclusive; i++) {
            // The comparison is strict, so ties keep the earliest index: {3, 7, 7} gives 1.
            if (array[i] > array[result]) {
                result = i;
            }
        }

        return result;
    }

    /**
     * Returns index of first element with greater than threshold value or -1 
     * if all elements are lower than threshold.
     * 
     * @param array input array
     * @param threshold value to compare elements of array with
     * @param beginIndexInclusive the begin index, inclusive
     * @param endIndexExclusive the ending index, exclusive
     * @return index
     */
    public static int indexOfFirstGreaterThan(int[] array, int threshold,
                                    int beginIndexInclusive, int endIndexExclusive) {
        for (int i = beginIndexInclusive; i < endIndexExclusive; i++) {
            // The comparison is strict, so -1 also results when every element equals the
            // threshold.
            if (array[i] > threshold) {
                return i;
            }
        }
        
        return -1;
    }

    /**
     * Returns index of last element with value greater than threshold, 
     * or -1 if all elements are lower than threshold.
     * 
     * @param array input array
     * @param threshold value to compare elements with
     * @param beginIndexInclusive the begin index, inclusive
     * @param endIndexExclusive the ending index, exclusive
     * @return index
     */
    public static int indexOfLastGreaterThan(int[] array, int threshold,
                                int beginIndexInclusive, int endIndexExclusive) {
        // The scan runs backwards, so the first hit is the last match.
        for (int i = endIndexExclusive - 1; i >= beginIndexInclusive; i--) {
            if (array[i] > threshold) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Searches for maximum value in array.
     * 
     * @param array input array
     * @return the maximum 
     */
    public static int max(int[] array) {
        // An empty array throws IllegalArgumentException from maxElementIndex.
        return array[IntArrayUtil.maxElementIndex(array, 0, array.length)];
    }

    /**
     * Searches for minimum value in array.
     * 
     * @param array input array
     * @param beginIndexInclusive the begin index, inclusive
     * @param endIndexExclusive the ending index, exclusive
     * @return the minimum value
     */
    public static int min(int[] array, int beginIndexInclusive, int endIndexExclusive) {
        // array[beginIndexInclusive] is read before the loop, so begin must be a valid index even
        // for an empty range. An empty range then returns that element.
        int min = array[beginIndexInclusive];
        for (int i = beginIndexInclusive + 1; i < endIndexExclusive; i++) {
            if (array[i] < min) {
                min = array[i];
            }
        }

        return min;
    }
    
    /**
     * Returns array of indices of elements greater than threshold.
     * 
     * @param array input array
     * @param threshold value to compare elements with
     * @return indices
     */
    public static ArrayList<Integer> indicesOfElementsGreaterThan(int[] array, int threshold) {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < array.length; i++) {
            if (array[i] > threshold) {
                indices.add(i);
            }
        }
        
        return indices;
    }
    
    /**
     * Returns array of indices of elements lower than threshold.
     * 
     * @param array input array
     * @param threshold value to compare elements with
     * @return indices
     */
    public static ArrayList<Integer> indicesOfElementsLowerThan(int[] array, int threshold) {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < array.length; i++) {
            if (array[i] < threshold) {
                indices.add(i);
            }
        }
        
        return indices;
    }
    
    /**
     * Returns indices of elements in range between bottom and top thresholds.
     * 
     * @param array input array
     * @param bottomThreshold bottom value
     * @param topThreshold top value
     * @return array of indices
     */
    public static ArrayList<Integer> indicesOfElementsInRange(int[] array, 
                                    int bottomThreshold, int topThreshold) {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < array.length; i++) {
            // Both bounds are exclusive: a bottom of 10 and a top of 20 keep values 11 through 19.
            if (array[i] > bottomThreshold && array[i] < topThreshold) {
                indices.add(i);
            }
        }
        
        return indices;
    }
}
