/*
 * Static helper that turns a boolean mask into the list of positions where it is true.
 */
package org.jalmeno.yar.bloodpressurediary.recognition.util;

import java.util.ArrayList;

/**
 * Container class with methods to perform some common operations on boolean arrays.
 */
public final class BooleanArrayUtil {
    /** Private constructor prevents class instantiating. */
    private BooleanArrayUtil() {
    }

    /**
     * Returns the indices of the true elements in ascending order, e.g. [false, true, true, false,
     * true] gives [1, 2, 4].
     *
     * @param array input array
     * @return indices of true values
     */
    public static ArrayList<Integer> indicesOfTrueValues(boolean[] array) {
        ArrayList<Integer> indices = new ArrayList<Integer>();
        // Boxed indices are added in scan order, so the list is ascending; an empty or all-false
        // array gives an empty list.
        for (int i = 0; i < array.length; i++) {
            if (array[i]) {
                indices.add(i);
            }
        }
        return indices;
    }
}
