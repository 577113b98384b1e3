/*
 * Finds the largest or smallest int in an array with a single linear scan.
 */
package org.jalmeno.yar.bloodpressurediary.util;

/**
 * Helpers over arrays of primitive values.
 */
public final class Primitives {

    private Primitives() {
        // empty
    }

    /**
     * The array must not be empty.
     */
    public static int max(int[] values) {
        // Seeding with the first element avoids a sentinel value; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        int max = values[0];
        for (int value : values) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * The array must not be empty.
     */
    public static int min(int[] values) {
        // Same scan as max; for example, [3, -1, 5] gives -1.
        int min = values[0];
        for (int value : values) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }
}
