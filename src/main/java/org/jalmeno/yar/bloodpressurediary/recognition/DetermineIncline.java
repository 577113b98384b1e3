package org.jalmeno.yar.bloodpressurediary.recognition;

import java.util.ArrayList;

import org.jalmeno.yar.bloodpressurediary.recognition.util.FindConnectedFigures;
import org.jalmeno.yar.bloodpressurediary.recognition.util.HoughTransform;
import org.jalmeno.yar.bloodpressurediary.recognition.util.ImageUtil;
import org.jalmeno.yar.bloodpressurediary.recognition.util.IntArrayUtil;
import org.jalmeno.yar.bloodpressurediary.recognition.util.InterconnectArea;
import org.jalmeno.yar.bloodpressurediary.recognition.util.Morphology;

/**
 * Class that determines degree of incline of an image.
 */
public class DetermineIncline {
	/**
	 * Angle of image incline.
	 */
	private final double inclineAngle;

	/**
	 * Basic constructor.
	 *
	 * @param image Image.
	 */
	public DetermineIncline(int[][] image) {
		ArrayList<InterconnectArea> figures;
		figures = findInterconnectedAreas(image);

		// Angles from 81 to 99 degrees with a step of 3 degrees, in radians.
		double[] angles = {1.413716694115407, 1.4660765716752369,
		                   1.5184364492350666, 1.5707963267948966,
		                   1.6231562043547263, 1.6755160819145563,
		                   1.7278759594743864};

		if (figures.size() == 0) {
			// 7 / 2 is 3 in integer division, the middle angle (90 degrees). The result is PI/2
			// minus it, as below, which is zero deviation.
			int anglePosition = angles.length / 2;

			inclineAngle = Math.PI / 2 - angles[anglePosition];
		} else {
			int[] inclineDegrees = new int[angles.length];

			for (InterconnectArea interconnectArea : figures) {
				// Only figures more than 10 in either dimension vote. Each vote goes to the angle
				// column that wins for that figure.
				if (interconnectArea.getRowNumber() > 10 ||
				    interconnectArea.getColumnNumber() > 10) {
					HoughTransform transform =
							new HoughTransform(interconnectArea.getArea(), angles);

					inclineDegrees[selectMaxElementIndex(
							transform.getMaxElementsByColumn())]++;
				}
			}

			// Gives the deviation from vertical. Example: winning index 2 (87 degrees) gives PI/2
			// - 1.518, about 0.052 rad.
			inclineAngle = Math.PI / 2 - angles[selectMaxElementIndex(inclineDegrees)];
		}
	}

	/**
	 * Find all interconnected areas.
	 *
	 * @param image Source image.
	 * @return Array of interconnected areas.
	 */
	private ArrayList<InterconnectArea> findInterconnectedAreas(int[][] image) {
		// cleanBorders clears a 10-pixel frame, so the edge image needs at least 10 rows and 10
		// columns.
		boolean[][] imageWithEdges = ImageUtil.findEdge(image, 1.5);

		cleanBorders(imageWithEdges);

		boolean[][] imageWithVerticals = Morphology.open(imageWithEdges,
		                                                 Morphology.getSquareMask(5, 1));

		imageWithVerticals = Morphology.dilate(imageWithVerticals,
		                                       Morphology.getSquareMask(3, 1));

		// An all-false image yields an empty list without running FindConnectedFigures.
		return isEmpty(imageWithVerticals) ? new ArrayList<InterconnectArea>() :
		       new FindConnectedFigures(imageWithVerticals).getAreas();
	}

	/**
	 * Wipe image borders.
	 *
	 * @param image Source image.
	 */
	private void cleanBorders(boolean[][] image) {
		for (int i = 0; i < image.length; i++) {
			for (int j = 0; j < 10; j++) {
				image[i][j] = false;
				image[i][image[0].length - j - 1] = false;
			}
		}
		for (int i = 0; i < 10; i++) {
			for (int j = 10; j < image[0].length - 10; j++) {
				image[i][j] = false;
				image[image.length - i - 1][j] = false;
			}
		}
	}

	/**
	 * Select one element from angles' array. This
	 * element is the most possible incline angle.
	 * In this method pretenders with close to each other values
	 * are being investigated.
	 *
	 * @param inclineDegrees Array of degrees that signalize an angles.
	 * @return Selected number of degree from array.
	 */
	private int selectMaxElementIndex(int[] inclineDegrees) {
		int maxItemIndex = IntArrayUtil.maxElementIndex(inclineDegrees);

		ArrayList<Integer> sameMaxValueIndices =
				IntArrayUtil.indicesOfElementsGreaterThan(inclineDegrees,
				                                          inclineDegrees[maxItemIndex] - 1);

		if (sameMaxValueIndices.size() > 1) {
			int sum = 0;
			for (Integer position : sameMaxValueIndices) {
				sum += position;
			}

			// mediumIndex is 4 for seven angles; subtracting and adding it back leaves the ceiling
			// of the mean.
			int mediumIndex = (int) Math.round(inclineDegrees.length / 2 + 0.5);

			// Tied indices are averaged and rounded up. Example: indices 2 and 3 give ceil(2.5 -
			// 4) + 4 = 3.
			maxItemIndex =
					(int) (Math.ceil((float) sum / sameMaxValueIndices.size() - mediumIndex) +
					       mediumIndex);
		}

		return maxItemIndex;
	}

	/**
	 * Checks if image is completely empty.
	 *
	 * @param image Source image.
	 * @return Is image empty.
	 */
	private boolean isEmpty(boolean[][] image) {
		// Returns false at the first set pixel. A matrix with no rows counts as empty.
		boolean result = false;
		for (boolean[] aImage : image) {
			for (int j = 0; j < image[0].length; j++) {
				if (aImage[j]) {
					return result;
				}
			}
		}
		result = true;
		return result;
	}

	/**
	 * Accessor to incline angle.
	 *
	 * @return Incline angle.
	 */
	public double getInclineAngle() {
		return inclineAngle;
	}
}
