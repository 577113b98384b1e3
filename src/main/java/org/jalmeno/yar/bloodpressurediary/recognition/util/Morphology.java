/*
 * Binary morphology on boolean images indexed [row][column]: erode marks a pixel when every true
 * mask cell covers a true pixel, dilate stamps the mask around each true pixel, and open stamps it
 * only where it fits entirely, which amounts to erosion followed by dilation. Each mask is
 * anchored at row (rows-1)/2 and column (cols-1)/2. Results are newly allocated arrays of the
 * input's size, and getSquareMask and getInclineMask build masks for these calls.
 */
package org.jalmeno.yar.bloodpressurediary.recognition.util;

import java.lang.reflect.Array;

public final class Morphology {

    private Morphology() {
    }

    public static boolean[][] erode(boolean[][] initialImage, boolean[][] mask) {
        int[] dimensions = {initialImage.length, initialImage[0].length};
        boolean[][] resultImage = (boolean[][]) Array.newInstance(boolean.class, dimensions);
        // For an even size the anchor sits above or left of centre: a 4-row mask gives topOffset 1
        // and bottomOffset 2.
        int topOffset = (mask.length - 1) / 2;
        int leftOffset = (mask[0].length - 1) / 2;
        int bottomOffset = mask.length - topOffset - 1;
        int rightOffset = mask[0].length - leftOffset - 1;
        // Only anchor positions where the whole mask fits inside the image are tested, so border
        // bands as wide as the four offsets stay false.
        for (int i = topOffset; i < initialImage.length - bottomOffset; i++)
            for (int j = leftOffset; j < initialImage[0].length - rightOffset; j++)
                resultImage[i][j] = isMaskApplied(initialImage, mask, i, j);
        return resultImage;
    }

    /**
     * Returns false at the first true mask cell over a false pixel, and a mask with no true cells
     * gives true. No bounds are checked, so the mask must fit around the centre.
     */
    private static boolean isMaskApplied(boolean[][] matrix, boolean[][] mask,
                                         int vCenter, int hCenter) {
        boolean result = false;
        int topOffset = vCenter - (mask.length - 1) / 2;
        int leftOffset = hCenter - (mask[0].length - 1) / 2;
        for (int i = 0; i < mask.length; i++)
            for (int j = 0; j < mask[0].length; j++)
                if (mask[i][j])
                    if (!matrix[topOffset + i][leftOffset + j])
                        return result;
        return true;
    }

    public static boolean[][] dilate(boolean[][] initialImage, boolean[][] mask) {
        int[] dimensions = {initialImage.length, initialImage[0].length};
        boolean[][] resultImage = (boolean[][]) Array.newInstance(boolean.class, dimensions);
        for (int i = 0; i < initialImage.length; i++)
            for (int j = 0; j < initialImage[0].length; j++)
                if (initialImage[i][j])
                    resultImage = overlayMask(resultImage, mask, i, j);
        return resultImage;
    }

    private static boolean[][] overlayMask(boolean[][] initialMatrix, boolean[][] mask,
                                           int vCenter, int hCenter) {
        // clone copies only the outer array, so the rows are shared and the marks also land in
        // initialMatrix; callers use the returned array.
        boolean[][] resultMatrix = initialMatrix.clone();
        int topOffset = vCenter - (mask.length - 1) / 2;
        int leftOffset = hCenter - (mask[0].length - 1) / 2;
        for (int i = 0; i < mask.length; i++)
            for (int j = 0; j < mask[0].length; j++)
                if (mask[i][j] && (topOffset + i >= 0) && (leftOffset + j >= 0)
                        && (topOffset + i < initialMatrix.length)
                        && (leftOffset + j < initialMatrix[0].length))
                    resultMatrix[topOffset + i][leftOffset + j] = true;

        return resultMatrix;
    }

    public static boolean[][] open(boolean[][] initialImage, boolean[][] mask) {
        int[] dimensions = {initialImage.length, initialImage[0].length};
        boolean[][] resultImage = (boolean[][]) Array.newInstance(boolean.class, dimensions);
        int topOffset = (mask.length - 1) / 2;
        int leftOffset = (mask[0].length - 1) / 2;
        int bottomOffset = mask.length - topOffset - 1;
        int rightOffset = mask[0].length - leftOffset - 1;
        for (int i = topOffset; i < initialImage.length - bottomOffset; i++)
            for (int j = leftOffset; j < initialImage[0].length - rightOffset; j++)
                if (isMaskApplied(initialImage, mask, i, j))
                    resultImage = overlayMask(resultImage, mask, i, j);
        return resultImage;
    }

    public static boolean[][] getSquareMask(int height, int width) {
        int[] dimensions = {height, width};
        boolean[][] mask = (boolean[][]) Array.newInstance(boolean.class, dimensions);
        for (int i = 0; i < mask.length; i++)
            for (int j = 0; j < mask[0].length; j++)
                mask[i][j] = true;
        return mask;
    }

    /**
     * Builds two columns. With isFirstTrue, column 0 is true in rows 1 to rowWithTrueElements and
     * column 1 from rowWithTrueElements to the last row; otherwise the columns swap. Example:
     * height 5 and row 2 give column 0 rows 1-2 and column 1 rows 2-4. rowWithTrueElements must be
     * below height.
     */
    public static boolean[][] getInclineMask(int height, int rowWithTrueElements, boolean isFirstTrue) {
        int[] dimensions = {height, 2};
        boolean[][] mask = (boolean[][]) Array.newInstance(boolean.class, dimensions);
        if (isFirstTrue) {
            setTrueElements(mask, 0, 1, rowWithTrueElements);
            setTrueElements(mask, 1, rowWithTrueElements, height - 1);
        } else {
            setTrueElements(mask, 1, 1, rowWithTrueElements);
            setTrueElements(mask, 0, rowWithTrueElements, height - 1);
        }
        return mask;
    }

    private static void setTrueElements(boolean[][] mask, int column, int first, int last) {
        for (int i = first; i <= last; i++)
            mask[i][column] = true;
    }

}
