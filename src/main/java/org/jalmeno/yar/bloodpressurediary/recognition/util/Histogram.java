/*
 * Builds a one-dimensional brightness profile from an int or boolean matrix by averaging, inside a
 * rectangle, either each row or each column, and stores it in histogramArray.
 * subtractMovingAverage flattens that profile in place, so any peak search run after it sees the
 * flattened values. findPeakRange widens one band around the highest value inside a percentage
 * window. findPeakRanges raises a cut-off until the profile splits into a plausible set of bands.
 */
package org.jalmeno.yar.bloodpressurediary.recognition.util;

import static java.lang.Math.max;
import static java.lang.Math.min;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.commons.lang.math.IntRange;

public class Histogram
{
	/**
	 * Holds one averaged value per row or per column of the search area, depending on the
	 * constructor and flag; getHistogramArray returns this same array, not a copy.
	 */
	private int[] histogramArray;

	/**
	 * The default area spans the whole matrix, with right and bottom set to the last valid
	 * indices.
	 */
	public Histogram(int[][] pixelValuesMatrix, boolean calculateForRows)
	{
		this(pixelValuesMatrix, calculateForRows,
				new Rect(0, 0, pixelValuesMatrix[0].length - 1, pixelValuesMatrix.length - 1));
	}

	public Histogram(int[][] pixelValuesMatrix, boolean calculateForRows, Rect searchArea)
	{
		// With the flag set, this int version makes one entry per column x, each the mean of that
		// column's values over the rows of the area.
		if (calculateForRows)
		{
			histogramArray = new int[searchArea.getWidth()];

			for (int x = searchArea.left; x <= searchArea.right; x++)
			{
				for (int y = searchArea.top; y <= searchArea.bottom; y++)
					histogramArray[x - searchArea.left] += pixelValuesMatrix[y][x];

				histogramArray[x - searchArea.left] /= searchArea.getHeight();
			}
		}
		else
		{
			histogramArray = new int[searchArea.getHeight()];

			for (int y = searchArea.top; y <= searchArea.bottom; y++)
				histogramArray[y - searchArea.top] =
					(int) IntArrayUtil.average(pixelValuesMatrix[y], searchArea.left, searchArea.right + 1);
		}
	}

	public Histogram(boolean[][] pixelValuesMatrix, boolean calculateForRows)
	{
		this(pixelValuesMatrix, calculateForRows,
				new Rect(0, 0, pixelValuesMatrix[0].length - 1, pixelValuesMatrix.length - 1));
	}

	/**
	 * Each true cell counts as 255, so an entry is the share of true cells scaled to 0..255. For
	 * example, 3 of 4 true gives 765/4 = 191 after integer division.
	 */
	public Histogram(boolean [][] pixelValuesMatrix, boolean calculateForRows, Rect searchArea)
	{
		if (calculateForRows)
			initHistogramArrayCalculateForRows(pixelValuesMatrix, searchArea);
		else
			initHistogramArrayNoCalculateForRows(pixelValuesMatrix, searchArea);
	}

	private void initHistogramArrayCalculateForRows(boolean[][] pixelValuesMatrix, Rect searchArea)
	{
		histogramArray = new int[searchArea.getHeight()];

		for (int y = searchArea.top; y <= searchArea.bottom; y++)
		{
			for (int x = searchArea.left; x <= searchArea.right; x++)
				histogramArray[y - searchArea.top] += pixelValuesMatrix[y][x] ? 255 : 0;

			histogramArray[y - searchArea.top] /= searchArea.getWidth();
		}
	}

	private void initHistogramArrayNoCalculateForRows(boolean[][] pixelValuesMatrix, Rect searchArea)
	{
		histogramArray = new int[searchArea.getWidth()];

		for (int x = searchArea.left; x <= searchArea.right; x++)
		{
			for (int y = searchArea.top; y <= searchArea.bottom; y++)
				histogramArray[x - searchArea.left] += pixelValuesMatrix[y][x] ? 255 : 0;

			histogramArray[x - searchArea.left] /= searchArea.getHeight();
		}
	}

	private static int[] calculateMovingAverage(int[] array)
	{
		int[] movingAverageArray = new int[array.length];
		// Over the first three quarters of the array the window shrinks as it nears the boundary.
		// After that a fixed window of length/30 is used. For length 60 the boundary is 45: index
		// 10 uses radius 4, index 42 uses 2 + (45-42)/2 = 3, and index 50 uses 2.
		int smallBorderRadius = (int) (array.length * 0.75);
		int index;

		int windowRadius;

		for (index = 0; index < smallBorderRadius; index++)
		{
			if (index + array.length / 15 < smallBorderRadius)
				windowRadius = array.length / 15;
			else
				windowRadius = array.length / 30 + (smallBorderRadius - index) / 2;

			movingAverageArray[index] = (int) IntArrayUtil.average(array, max(0, index - windowRadius), index + windowRadius);
		}

		for (index = smallBorderRadius; index < array.length; index++)
		{
			windowRadius = array.length / 30;
			movingAverageArray[index] = (int) IntArrayUtil.average(array, index - windowRadius,
					min(index + windowRadius, array.length - 1));
		}

		return movingAverageArray;
	}

	/**
	 * Lowers every entry by its local average, so broad background levels drop out and narrow
	 * peaks remain.
	 */
	public void subtractMovingAverage()
	{
		IntArrayUtil.subtract(histogramArray, calculateMovingAverage(histogramArray));
	}

	public int[] getHistogramArray()
	{
		return histogramArray;
	}

	public int size()
	{
		return histogramArray.length;
	}

	public IntRange findPeakRange(double startInPercent, double endInPercent)
	{
		// Both fractions are applied to the array length: with length 100, 0.2 and 0.8 limit the
		// search to indices 20..80.
		int start = (int) (histogramArray.length * startInPercent);
		int end = (int) (histogramArray.length * endInPercent);

		int maxElementIndex = IntArrayUtil.maxElementIndex(histogramArray, start, end);
		int startThreshold = histogramArray[maxElementIndex] - 1;

		int leftBorder = max(maxElementIndex - 1, 0);

		// While the step up into leftBorder is smaller than a fifteenth of the threshold, the
		// threshold drops by one. leftBorder then jumps to the first index in the window above it,
		// stopping once the threshold reaches zero.
		while (histogramArray[leftBorder] - histogramArray[max(leftBorder - 1, 0)] < (double) startThreshold / 15 && startThreshold > 0)
		{
			startThreshold--;
			leftBorder = IntArrayUtil.indexOfFirstGreaterThan(histogramArray, startThreshold, start, end);
		}

		int rightBorder = calculateRightBorder(histogramArray, start, end, startThreshold);

		return new IntRange(leftBorder, rightBorder);
	}

	public ArrayList<IntRange> findPeakRanges()
	{
		int threshold = 0;

		// Tries each cut-off from 0 up to the maximum. It returns at the first one that yields 2
		// to 8 bands, has no band with a width between half and three quarters of the widest, and
		// keeps at least two valid bands. Otherwise it returns an empty list.
		while (threshold < IntArrayUtil.max(histogramArray))
		{
			ArrayList<IntRange> oneRowHistifyParts = findPeakRanges(threshold);
			if (oneRowHistifyParts.size() >= 2 && oneRowHistifyParts.size() <= 8)
			{
				int[] wights = ArrayIndicesUtil.getWights(oneRowHistifyParts);
				if (!isMediumSizePeakPresent(wights))
				{
					ArrayList<Integer> bigPeakIndices = IntArrayUtil.indicesOfElementsGreaterThan(wights,
							(int) (IntArrayUtil.max(wights) * 0.75));
					ArrayList<Integer> smallPeakIndices = getSmallPeakIndices(oneRowHistifyParts);

					// The wide bands (over 75% of the widest) and the chosen narrow bands are
					// merged. Sorting later restores left-to-right order.
					bigPeakIndices.addAll(smallPeakIndices);

					ArrayList<Integer> validFoundPeaks = validatePeaks(oneRowHistifyParts, bigPeakIndices);

					if (validFoundPeaks.size() >= 2)
					{
						Collections.sort(validFoundPeaks);
						return ArrayIndicesUtil.sublist(oneRowHistifyParts, validFoundPeaks);
					}
				}
			}

			threshold++;
		}

		return new ArrayList<IntRange>();
	}

	private ArrayList<Integer> validatePeaks(ArrayList<IntRange> peaks,
		ArrayList<Integer> indices)
	{
		ArrayList<Integer> validFoundPeaks = new ArrayList<Integer>();

		for (int i : indices)
		{
			double averageWhiteComponent = IntArrayUtil.average(histogramArray, peaks.get(i));

			// Keeps only bands whose mean lies between 10% of 255 and 0.85 * 255 = 216.75.
			if (averageWhiteComponent >= 25.5 &&
					averageWhiteComponent <= 255 * 0.85)
				validFoundPeaks.add(i);
		}

		return validFoundPeaks;
	}

	private boolean isMediumSizePeakPresent(int[] wights)
	{
		return IntArrayUtil.indicesOfElementsInRange(wights,
				(int) (IntArrayUtil.max(wights) * 0.5),
				(int) (IntArrayUtil.max(wights) * 0.75)).size() > 0;
	}

	private ArrayList<Integer> getSmallPeakIndices(ArrayList<IntRange> peaks)
	{
		int[] wights = ArrayIndicesUtil.getWights(peaks);
		int maxPeakSize = IntArrayUtil.max(wights);
		// Candidates have widths from 15% to 50% of the widest. Those under 60% of the largest
		// candidate are then dropped: with a widest of 100 and candidates 40 and 20, the 20 goes
		// because 20 < 24.
		ArrayList<Integer> smallPeakIndices = IntArrayUtil.indicesOfElementsInRange(wights,
				(int) (maxPeakSize * 0.15), (int) (maxPeakSize * 0.5));

		int bestSmallPeakSize = -1;
		for (int i : smallPeakIndices)
		{
			if (wights[i] > bestSmallPeakSize)
				bestSmallPeakSize = wights[i];
		}

		for (int i = 0; i < smallPeakIndices.size(); i++)
		{
			if (wights[smallPeakIndices.get(i)] < bestSmallPeakSize * 0.6)
			{
				smallPeakIndices.remove(i);
				// Steps back after a removal so the element shifted into slot i is still checked.
				i--;
			}
		}

		return smallPeakIndices;
	}

	private ArrayList<IntRange> findPeakRanges(int threshold)
	{
		ArrayList<Integer> indices = IntArrayUtil.indicesOfElementsLowerThan(histogramArray, threshold);
		ArrayList<IntRange> ranges = ArrayIndicesUtil.findBreaks(indices, size());

		// A band wider than half the profile means this cut-off has not split it. An empty list is
		// returned so the caller moves on to the next cut-off.
		if (ranges.isEmpty() ||
				IntArrayUtil.max(ArrayIndicesUtil.getWights(ranges)) <= 0.5 * histogramArray.length)
			return ranges;

		return new ArrayList<IntRange>();
	}

	private static int calculateRightBorder(int[] histogramArray, int start, int end, int startThreshold)
	{
		int rightBorder = min(IntArrayUtil.indexOfLastGreaterThan(histogramArray, startThreshold, start, end) + 1,
				histogramArray.length - 1);

		int threshold = startThreshold;

		// Mirrors the left-border search. The border keeps moving outward while the next value
		// does not fall by more than a fifteenth of startThreshold, and the index is clamped to
		// the last element.
		while (histogramArray[min(rightBorder + 1, histogramArray.length - 1)] - histogramArray[rightBorder] > -startThreshold / 15.0 && threshold > 0)
		{
			threshold--;
			rightBorder = min(IntArrayUtil.indexOfLastGreaterThan(histogramArray, threshold, start, end) + 1,
					histogramArray.length - 1);
		}

		return rightBorder;
	}
}
