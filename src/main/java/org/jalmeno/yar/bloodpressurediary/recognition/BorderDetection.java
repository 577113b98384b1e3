package org.jalmeno.yar.bloodpressurediary.recognition;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.jalmeno.yar.bloodpressurediary.recognition.util.FindConnectedFigures;
import org.jalmeno.yar.bloodpressurediary.recognition.util.ImageUtil;
import org.jalmeno.yar.bloodpressurediary.recognition.util.InterconnectArea;
import org.jalmeno.yar.bloodpressurediary.recognition.util.Morphology;
import org.jalmeno.yar.bloodpressurediary.recognition.util.Rect;

/**
 * Class for basic selection of borders where blood presser is recorded.
 */
public class BorderDetection {
    /**
     * Regions that contain blood presser borders.
     */
    private final ArrayList<Rect> borderRegions;

    /**
     * Basic constructor.
     *
     * @param image Image. Matrix of pixels in form of image[color component][row][column]
     */
    public BorderDetection(int[][][] image) {
        // With no color components the regions are null, not an empty list, and getNumberRegions
        // returns that null.
        if (image.length == 0) {
            borderRegions = null;
        } else {
            // Edges of every color component are OR-ed into one matrix.
            boolean[][] imageWithEdges = initializeImageWithEdges(image);

            // The vertical and horizontal passes use transposed square masks, (5,1) against (1,5)
            // and (9,5) against (5,9), with different lengths and incline angles.
            boolean[][] imageWithVerticals =
                    allotEdges(imageWithEdges,
                               Morphology.getSquareMask(5, 1), Morphology.getSquareMask(9, 5),
                               Morphology.getSquareMask(100, 1), Morphology.getInclineMask(90, 45, true),
                               Morphology.getInclineMask(90, 45, false));

            boolean[][] imageWithHorizontals =
                    allotEdges(imageWithEdges,
                               Morphology.getSquareMask(1, 5), Morphology.getSquareMask(5, 9),
                               Morphology.getSquareMask(1, 70), Morphology.getInclineMask(60, 30, true),
                               Morphology.getInclineMask(60, 30, false));

            ArrayList<Rect> verticalAreas = findPairs(imageWithVerticals, true);

            ArrayList<Rect> horizontalAreas = findPairs(imageWithHorizontals, false);

            // image[0][0].length is the column count, used to clamp right edges. In the fallback,
            // regions from the first list come first.
            borderRegions = findLargeAreas(verticalAreas, horizontalAreas, image[0][0].length);
        }
    }

    /**
     * Highlights areas on source image.
     *
     * @param imageWithEdges Primary image with detected edges.
     * @param erodeMask1     Mask for first erode operation.
     * @param dilateMask     Mask for dilation operation.
     * @param openMask1      Mask for first open operation.
     * @param openMask2      Mask for second open operation.
     * @param openMask3      Mask for third open operation.
     * @return Matrix of areas with similar geometrical properties.
     */
    private boolean[][] allotEdges(boolean[][] imageWithEdges, boolean[][] erodeMask1,
                                   boolean[][] dilateMask, boolean[][] openMask1,
                                   boolean[][] openMask2, boolean[][] openMask3) {
        // Erosion then dilation drops small edge fragments. A pixel survives if any of the three
        // openings keeps it.
        boolean[][] imageWithConsiderableEdges = Morphology.erode(imageWithEdges, erodeMask1);

        imageWithConsiderableEdges = Morphology.dilate(imageWithConsiderableEdges,
                                                       dilateMask);

        boolean[][] openedImage1 = Morphology.open(imageWithConsiderableEdges,
                                                   openMask1);

        boolean[][] openedImage2 = Morphology.open(imageWithConsiderableEdges,
                                                   openMask2);

        boolean[][] openedImage3 = Morphology.open(imageWithConsiderableEdges,
                                                   openMask3);

        return sumThreeMatrices(openedImage1, openedImage2, openedImage3);
    }

    /**
     * Summing three matrix with identical sizes.
     *
     * @param matrix1 First matrix of boolean values.
     * @param matrix2 Second matrix of boolean values.
     * @param matrix3 Third matrix of boolean values.
     * @return One matrix of boolean values.
     */
    private boolean[][] sumThreeMatrices(boolean[][] matrix1, boolean[][] matrix2,
                                         boolean[][] matrix3) {
        // Sizes come from matrix1; the other two must be at least as large. The result is an
        // element-wise OR.
        int[] dimensions = {matrix1.length, matrix1[0].length};
        boolean[][] sumMatrix = (boolean[][]) Array.newInstance(boolean.class, dimensions);

        for (int i = 0; i < sumMatrix.length; i++) {
            for (int j = 0; j < sumMatrix[0].length; j++) {
                sumMatrix[i][j] = matrix1[i][j] || matrix2[i][j] || matrix3[i][j];
            }
        }
        return sumMatrix;
    }

    /**
     * Add outlined contours to source image.
     *
     * @param image Source image.
     * @return Image with noticeable contours.
     */
    private boolean[][] initializeImageWithEdges(int[][][] image) {
        ArrayList<boolean[][]> edgesList = new ArrayList<boolean[][]>();

        for (int[][] anImage : image) {
            edgesList.add(ImageUtil.findEdge(anImage, 1.2));
        }

        // Needs at least three color components. Any beyond the third are computed but ignored.
        return sumThreeMatrices(edgesList.get(0), edgesList.get(1), edgesList.get(2));
    }

    /**
     * Accessor to border areas.
     *
     * @return Array of rectangles. Each rect contains blood presser.
     */
    public ArrayList<Rect> getNumberRegions() {
        return borderRegions;
    }

    /**
     * Reorder areas according to thier distance to center of an image.
     *
     * @param figures   Figures.
     * @param rowNumber Row number in image.
     * @param colNumber Column number in image.
     * @return Array of reordered areas.
     */
    private int[] reorderAreas(ArrayList<InterconnectArea> figures, int rowNumber, int colNumber) {
        // Column 0 keeps the figure index as a double so it stays with its key through the sort.
        int[] dimensions = {figures.size(), 2};
        double[][] areas = (double[][]) Array.newInstance(double.class, dimensions);

        for (int i = 0; i < figures.size(); i++) {
            areas[i][0] = i;
            // Key is sqrt((rows/2 - r/2)^2 + (cols/2 - c/2)^2) with integer halves, where r and c
            // are the figure's getRowNumber and getColumnNumber. Example: a 200x100 image and a
            // 40x20 figure give (80, 40), so the key is about 89.4.
            int rowDistance = rowNumber / 2 - figures.get(i).getRowNumber() / 2;
            int colDistance = colNumber / 2 - figures.get(i).getColumnNumber() / 2;
            areas[i][1] = Math.sqrt(rowDistance * rowDistance + colDistance * colDistance);
        }

        // Arrays.sort on objects is stable, so figures with equal keys keep their order from
        // FindConnectedFigures.
        Arrays.sort(areas, new Comparator<double[]>() {
            @Override
            public int compare(double[] o1, double[] o2) {
                return Double.compare(o1[1], o2[1]);
            }
        });

        int[] result = new int[figures.size()];

        for (int i = 0; i < figures.size(); i++) {
            result[i] = (int) areas[i][0];
        }

        return result;
    }

    /**
     * Find pairs of vertical/horizontal figures, corresponds to a rectangle with blood presser.
     *
     * @param imageWithEdges Image.
     * @param findVertical   Is there a necessary to find a vertical pair.
     * @return Array of areas. Each areas is a rectangle with blood presser.
     */
    private ArrayList<Rect> findPairs(boolean[][] imageWithEdges, boolean findVertical) {
        ArrayList<InterconnectArea> figures = new FindConnectedFigures(imageWithEdges).getAreas();

        int[] dimensions = {imageWithEdges.length, imageWithEdges[0].length};
        // This is a fresh occupancy map, separate from the input. Accepted rectangles are marked
        // here, so pairs tried earlier claim their area and later overlapping candidates are
        // rejected.
        boolean[][] imageWithPairs =
                (boolean[][]) Array.newInstance(boolean.class, dimensions);

        ArrayList<Rect> pairs = new ArrayList<Rect>();

        int[] areas = reorderAreas(figures, imageWithEdges.length, imageWithEdges[0].length);

        // Every unordered pair is tried once, in sorted order.
        for (int i = 0; i < areas.length; i++) {
            for (int j = i + 1; j < areas.length; j++) {
                InterconnectArea first = figures.get(areas[i]);
                InterconnectArea second = figures.get(areas[j]);
                if (findVertical) {
                    checkVerticalPair(imageWithPairs, first, second, pairs);
                } else {
                    checkHorizontalPair(imageWithPairs, first, second, pairs);
                }
            }
        }

        return pairs;
    }

    /**
     * Check if two vertical figures correspond to rectangle with blood presser.
     *
     * @param imageWithPairs Source image, where pairs are being selected.
     * @param first          First vertical figure.
     * @param second         Second vertical figure.
     * @param pairs          Array of pairs.
     */
    private void checkVerticalPair(boolean[][] imageWithPairs, InterconnectArea first,
                                   InterconnectArea second, ArrayList<Rect> pairs) {
        int left;
        int right;
        int top;
        int bottom;

        // The columns span the gap between the figures, and the rows span both. Example: figures
        // in columns 10-15 and 80-85 give left 15 and right 80.
        left = Math.min(first.getLastColumnPosition(), second.getLastColumnPosition());
        right = Math.max(first.getLeftOffset(), second.getLeftOffset());
        top = Math.min(first.getTopOffset(), second.getTopOffset());
        bottom = Math.max(first.getLastRowPosition(), second.getLastRowPosition());

        Rect rect = new Rect(left, top, right, bottom);

        // A pair is accepted when last rows differ by under a fifth of the height, heights match
        // within 0.8-1.2, and width/height lies in (0.5, 1).
        if (doVerticalAreasStartInSamePlace(first, second, rect.getHeight()) &&
            doVerticalAreasHaveSameHeight(first, second) &&
            areAreaProportionsCorrect(rect.getWidth(), rect.getHeight())) {

            if (isAreaEmpty(imageWithPairs, rect)) {
                markArea(imageWithPairs, rect);
                pairs.add(rect);
            }
        }
    }

    /**
     * Marks an area as already parsed.
     *
     * @param imageWithEdges Source image.
     * @param area       Rectangle-candidate.
     */
    private void markArea(boolean[][] imageWithEdges, Rect area) {
        // Bounds are inclusive, and the rectangle must lie inside the matrix.
        for (int i = area.top; i <= area.bottom; i++) {
            for (int j = area.left; j <= area.right; j++) {
                imageWithEdges[i][j] = true;
            }
        }
    }

    /**
     * Check if an area contains already parsed elements.
     *
     * @param imageWithEdges Image with contours.
     * @param area       Area as a rect.
     * @return Is rectangle empty.
     */
    private boolean isAreaEmpty(boolean[][] imageWithEdges, Rect area) {
        // Bounds are inclusive. Any marked cell rejects the whole rectangle.
        for (int i = area.top; i <= area.bottom; i++) {
            for (int j = area.left; j <= area.right; j++) {
                if (imageWithEdges[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Check if area is proper rectangle.
     *
     * @param width  Area's width.
     * @param height Area's height.
     * @return Is area correct.
     */
    private boolean areAreaProportionsCorrect(int width, int height) {
        // Both bounds are strict. Example: 40x60 gives 0.67 and passes, while 60x60 gives 1 and
        // fails. A zero height gives Infinity or NaN, which fails.
        return ((double) width / height < 1) && ((double) width / height > 0.5);
    }

    /**
     * Check if two areas have the same height.
     *
     * @param first  First area.
     * @param second Second area.
     * @return is areas have same heights.
     */
    private boolean doVerticalAreasHaveSameHeight(InterconnectArea first, InterconnectArea second) {
        // Compares row counts minus one, strictly within (0.8, 1.2). Example: 51 and 46 rows give
        // 50/45 = 1.11 and pass. A second area of one row divides by zero, and the check fails.
        return ((double) (first.getRowNumber() - 1) / (second.getRowNumber() - 1) < 1.2) &&
               ((double) (first.getRowNumber() - 1) / (second.getRowNumber() - 1) > 0.8);
    }

    /**
     * Check if last rows of two vertical areas are close to each other.
     *
     * @param first  First candidates for a pair.
     * @param second Second candidates for a pair.
     * @return Are last rows of two areas close.
     */
    private boolean doVerticalAreasStartInSamePlace(InterconnectArea first,
                                                    InterconnectArea second, int height) {
        // Example: with height 100, the last rows must differ by less than 20.
        return Math.abs(first.getLastRowPosition() - second.getLastRowPosition()) < height / 5.0;
    }

    /**
     * Check if two areas correspond to area with blood presser.
     *
     * @param imageWithEdges Image.
     * @param first          First candidate for a pair.
     * @param second         Second candidate for a pair.
     * @param pairs          Founded pairs.
     */
    private void checkHorizontalPair(boolean[][] imageWithEdges, InterconnectArea first,
                                     InterconnectArea second, ArrayList<Rect> pairs) {
        int left;
        int right;
        int top;
        int bottom;

        // The columns span both figures, and the rows span the gap between them. Example: figures
        // in rows 10-14 and 60-64 give top 14 and bottom 60.
        left = Math.min(first.getLeftOffset(), second.getLeftOffset());
        right = Math.max(first.getLastColumnPosition(), second.getLastColumnPosition());
        top = Math.min(first.getLastRowPosition(), second.getLastRowPosition());
        bottom = Math.max(first.getTopOffset(), second.getTopOffset());


        Rect rect = new Rect(left, top, right, bottom);

        // The tolerance here is relative to the width, not the height.
        if ((doHorizontalAreasStartInSamePlace(first, second, rect.getWidth()) &&
             doHorizontalAreasHaveSameWidth(first, second) &&
             areAreaProportionsCorrect(rect.getWidth(), rect.getHeight()))) {

            // imageWithEdges is the occupancy map created in findPairs, not the edge image.
            if (isAreaEmpty(imageWithEdges, rect)) {
                markArea(imageWithEdges, rect);
                pairs.add(rect);
            }
        }
    }

    /**
     * Check if two horizontal areas are of the same width.
     *
     * @param first  First areas.
     * @param second Second area.
     * @return Do areas have same width.
     */
    private boolean doHorizontalAreasHaveSameWidth(InterconnectArea first, InterconnectArea second) {
        // Same ratio test as the height check, applied to column counts minus one.
        return ((double) (first.getColumnNumber() - 1) / (second.getColumnNumber() - 1) < 1.2) &&
               ((double) (first.getColumnNumber() - 1) / (second.getColumnNumber() - 1) > 0.8);
    }

    /**
     * Check if last columns of two horizontal areas are close to each other.
     *
     * @param first  First candidates for a pair.
     * @param second Second candidates for a pair.
     * @return Are last columns of two areas close.
     */
    private boolean doHorizontalAreasStartInSamePlace(InterconnectArea first,
                                                      InterconnectArea second, int width) {
        return Math.abs(first.getLastColumnPosition() - second.getLastColumnPosition()) <
               width / 5.0;
    }

    /**
     * Extract large areas from found pairs.
     *
     * @param pairs Founded pairs.
     * @return Collection of rects of large areas.
     */
    private ArrayList<Rect> extractLargeAreas(ArrayList<Rect> pairs, int width) {
        ArrayList<Rect> result = new ArrayList<Rect>();

        for (Rect rect : pairs) {
            // Keeps rectangles at least 50 tall and 30 wide by coordinate difference. They are
            // widened 5 columns to the right and clamped to width - 1, and the given Rect objects
            // are modified in place. Example: with width 640, right 637 becomes 639 and right 600
            // becomes 605.
            if (rect.bottom - rect.top >= 50 && rect.right - rect.left >= 30) {
                if (width <= rect.right + 5) {
                    rect.right = width - 1;
                } else {
                    rect.right += 5;
                }
                result.add(rect);
            }
        }
        return result;
    }

    /**
     * Find areas inside intersection of horizontal and vertical areas.
     *
     * @param hozRects Horizontal areas.
     * @param verRects Vertical areas.
     * @return Areas that lies inside intersection.
     */
    private ArrayList<Rect> findAreasIntersection(ArrayList<Rect> hozRects,
                                                  ArrayList<Rect> verRects) {
        ArrayList<Rect> result = new ArrayList<Rect>();

        for (Rect hozRect : hozRects) {
            for (Rect verRect : verRects) {
                Rect intersection = hozRect.findIntersection(verRect);
                if (intersection.top + intersection.bottom +
                    intersection.top + intersection.left > 0) {
                    result.add(intersection);
                }
            }
        }
        return result;
    }

    /**
     * Main method that finds large enough area with required sizes.
     *
     * @param hozRects Horizontal areas.
     * @param verRects Vertical areas.
     * @param width    Width of an source image.
     * @return Array of large enough areas.
     */
    private ArrayList<Rect> findLargeAreas(ArrayList<Rect> hozRects,
                                           ArrayList<Rect> verRects,
                                           int width) {
        ArrayList<Rect> result = findAreasIntersection(hozRects, verRects);

        result = extractLargeAreas(result, width);

        // If no intersection is large enough, the size-filtered rectangles of both lists are
        // returned instead.
        if (result.isEmpty()) {
            result = extractLargeAreas(hozRects, width);

            result.addAll(extractLargeAreas(verRects, width));
        }

        return result;
    }
}
