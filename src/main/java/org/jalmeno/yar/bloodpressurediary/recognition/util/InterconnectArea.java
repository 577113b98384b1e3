/*
 * Stores a boolean grid together with the row and column offsets at which it sits, and reports its
 * size and the absolute position of its last row and column. Two areas are equal when offsets,
 * dimensions and every cell match, and the hash uses only the offsets, so equal areas hash alike.
 * The array is kept and returned by reference, so changes made to it show in the area.
 */
package org.jalmeno.yar.bloodpressurediary.recognition.util;

public class InterconnectArea {

    private final boolean[][] area;
    private final int topOffset;
    private final int leftOffset;

    public InterconnectArea(boolean[][] area, int topOffset, int leftOffset) {
        this.area = area;
        this.topOffset = topOffset;
        this.leftOffset = leftOffset;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof InterconnectArea) {
            InterconnectArea otherArea = (InterconnectArea) object;
            // Both grids need at least one row, since row 0 is read for the column count.
            if (otherArea.area.length == area.length
                    && otherArea.area[0].length == area[0].length
                    && otherArea.topOffset == topOffset
                    && otherArea.leftOffset == leftOffset) {
                for (int i = 0; i < area.length; i++)
                    for (int j = 0; j < area[0].length; j++)
                        if (otherArea.area[i][j] != area[i][j])
                            return result;
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return topOffset + leftOffset;
    }

    public int getRowNumber() {
        return area.length;
    }

    public int getColumnNumber() {
        return area[0].length;
    }

    /**
     * Example: topOffset 5 with 3 rows gives last row 7.
     */
    public int getLastRowPosition() {
        return topOffset + area.length - 1;
    }

    public boolean[][] getArea() {
        return area;
    }
    
    public int getLastColumnPosition() {
        return leftOffset + area[0].length - 1;
    }

}
