package org.jalmeno.yar.bloodpressurediary.recognition.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 
 * Provides methods for high-level image processing.
 * An image is represented as a 2-dimensional array where each element 
 * stands for the corresponding pixel and contains its color.
 * 
 */
public final class ImageUtil {
    /**
     * Private constructor prevents class instantiating.
     */
    private ImageUtil() {
    }

    /**
     * Resizes the image to the size specified. Uses bilinear interpolation.
     * 
     * @param image image to resize
     * @param scale an array containing the height and the width of the new image
     * @return resized image
     */
    public static int[][] resize(int[][] image, int[] scale) {
        // Both vectors hold one entry per output pixel in column-major order, at index column *
        // height + row. The first holds the source column coordinate and the second the source row
        // coordinate. reshape reads the result in this same order, so the two layouts must stay in
        // step.
        double[] firstLongVector = new double[scale[1] * scale[0]];
        double[] secondLongVector = new double[scale[1] * scale[0]];
        initializeLongVectors(firstLongVector, secondLongVector, image, scale);
        return interpolateImage(image, firstLongVector, secondLongVector, scale);
    }
    
    /**
     * Normalizes all color intensities in the image. Ignores low 1% and high 1%.
     * 
     * @param image image to normalize colors of
     * @return image with normalized colors
     */
    public static double[][] normalizeColors(int[][] image) {
        // Assumes a rectangular image with at least one row, where every row is as long as the
        // first.
        int[] dimensions = {image.length, image[0].length};
        double[][] resultImage = new double[dimensions[0]][dimensions[1]];
        
        // limits[0] is the low limit and limits[1] the high one. Pixels below the low limit keep
        // 0, and pixels at or above the high limit become 1 before scaling.
        int[] limits = findLimits(image);

        for (int i = 0; i < image.length; i++) {
            for (int j = 0; j < image[0].length; j++) {
                // This branch needs low <= value < high, so it only runs when high > low and the
                // divisor is never zero or negative. If both limits are equal, every pixel ends up
                // as 0 or 255.
                if (image[i][j] >= limits[0] && image[i][j] < limits[1]) {
                    // Example: with limits 20 and 220, pixel 120 gives 100 / 200 = 0.5, which the
                    // next loop turns into 127.5.
                    resultImage[i][j] += (double) (image[i][j] - limits[0])
                             / (limits[1] - limits[0]);
                }
                if (image[i][j] >= limits[1]) {
                    resultImage[i][j]++;
                }
            }
        }

        // Scaling is a separate pass, and the values stay doubles without rounding.
        for (int i = 0; i < image.length; i++) {
            for (int j = 0; j < image[0].length; j++) {
                resultImage[i][j] *= 255;
            }
        }

        return resultImage;
    }
    
    /**
     * Finds the lowest and highest color intensities (ignores low 1% and high 1%).
     * 
     * @param plane image to calculate limits of
     * @return  an array of 2 integers - low limit and high limit
     */
    private static int[] findLimits(int[][] plane) {
        // The expected sum is 1% of the pixel count. A 100 x 50 image gives 50.0, so findLowLimit
        // reads sorted index 51 and findUpperLimit reads index 5000 - 51 = 4949. A single-pixel
        // image makes the low index 1, which is outside the sorted array.
        int[] sortedImage = sortMatrix(plane);
        int[] limits = {
                findLowLimit(plane.length * 0.01 * plane[0].length, sortedImage),
                findUpperLimit(plane.length * 0.01 * plane[0].length, sortedImage)};
        return limits;
    }
    
    /**
     * Converts 2-dimensional array to 1-dimensional array, 
     * then sorts it in increasing order and returns it.
     * 
     * @param matrix 2-dimensional array
     * @return 1-dimensional array containing all elements of the input array
     */
    private static int[] sortMatrix(int[][] matrix) {
        // Each row is copied to offset rowLength * i, which assumes every row has the length of
        // row 0.
        int[] sortedMatrix = new int[matrix.length * matrix[0].length];
        for (int i = 0; i < matrix.length; i++) {
            System.arraycopy(
                    matrix[i], 0, sortedMatrix, matrix[i].length * i, matrix[i].length);
        }
        // findLowLimit and findUpperLimit index into this ascending order.
        Arrays.sort(sortedMatrix);
        return sortedMatrix;
    }
    
    /**
     * Finds a value in a sorted array so that the sum of elements that are greater than it 
     * won't differ many from expectedSum. 
     * The array must be sorted in a way that the greatest elements are at the end of the array. 
     * 
     * @param expectedSum expected value of sum
     * @param sortedArray sorted array of integers
     * @return  lower limit of the array so that the sum of elements 
     *          that are greater than the limit won't differ many from expectedSum
     */
    private static int findUpperLimit(double expectedSum, int[] sortedArray) {
        // Counts from the end: 5000 values and an expectedSum of 50.0 read index 5000 - 51 = 4949.
        int low = sortedArray[sortedArray.length - (int) Math.round(1 + expectedSum)];
        int possibleLow = -1;
        int i = sortedArray.length - 1;
        // -1 marks that there is no candidate. Only a non-negative value below low can become one.
        if (i >= 0 && sortedArray[i] < low) {
            possibleLow = sortedArray[i];
        }
        // If possibleLow is still -1, the sums are not compared and low is returned unchanged.
        if (possibleLow >= 0 && (calculateSumOfUpperElements(sortedArray, possibleLow) - expectedSum) 
                    < (expectedSum - calculateSumOfUpperElements(sortedArray, low))) {
            low = possibleLow;
        }
        return low;
    }
    
    /**
     * Calculates the sum of all elements in sortedArray that are greater than low.
     * 
     * @param sortedArray sorted array of integers
     * @param low level to calculate the sum from
     * @return the sum of elements in sortedArray that are greater than low
     */
    private static int calculateSumOfUpperElements(int[] sortedArray, int low) {
        int sum = 0;
        for (int element : sortedArray) {
            // The comparison is strict, so elements equal to low are left out of the sum.
            if (element > low) {
                sum += element;
            }
        }
        return sum;
    }
    
    /**
     * Finds a value in a sorted array so that the sum of elements that are less than it
     * won't differ many from expectedSum. 
     * The array must be sorted in a way that the least elements are at the beginning of the array. 
     * 
     * @param expectedSum expected value of sum
     * @param sortedArray sorted array of integers
     * @return  the upper limit of the array so that the sum of elements 
     *          that are less than the limit won't differ many from expectedSum
     */
    private static int findLowLimit(double expectedSum, int[] sortedArray) {
        // Reads index round(1 + expectedSum) from the start, e.g. 51 for an expectedSum of 50.0.
        // An array that has no element at that index throws ArrayIndexOutOfBoundsException.
        int high = sortedArray[(int) Math.round(1 + expectedSum)];
        // -1 marks that there is no candidate, and a replacement is only weighed when possibleHigh
        // is non-negative.
        int possibleHigh = -1;
        if (0 < sortedArray.length) {
            int element = sortedArray[0];
            if (element > high) {
                possibleHigh = element;
            }
        }
        if (possibleHigh >= 0 && (calculateSumOfLowerElements(sortedArray, possibleHigh) - expectedSum) 
                    < (expectedSum - calculateSumOfLowerElements(sortedArray, high))) {
            high = possibleHigh;
        }
        return high;
    }
    
    /**
     * Calculates the sum of all elements in sortedArray that are less than high.
     * 
     * @param sortedArray sorted array of integers
     * @param high level to calculate the sum to
     * @return the sum of elements in sortedArray that are less than high
     */
    private static int calculateSumOfLowerElements(int[] sortedArray, int high) {
        int sum = 0;
        for (int element : sortedArray) {
            // The comparison is strict, so elements equal to high are left out of the sum.
            if (element < high) {
                sum += element;
            }
        }
        return sum;
    }
    
    /**
     * Fills the two arrays (in 1 dimension) with given size with data 
     * that is used for interpolation.
     * 
     * @param firstLongVector array to fill with x's of the resulted image
     * @param secondLongVector array to fill with y's of the resulted image
     * @param image input image
     * @param scale size of the resulted image
     */
    private static void initializeLongVectors(
                double[] firstLongVector, double[] secondLongVector, 
                int[][] image, int[] scale) {
        // Output columns are spread evenly from 1 to width - 1 on the source axis, and output rows
        // from 1 to height - 1. For example, a source width of 5 resized to 3 columns gives 1, 2.5
        // and 4.
        double[] firstVector = createLinearVector(1, image[0].length, scale[1]);
        double[] secondVector = createLinearVector(1, image.length, scale[0]);
        
        for (int i = 0; i < firstVector.length; i++) {
            for (int j = 0; j < secondVector.length; j++) {
                // Each column coordinate is repeated once per output row.
                firstLongVector[secondVector.length * i + j] = firstVector[i];
            }
        }
        for (int i = 0; i < firstVector.length; i++) {
            // The row coordinates repeat as a whole block for every output column.
            System.arraycopy(secondVector, 0, secondLongVector, secondVector.length * i, secondVector.length);
        }
    }
    
    /**
     * Performs interpolation of the image different size.
     * 
     * @param image input array of integers
     * @param firstLongVector intermediate result array for lines 
     * @param secondLongVector intermediate result array for columns 
     * @param scale   size of the resulted image
     * @return scaled image
     */
    private static int[][] interpolateImage(int[][] image, 
            double[] firstLongVector, double[] secondLongVector, 
            int[] scale) {
        // Source grid positions use the same 1 to length - 1 span as the output positions, so the
        // ends of the source line up with the ends of the output.
        double[] firstVector = createLinearVector(1, image[0].length, image[0].length);
        double[] secondVector = createLinearVector(1, image.length, image.length);
        
        // length - 2 breakpoints run from 2 to length - 2. For each output pixel the lookup counts
        // how many breakpoints lie at or below it, which gives a cell index from 0 to length - 2.
        // A source with fewer than 2 columns or rows gives a negative length here, and the array
        // allocation throws NegativeArraySizeException.
        int[] firstSet = lookupIndexes(
                createLinearVector(2, firstVector.length - 1, firstVector.length - 2), firstLongVector);
        int[] secondSet = lookupIndexes(
                createLinearVector(2, secondVector.length - 1, secondVector.length - 2), secondLongVector);

        // The coefficients are indexed [k][row cell][column cell].
        int[][][] coefficients = initializeCoefficients(image);
        double[] firstScale = initializeScale(firstSet, firstLongVector, firstVector);
        double[] secondScale = initializeScale(secondSet, secondLongVector, secondVector);
        
        double[] result = new double[firstScale.length];
        for (int i = 0; i < result.length; i++) {
            // This is the bilinear form a0 + a1*tx + a2*ty + a3*tx*ty. tx is the fractional column
            // position within the cell and ty the fractional row position.
            result[i] = coefficients[0][secondSet[i]][firstSet[i]] +
                    coefficients[1][secondSet[i]][firstSet[i]] * firstScale[i] +
                    coefficients[2][secondSet[i]][firstSet[i]] * secondScale[i] +
                    coefficients[3][secondSet[i]][firstSet[i]] * firstScale[i] * secondScale[i];
        }
        
        // The result is in column-major order, the same order as the long vectors.
        return reshape(result, scale[0], scale[1]);
    }
    
    /**
     * Finds the elements' indexes by merging and sorting both vectors.
     * 
     * @param firstVector sorted vector of numbers that are searched indexes of
     * @param secondVector unsorted vector of numbers that have to be indexed in 1st vector
     * @return  unsorted array of indexes 
     *          which correspond to the second vector's elements positions in vector
     */
    private static int[] lookupIndexes(double[] firstVector, double[] secondVector) {
        // After sorting, each row is {original index, value}, ordered by value.
        double[][] vector = sortVectors(firstVector, secondVector);
        // findValues overwrites column 1 with counts and restores the original order, so the rows
        // from firstVector.length on belong to secondVector again.
        findValues(firstVector.length, vector);
        
        int[] foundIndexes = new int[secondVector.length];
        for (int i = 0; i < secondVector.length; i++) {
            // This is the number of first-vector values at or below this value. Equal values are
            // counted because the sort is stable and first-vector rows come first.
            foundIndexes[i] = (int) vector[firstVector.length + i][1];
        }

        return foundIndexes;
    }
    
    /**
     * Gives every element of first line column the number of 
     * the element in second line that is greater than it. 
     * 
     * @param selectedSize    length of the first vector
     * @param vector           vector containing 2 sorted vectors 
     */
    private static void findValues(double selectedSize, double[][] vector) {
        for (int i = 0; i < vector.length; i++) {
            // Only rows whose original index is below selectedSize belong to the first vector, and
            // only those are counted. Because the rows are in value order here, the running sum at
            // any row is the number of first-vector values up to that point.
            if (vector[i][0] < selectedSize) {
                vector[i][1] = 1;
            } else {
                vector[i][1] = 0;
            }
        }
        int sum = 0;
        for (int i = 0; i < vector.length; i++) {
            if (vector[i][1] == 1) {
                sum++;
            }
            vector[i][1] = sum;
        }
        // Sorting back by original index undoes the value order, and since the indexes are unique
        // the order is fully determined.
        Arrays.sort(vector, new Comparator<double[]>() {
            public int compare(double[] el1, double[] el2) {
                return Double.compare(el1[0], el2[0]);
            }
        });
    }
    
    /**
     * Merges 2 vectors in a new 2-dimensional array and sorts it by the values.
     * 1st column is the original index, 2nd - the value used as the sorting key.
     * 
     * @param firstVector  the first column   
     * @param secondVector the second column
     * @return merged vector
     */
    private static double[][] sortVectors(double[] firstVector, double[] secondVector) {
        int[] dimensions = {firstVector.length + secondVector.length, 2};
        double[][] vector = new double[dimensions[0]][dimensions[1]];
        for (int i = 0; i < firstVector.length; i++) {
            // Second-vector rows get indexes after the first vector's, so the two can be told
            // apart after sorting.
            vector[i][1] = firstVector[i];
            vector[i][0] = i;
        }
        for (int i = 0; i < secondVector.length; i++) {
            vector[firstVector.length + i][1] = secondVector[i];
            vector[firstVector.length + i][0] = firstVector.length + i;
        }
        // Arrays.sort on objects is stable, so equal values keep first-vector rows ahead of
        // second-vector rows.
        Arrays.sort(vector, new Comparator<double[]>() {
            public int compare(double[] el1, double[] el2) {
                return Double.compare(el1[1], el2[1]);
            }
        });
        return vector;
    }
    
    /**
     * Creates a vector where values go evenly from firstValue to lastValue - 1, 
     * the number of elements is length of the vector.
     * 
     * @param firstValue lower border of the vector
     * @param lastValue upper border of the vector
     * @param length    length of the vector
     * @return calculated vector
     */
    private static double[] createLinearVector(int firstValue, int lastValue, int length) {
        // Values go from firstValue to lastValue - 1, e.g. (1, 5, 3) gives 1, 2.5 and 4. A length
        // of 1 returns only firstValue, a length of 0 returns an empty array, and a negative
        // length throws NegativeArraySizeException.
        double[] vector = new double[length];
        if (length == 1) {
            vector[0] = firstValue;
        } else {
            for (int i = 0; i < vector.length; i++) {
                // The step is computed in float before it is widened, so the entries carry only
                // float precision.
                vector[i] = firstValue + 
                        (float) ((lastValue - firstValue - 1) * i) / (length - 1);
            }
        }
        return vector;
    }
    
    /**
     * Initializes coefficients for interpolation.
     * 
     * @param image input array of integers
     * @return array of coefficients (1st index is the coefficient number, 2d and 3d - 
     *          coordinates of resulted element 
     */
    private static int[][][] initializeCoefficients(int[][] image) {
        int[] dimensions = new int[3];
        dimensions[0] = 4;
        dimensions[1] = image.length - 1;
        dimensions[2] = image[0].length - 1;
        
        // copySubmatrix replaces all four planes right away. Each plane is (height - 1) x (width -
        // 1), with one entry per cell.
        int[][][] coefficients = new int[dimensions[0]][dimensions[1]][dimensions[2]];
        coefficients[0] = copySubmatrix(image, 0, 0);
        coefficients[1] = copySubmatrix(image, 0, 1);
        coefficients[2] = copySubmatrix(image, 1, 0);
        coefficients[3] = copySubmatrix(image, 1, 1);
        // The order matters within each cell: planes 1 and 2 must already hold differences when
        // plane 3 subtracts them, which gives f11 - f10 - f01 + f00. Example: corners 10, 20 / 30,
        // 60 give a0 = 10, a1 = 10, a2 = 20 and a3 = 20, and these sum to 60 at the far corner.
        for (int i = 0; i < coefficients[0].length; i++) {
            for (int j = 0; j < coefficients[0][0].length; j++) {
                coefficients[1][i][j] -= coefficients[0][i][j];
                coefficients[2][i][j] -= coefficients[0][i][j];
                coefficients[3][i][j] -= 
                        coefficients[0][i][j] + coefficients[1][i][j] + coefficients[2][i][j];
            }
        }
        
        return coefficients;
    }
    
    /**
     * Copies a part of the matrix in a new array. The size of the part is the size of matrix 
     * minus 1 and iff it is at a top-left corner offset 0, 0.
     * 
     * @param image input matrix
     * @param xOffset row shift of the part to be copied to top-left corner
     * @param yOffset column shift of the part to be copied to top-left corner
     * @return copied part of the array
     */
    private static int[][] copySubmatrix(int[][] image, int xOffset, int yOffset) {
        int[] dimensions = new int[2];
        dimensions[0] = image.length - 1;
        dimensions[1] = image[0].length - 1;
        int[][] result = new int[dimensions[0]][dimensions[1]];
        // xOffset shifts rows and yOffset shifts columns. Offsets of 0 or 1 keep the copy inside
        // the image.
        for (int i = 0; i < image.length - 1; i++) {
            System.arraycopy(image[i + xOffset], yOffset, result[i], 0, image[0].length - 1);
        }
        return result;
    }
    
    /**
     * Initializes the array of relations of resulted element x and corresponding distances.
     * 
     * @param set           indexes of input elements
     * @param longVector    resulted point x's 
     * @param shortVector   x's of set in ascending order
     * @return array of relations (resulted x's - x of element with corresponding left index in set
     *      / x of element with right index in set - x of element with corresponding left index in set)
     */
    private static double[] initializeScale(int[] set, double[] longVector, double[] shortVector) {
        double[] scale = new double[set.length];
        for (int i = 0; i < set.length; i++) {
            // Gives the fraction of the way from the cell's left grid position to its right one: 0
            // at the left position and 1 at the right.
            scale[i] = (longVector[i] - shortVector[set[i]])
                    / (shortVector[set[i] + 1] - shortVector[set[i]]);
        }
        return scale;
    }    
    
    /**
     * Reshapes a 1-dimensional double array to a 2-dimensional integer one (column by column).
     * 
     * @param vector input vector
     * @param height height of the resulted array
     * @param width width of the resulted array
     * @return an array converted from input
     */
    private static int[][] reshape(double[] vector, int height, int width) {
        int[] dimensions = new int[2];
        dimensions[0] = height;
        dimensions[1] = width;
        int[][] resultMatrix = new int[dimensions[0]][dimensions[1]];
        int linearIndex = 0;
        // The outer loop runs over columns, so consecutive entries fill one column from top to
        // bottom.
        for (int j = 0; j < resultMatrix[0].length; j++) {
            for (int i = 0; i < resultMatrix.length; i++, linearIndex++) {
                // Math.round rounds halves up, and the values are not clamped to any colour range.
                resultMatrix[i][j] = (int) Math.round(vector[linearIndex]);
            }
        }
        
        return resultMatrix;
    }

    /**
     * Smoothes the image using gaussian kernel.
     * 
     * @param image  image to smooth
     * @param sigma  size of the gaussian of a kernel
     * @return a smoothed image
     */
    private static double[][] smooth(int[][] image, double sigma) {
        // The padding equals the filter's half length, so the filtered image comes back at the
        // input size.
        double[] filter = calculateFilter(sigma);
        double[][] paddedImage = padImage(image, sigma);

        return performFiltering(paddedImage, filter);
    }
    
    /**
     * Calculates 1-dimensional vector of filter kernel.
     * 
     * @param sigma size of the gaussian
     * @return 1d Gaussian
     */
    private static double[] calculateFilter(double sigma) {
        // The kernel reaches 3 sigma on each side. Sigma 1.0 gives a half length of 3 and 7 taps,
        // and sigma 1.2 gives ceil(3.6) = 4 and 9 taps.
        int halfFilterLength = (int) Math.ceil(3.0 * sigma);
        double[] filterVector = new double[2 * halfFilterLength + 1];
        double vectorSum = 0.0d;
        for (int i = 0; i < filterVector.length; i++) {
            // Math.pow(e, x) is e^x, so this is exp(-d^2 / (2 sigma^2)) at distance d from the
            // centre.
            filterVector[i] = Math.pow(Math.exp(1), 
                    -Math.pow(i - halfFilterLength, 2) / (2 * sigma * sigma));
            vectorSum += filterVector[i];
        }
        // Normalising to a sum of 1 leaves the brightness of flat areas unchanged.
        for (int i = 0; i < filterVector.length; i++) {
            filterVector[i] /= vectorSum;
        }
        return filterVector;
    }
    
    /**
     * Mirror the image for the borders not to be affected by filtering.
     * 
     * @param image  input image of color intensities
     * @param sigma  size of the gaussian of a kernel
     * @return padded image
     */
    private static double[][] padImage(int[][] image, double sigma) {
        int[] dimensions = new int[2];
        // This must match calculateFilter's half length. For example, 20 rows with sigma 1.0 pad
        // to 26, and a 7-tap filter brings them back to 26 - 7 + 1 = 20.
        int padding = (int) Math.ceil(3.0 * sigma);
        dimensions[0] = image.length + 2 * padding;
        dimensions[1] = image[0].length + 2 * padding;
        double[][] resultImage = new double[dimensions[0]][dimensions[1]];
        
        for (int i = 0; i < image.length; i++) {
            for (int j = 0; j < image[0].length; j++) {
                resultImage[i + padding][j + padding] = image[i][j];
            }
        }
        
        // The original values must already be in place, because the mirror copies read them.
        resultImage = addPaddings(resultImage, padding);
        return resultImage;
    }
    
    /**
     * Adds mirror paddings to the image
     * 
     * @param image     input image
     * @param padding   size of the padding
     * @return  padded image
     */
    private static double[][] addPaddings(double[][] image, int padding) {
        // Rows are padded first, and only in the original columns. The column pass that follows
        // runs over every row, so the corners are mirrored from rows that are already padded.
        for (int j = padding; j < image[0].length - padding; j++) {
            for (int i = 0; i < padding; i++) {
                // The mirror includes the edge pixel: with padding 3, rows 0, 1 and 2 take rows 5,
                // 4 and 3. The source stays inside the original only while the padding does not
                // exceed the row count, and the same holds for columns below.
                image[i][j] = image[2 * padding - 1 - i][j];
            }
            for (int i = image.length - padding; i < image.length; i++) {
                // Row length - padding takes the last original row, and the rows further out take
                // rows further in.
                image[i][j] = image[2 * (image.length - padding) - 1 - i][j];
            }
        }
        
        for (int i = 0; i < image.length; i++) {
            for (int j = 0; j < padding; j++) {
                image[i][j] = image[i][2 * padding - 1 - j];
            }
            for (int j = image[0].length - padding; j < image[0].length; j++) {
                image[i][j] = image[i][2 * (image[0].length - padding) - 1 - j];
            }
        }
        return image;
    }
    
    /**
     * Performs consecutive filtering downward and rightward.
     * 
     * @param paddedImage  padded image of color intensities
     * @param filterVector 1d Gaussian
     * @return filtered image
     */
    private static double[][] performFiltering(
            double[][] paddedImage, double[] filterVector) {
        // The output is the padded size minus the filter length plus 1 in each direction. That is
        // the original size when the padding is the half length.
        int[] dimensions = {paddedImage.length - filterVector.length + 1, 
                paddedImage[0].length - filterVector.length + 1};
        double[][] resultImage = new double[dimensions[0]][dimensions[1]];
        // For the current output column, this holds every padded row already filtered
        // horizontally. The second loop then filters it vertically, so the 2-D Gaussian is done as
        // two 1-D passes.
        double[] accumulator = new double[paddedImage.length];
        for (int j = 0; j < resultImage[0].length; j++) {
            for (int i = 0; i < paddedImage.length; i++) {
                accumulator[i] = calculateWeightSum(paddedImage[i], j, filterVector);
            }
            for (int i = 0; i < resultImage.length; i++) {
                resultImage[i][j] = calculateWeightSum(accumulator, i, filterVector);
            }
        }
        return resultImage;
    }
    
    /**
     * Calculates the weight sum of points using gaussian.
     * 
     * @param vector         vector to calculate the sum of
     * @param beginningIndex the first index of vector to weight
     * @param weights        vector of weights
     * @return weight sum
     */
    private static double calculateWeightSum(double[] vector, int beginningIndex, double[] weights) {
        double sum = 0.0d;
        // The weights are read backwards, as a convolution does, which gives the same result for
        // the symmetric Gaussian. The loop also stops at the end of vector, so a window running
        // past it is cut short.
        for (int i = weights.length - 1, j = beginningIndex; 
                i >= 0 && j < vector.length; 
                i--, j++) {
            sum += vector[j] * weights[i];
        }
        return sum;
    }

    /**
     * Performs a Canny edge detection method.
     * 
     * @param image input color intensities
     * @param sigma standard deviation for Gaussian kernel
     * @return the edges of the image
     */
    public static boolean[][] findEdge(int[][] image, double sigma) {
        // The steps run in order: smoothing, central differences, magnitude and direction, then
        // non-maximum suppression with hysteresis.
        double[][] smoothedImage = smooth(image, sigma);
        double[][] imgdx = performHorizontalFiltering(smoothedImage);
        double[][] imgdy = performVerticalFiltering(smoothedImage);
        double[][] gradients = calculateGradient(imgdx, imgdy);
        double[][] directions = calculateDirections(imgdx, imgdy);
        double meanValue = average(gradients);
        
        // The thresholds follow the mean gradient, so a mean of 10 gives a low threshold of 4 and
        // a high one of 10. Magnitudes are never negative, so the low threshold is never negative
        // either.
        return nonmaxSuppress(gradients, directions, 0.4 * meanValue, meanValue);
    }

    /**
     * Adds (subtracts) a pixel before and after this one, multiplied by coefficient.
     * It's a convolution with mask [-1/2 0 1/2]
     * 
     * @param matrix input matrix to perform filtering related to horizontal axis with
     * @return filtered by horizontal axis image
     */
    private static double[][] performHorizontalFiltering(double[][] matrix) {
        int[] dimensions = {matrix.length, matrix[0].length};
        double[][] resultImage = new double[dimensions[0]][dimensions[1]];
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[0].length; j++) {
                // At the first and last column the missing neighbour counts as 0, so border pixels
                // get only half of one neighbour.
                if (j > 0) {
                    resultImage[i][j] += matrix[i][j - 1] * -.5;
                }
                if (j < matrix[0].length - 1) {
                    resultImage[i][j] += matrix[i][j + 1] * .5;
                }
            }
        }
        return resultImage;
    }
    
    /**
     * Adds (subtracts) a pixel above and below this one, multiplied by coefficient.
     * It's convolution with the mask [-1/2 0 1/2].T
     * 
     * @param matrix input matrix to perform filtering related to vertical axis with
     * @return image filtered by vertical axis
     */
    private static double[][] performVerticalFiltering(double[][] matrix) {
        int[] dimensions = {matrix.length, matrix[0].length};
        double[][] resultImage = new double[dimensions[0]][dimensions[1]];
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[0].length; j++) {
                // The same applies at the first and last row.
                if (i > 0) {
                    resultImage[i][j] += matrix[i - 1][j] * -.5;
                }
                if (i < matrix.length - 1) {
                    resultImage[i][j] += matrix[i + 1][j] * .5;
                }
            }
        }
        return resultImage;
    }
    
    /**
     * Calculate the edge gradient magnitude at each pixel.
     * 
     * @param imgdx gradients image
     * @param imgdy gradients image
     * @return the gradient magnitudes
     */
    private static double[][] calculateGradient(double[][] imgdx, double[][] imgdy) {
        int[] dimensions = {imgdx.length, imgdx[0].length};
        double[][] gradient = new double[dimensions[0]][dimensions[1]];
        for (int i = 0; i < gradient.length; i++) {
            for (int j = 0; j < gradient[0].length; j++) {
                // The magnitude is sqrt(dx^2 + dy^2), so it is never negative.
                gradient[i][j] = Math.hypot(imgdx[i][j], imgdy[i][j]);
            }
        }
        return gradient;
    }
    
    /**
     * Calculate directions of edges' normals.
     * 
     * @param imgdx gradients image
     * @param imgdy gradients image
     * @return  directions of edges' normals at each pixel
     */
    private static double[][] calculateDirections(double[][] imgdx, double[][] imgdy) {
        int[] dimensions = {imgdx.length, imgdx[0].length};
        double[][] direction = new double[dimensions[0]][dimensions[1]];
        for (int i = 0; i < direction.length; i++) {
            for (int j = 0; j < direction[0].length; j++) {
                double angle = Math.atan2(imgdy[i][j], imgdx[i][j]);
                // Maps atan2's (-pi, pi] onto (0, pi] with the sign reversed. For example, pi/4
                // becomes 3pi/4, -pi/4 becomes pi/4 and 0 becomes pi. A gradient and its negation
                // get the same value.
                direction[i][j] = -angle + Math.PI * Math.floor(angle / Math.PI + 1.0d);
            }
        }
        
        return direction;
    }
    
    /**
     * Performs nonmaximum suppression and hysteresis thresholding.
     * 
     * @param gradients   the array of gradients of the image
     * @param directions  the array of directions of the image
     * @param th_lo   low threshold value
     * @param th_hi   high threshold value
     * @return  the array of determined edges
     */
    private static boolean[][] nonmaxSuppress(
            double[][] gradients, double[][] directions, double th_lo, double th_hi) {

        ArrayList<int[]> edgePositions = new ArrayList<int[]>();
        int[] dimensions = {gradients.length, gradients[0].length};
        double[][] edgesGradients = new double[dimensions[0]][dimensions[1]];
        // Columns are the outer loop, and the first and last rows and columns are skipped so that
        // isLocalMaximum can read all neighbours. Border pixels keep 0 in edgesGradients.
        for (int j = 1; j < gradients[0].length - 1; j++) {
            for (int i = 1; i < gradients.length - 1; i++) {
                if (isLocalMaximum(gradients, directions, i, j)) {
                    edgesGradients[i][j] = gradients[i][j];
                    // Only local maxima above the high threshold seed edges. Weaker maxima stay in
                    // edgesGradients for the hysteresis step.
                    if (gradients[i][j] > th_hi) {
                        edgePositions.add(new int[]{i, j});
                    }
                }
            }
        }
        
        boolean[][] resultImage = allocateEdges(
                edgePositions, edgesGradients, directions, th_lo);
        return resultImage;
    }

    /**
     * Rounds orientation to the nearest of the allowed angles.
     * 
     * @param orientation normal angle to the edge in pixel space
     * @return rounded degree value
     */
    private static int findRoundedAngle(double orientation) {
        // The comparison is strict, so ties go to the earlier angle; 22.5 degrees, for example,
        // rounds to 0.
        int[] allowedAngles = {0, 45, 90, 135, 180};
        int bestAngle = 0;
        double degrees = orientation * (180.0d / Math.PI);
        double currentMaxValue = Math.abs(degrees - allowedAngles[bestAngle]);
        for (int k = 1; k < allowedAngles.length; k++) {
            double newValue = Math.abs(degrees - allowedAngles[k]);
            if (newValue < currentMaxValue) {
                bestAngle = k;
                currentMaxValue = newValue;
            }
        }
        
        return allowedAngles[bestAngle] % 180;
    }
    
    /**
     * Determines whether the pixel is lying on the local maximum.
     * 
     * @param gradients gradients image
     * @param directions array of directions
     * @param i coordinate
     * @param j coordinate
     * @return true if the pixel is on a local maximum, false otherwise
     */
    private static boolean isLocalMaximum(
            double[][] gradients, double[][] directions, int i, int j) {
        boolean isMaximum = true;
        // Each case compares against the two neighbours along the rounded normal: 0 checks left
        // and right, and 90 checks above and below. Both comparisons are strict, so a pixel equal
        // to either neighbour is not a maximum.
        switch (findRoundedAngle(directions[i][j])) {
        case 0:
            if (gradients[i][j] > gradients[i][j - 1] 
                    && gradients[i][j] > gradients[i][j + 1]) {
                isMaximum = true;
            } else {
                isMaximum = false;
            }
            break;
        case 45:
            if (gradients[i][j] > gradients[i + 1][j - 1] 
                    && gradients[i][j] > gradients[i - 1][j + 1]) {
                isMaximum = true;
            } else {
                isMaximum = false;
            }
            break;
        case 90:
            if (gradients[i][j] > gradients[i - 1][j] 
                    && gradients[i][j] > gradients[i + 1][j]) {
                isMaximum = true;
            } else {
                isMaximum = false;
            }
            break;
        case 135:
            if (gradients[i][j] > gradients[i - 1][j - 1] 
                    && gradients[i][j] > gradients[i + 1][j + 1]) {
                isMaximum = true;
            } else {
                isMaximum = false;
            }
            break;
        default:
            isMaximum = false;
            break;
        }
        return isMaximum;
    }
    
    /**
     * Goes from edge to edge, highlighting the nearest pixels 
     * in the same direction as the current pixel
     * and adding them to list of edges to check them also if their gradient is greater 
     * than the lower threshold.
     * 
     * @param weakEdges set of pixels to check for highlighting
     * @param edgesGradients edges' gradients
     * @param edgesDirections edges' directions
     * @param th_lo lower threshold
     * @return edges determined by hysteresis
     */
    private static boolean[][] allocateEdges(
            ArrayList<int[]> weakEdges, double[][] edgesGradients, 
            double[][] edgesDirections, double th_lo) {
        int[] dimensions = {edgesDirections.length, edgesDirections[0].length};
        boolean[][] resultImage = new boolean[dimensions[0]][dimensions[1]];
        // size() is re-read on every pass because findAdjacentEdges appends to the list while it
        // is walked. An iterator would throw ConcurrentModificationException here.
        for (int i = 0; i < weakEdges.size(); i++) {
            int[] element = (int[]) weakEdges.get(i);
            if (element[0] >= 0 && element[0] < resultImage.length 
                    && element[1] >= 0 && element[1] < resultImage[0].length) {
                // Each pixel is marked and expanded only once. This bounds how far the list grows
                // and ends the loop.
                if (resultImage[element[0]][element[1]]) {
                    continue;
                }
                resultImage[element[0]][element[1]] = true;
                findAdjacentEdges(weakEdges, element, edgesGradients, 
                        findRoundedAngle(edgesDirections[element[0]][element[1]]), 
                        th_lo);
            }
        }
        return resultImage;
    }
    
    /**
     * Adds to weak edges neighbour pixels in the same direction as point.
     * 
     * @param weakEdges  list of weak edges found yet
     * @param point pixel to find neighbours for
     * @param edgesGradients gradients
     * @param direction direction to search neighbours in
     * @param th_lo   lower threshold
     */
    private static void findAdjacentEdges(ArrayList<int[]> weakEdges, 
            int[] point, double[][] edgesGradients, int direction, double th_lo) {
        // Neighbours are taken at right angles to the pair isLocalMaximum compares, so the search
        // follows the edge rather than crossing it. Direction 0 steps over rows and direction 90
        // over columns.
        if (direction == 0) {
            checkAdjacentEdges(new int[]{point[0] - 1, point[1]}, 
                    new int[]{point[0] + 1, point[1]}, 
                    weakEdges, edgesGradients, th_lo);
        } else if (direction == 45) {
            checkAdjacentEdges(new int[]{point[0] - 1, point[1] - 1}, 
                    new int[]{point[0] + 1, point[1] + 1}, 
                    weakEdges, edgesGradients, th_lo);
        } else if (direction == 90) {
            checkAdjacentEdges(new int[]{point[0], point[1] - 1}, 
                    new int[]{point[0], point[1] + 1}, 
                    weakEdges, edgesGradients, th_lo);
        } else if (direction == 135) {
            checkAdjacentEdges(new int[]{point[0] + 1, point[1] - 1}, 
                    new int[]{point[0] - 1, point[1] + 1}, 
                    weakEdges, edgesGradients, th_lo);
        }
    }
    
    /**
     * Check gradients of neighbour edges and add good ones to weak edges array list
     * 
     * @param firstNeighbour first neighbour pixel
     * @param secondNeighbour second neighbour pixel
     * @param weakEdges list of weak edges found yet
     * @param edgesGradients gradients
     * @param th_lo lower threshold
     */
    private static void checkAdjacentEdges(int[] firstNeighbour, int[] secondNeighbour, 
            ArrayList<int[]> weakEdges, double[][] edgesGradients, double th_lo) {
        // With the thresholds findEdge passes, every point here is interior. Seeds come from rows
        // and columns 1 to length - 2, and border pixels stay 0, which is never above th_lo. So
        // the ±1 indexes stay in bounds.
        if (edgesGradients[firstNeighbour[0]][firstNeighbour[1]] > th_lo) {
            weakEdges.add(firstNeighbour);
        }
        if (edgesGradients[secondNeighbour[0]][secondNeighbour[1]] > th_lo) {
            weakEdges.add(secondNeighbour);
        }
    }
    
    /**
     * Calculates the average value of the matrix
     * 
     * @param matrix input values
     * @return average value
     */
    private static double average(double[][] matrix) {
        double sum = 0.0d;
        for (double[] row : matrix) { 
            for (double val : row) {
                sum += val;
            }
        }
        // Assumes a rectangular, non-empty matrix, with the count taken as rows times the first
        // row's length.
        return sum / (matrix.length * matrix[0].length);
    }
}
