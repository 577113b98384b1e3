package org.jalmeno.yar.bloodpressurediary.recognition.util;

import java.util.ArrayList;

/**
 * <p>Searches for connected figures in a binary matrix.</p>
 *
 * <p>The matrix is scanned column by column; each set element is joined with
 * its already labelled neighbours (top, left, top-left and bottom-left)
 * through a tree of labels. After that the labels are resolved, the figures
 * are numbered and each figure is cut out by its bounding box.</p>
 */
public final class FindConnectedFigures {

    /**
     * Figures appear in label order, each with its bounding-box offset.
     */
    private final ArrayList<InterconnectArea> areas = new ArrayList<InterconnectArea>();

    public ArrayList<InterconnectArea> getAreas() {
        return areas;
    }

    public FindConnectedFigures(final boolean[][] image) {
        // The image needs at least one row, since image[0] gives the width.
        final int[][] resultImage = new int[image.length][image[0].length];
        final int[] tree = new int[image.length * image[0].length];
        int treeElementCount = 0;
        // Column-major scan: when (i, j) is visited, its top neighbour and its left, top-left and
        // bottom-left neighbours in the previous column are already labelled.
        for (int j = 0; j < image[0].length; j++) {
            for (int i = 0; i < image.length; i++) {
                if (image[i][j]) {
                    treeElementCount = connectElementWithFigure(resultImage, tree, treeElementCount, i, j);
                }
            }
        }

        fragmentImage(resultImage, numberImageFigures(resultImage, tree, treeElementCount));
    }

    private void fragmentImage(final int[][] image, final int figureCount) {
        for (int i = 1; i <= figureCount; i++) {
            int topOffset = findTopOffset(image, i);
            int bottomOffset = findBottomOffset(image, i);
            int leftOffset = findLeftOffset(image, i);
            int rightOffset = findRightOffset(image, i);
            // Other figures inside the bounding box stay false in the cut-out.
            boolean[][] area = new boolean[bottomOffset - topOffset + 1][rightOffset - leftOffset + 1];
            for (int j = 0; j < area.length; j++) {
                for (int k = 0; k < area[0].length; k++) {
                    if (image[topOffset + j][leftOffset + k] == i) {
                        area[j][k] = true;
                    }
                }
            }
            areas.add(new InterconnectArea(area, topOffset, leftOffset));
        }
    }

    /**
     * Each offset search scans the whole image, so the cost is figures times pixels.
     */
    private static int findTopOffset(int[][] image, int figureNumber) {
        for (int i = 0; i < image.length; i++) {
            for (int j = 0; j < image[0].length; j++) {
                if (image[i][j] == figureNumber) {
                    return i;
                }
            }
        }
        return 0;
    }

    private static int findBottomOffset(int[][] image, int figureNumber) {
        for (int i = image.length - 1; i >= 0; i--) {
            for (int j = 0; j < image[0].length; j++) {
                if (image[i][j] == figureNumber) {
                    return i;
                }
            }
        }
        return 0;
    }

    private static int findLeftOffset(int[][] image, int figureNumber) {
        for (int i = 0; i < image[0].length; i++) {
            for (int[] aImage : image) {
                if (aImage[i] == figureNumber) {
                    return i;
                }
            }
        }
        return 0;
    }

    private static int findRightOffset(int[][] image, int figureNumber) {
        for (int i = image[0].length - 1; i >= 0; i--) {
            for (int[] aImage : image) {
                if (aImage[i] == figureNumber) {
                    return i;
                }
            }
        }
        return 0;
    }

    private static int connectElementWithFigure(final int[][] resultImage, final int[] tree,
                                                int figureNumber,
                                                final int i, final int j) {
        final int[] neighbors = initNeighbors(tree, resultImage, i, j);
        if (neighbors[0] + neighbors[1] + neighbors[2] + neighbors[3] > 0) {
            // Neighbour labels are already roots, so one of them serves as the label.
            // saveElementValueInTheTree then points the other roots at it, which merges their
            // trees.
            resultImage[i][j] = findElementValue(neighbors);
            saveElementValueInTheTree(resultImage[i][j], tree, neighbors);

        } else {
            // Label 0 is background. A new label becomes its own root: tree[n] = n.
            resultImage[i][j] = tree[++figureNumber] = figureNumber;
        }
        return figureNumber;
    }

    /**
     * <p>Resolves every label to the root of its tree, relabels the image,
     * counts the elements of each label and numbers the figures.</p>
     *
     * @param resultImage      labelled image
     * @param tree             label tree, where tree[childElement] = mother element
     * @param treeElementCount number of labels in tree
     * @return number of figures
     */
    private static int numberImageFigures(int[][] resultImage, int[] tree, int treeElementCount) {
        for (int i = 0; i <= treeElementCount; i++) {
            // Flattens the tree so that every label maps directly to its root.
            tree[i] = findValue(tree, i);
        }
        for (int j = 0; j < resultImage[0].length; j++) {
            for (int i = 0; i < resultImage.length; i++) {
                resultImage[i][j] = tree[resultImage[i][j]];
            }
        }
        // The tree array is reused as a pixel count per root label.
        for (int i = 0; i <= treeElementCount; i++) {
            tree[i] = 0;
        }
        for (int[] aResultImage : resultImage) {
            for (int anAResultImage : aResultImage) {
                // tree[0] also counts background pixels; markFigures resets it.
                tree[anAResultImage] += 1;
            }
        }
        return markFigures(resultImage, tree, treeElementCount);
    }

    /**
     * <p>Gives consecutive numbers starting at 1 to the labels that occur
     * in the image and relabels the image with them.</p>
     *
     * @param resultImage      labelled image
     * @param tree             element count of every label
     * @param treeElementCount number of labels in tree
     * @return number of figures
     */
    private static int markFigures(int[][] resultImage, int[] tree, int treeElementCount) {
        int figuresNumber = 0;
        // Background stays 0 after relabelling.
        tree[0] = 0;
        // Only roots that occur in the image have counts, so figures are numbered 1..figuresNumber
        // without gaps.
        for (int i = 1; i <= treeElementCount; i++) {
            if (tree[i] > 0) {
                figuresNumber++;
                tree[i] = figuresNumber;
            }
        }

        for (int j = 0; j < resultImage[0].length; j++) {
            for (int i = 0; i < resultImage.length; i++) {
                resultImage[i][j] = tree[resultImage[i][j]];
            }
        }
        return figuresNumber;
    }

    private static int[] initNeighbors(final int[] tree, final int[][] resultImage,
                                       final int i, final int j) {
        int[] neighbors = new int[4];
        if (i != 0) {
            neighbors[0] = findValue(tree, resultImage[i - 1][j]);
        }
        if (j != 0) {
            neighbors[1] = findValue(tree, resultImage[i][j - 1]);
        }
        if (i != 0 && j != 0) {
            neighbors[2] = findValue(tree, resultImage[i - 1][j - 1]);
        }
        // The bottom-left neighbour exists only when a row lies below.
        if (j != 0 && i != resultImage.length - 1) {
            neighbors[3] = findValue(tree, resultImage[i + 1][j - 1]);
        }
        return neighbors;
    }

    /**
     * if neighbor is not zero and not equal to mother element then tree[neighbor] = mother element
     *
     * @param centralElement - mother Element of the neighbors
     */
    private static void saveElementValueInTheTree(int centralElement, int[] tree, int[] neighbors) {
        for (int neighbor : neighbors) {
            if (neighbor != 0 && neighbor != centralElement) {
                tree[neighbor] = centralElement;
            }
        }
    }

    /**
     * Takes the first non-zero label of the neighbors in the order
     * top, bottom-left, left, top-left.
     *
     * @param neighbors - labels of the neighbor elements
     */
    private static int findElementValue(int[] neighbors) {
        return neighbors[0] != 0 ? neighbors[0] : neighbors[3] != 0 ? neighbors[3] :
                neighbors[1] != 0 ? neighbors[1] : neighbors[2];
    }

    /**
     * Follows value = tree[value] until the root of the tree is reached.
     *
     * @param value - label to resolve
     * @param tree - label tree, where tree[childElement] = motherElement
     */
    private static int findValue(int[] tree, int value) {
        // Ends at a root, where tree[value] == value. Label 0 is a root since the array starts
        // zeroed.
        while (tree[value] != value && value < tree.length) {
            value = tree[value];
        }
        return value;
    }
}
