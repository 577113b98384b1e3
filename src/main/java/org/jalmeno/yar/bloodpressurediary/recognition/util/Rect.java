/*
 * Axis-aligned rectangle with inclusive edges, so width and height count both end pixels: left 2
 * and right 5 give width 4. findIntersection returns the overlap with another rectangle, or
 * (0,0,0,0) when they do not overlap.
 */
package org.jalmeno.yar.bloodpressurediary.recognition.util;

public class Rect {

    public int left, top, right, bottom;

    public Rect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Rect) {
            Rect otherRect = (Rect) object;
            if (otherRect.left == left && otherRect.top == top
                    && otherRect.right == right && otherRect.bottom == bottom)
                return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Left=" + left + ", Top=" + top + ", Right=" + right + ", Bottom=" + bottom;
    }

    @Override
    public int hashCode() {
        // Equal rectangles have equal sums, which keeps the hash consistent with equals.
        return left + top + right + bottom;
    }

    public int getWidth() {
        return right - left + 1;
    }

    public int getHeight() {
        return bottom - top + 1;
    }

    public Rect findIntersection(Rect otherRect) {
        Rect intersection;
        // The comparisons are strict, so rectangles that only touch, such as other.left equal to
        // right, take the empty result.
        if (otherRect.right > left && otherRect.left < right
                && otherRect.top < bottom && otherRect.bottom > top) {
            intersection = new Rect(0, 0, 0, 0);
            // Each edge takes the other rectangle's edge when it lies within this one, else this
            // rectangle's own. Example: this (0,0,10,10) and other (5,-3,20,4) give left 5, top 0,
            // right 10, bottom 4.
            setIntersectionHorizontalPositions(otherRect, intersection);
            setIntersectionVerticalPositions(otherRect, intersection);
        } else
            intersection = new Rect(0, 0, 0, 0);
        return intersection;
    }

    private void setIntersectionVerticalPositions(Rect otherRect, Rect intersection) {
        intersection.top = (otherRect.top >= top) && (otherRect.top <= bottom)
                ? otherRect.top : top;
        intersection.bottom = (otherRect.bottom >= top) && (otherRect.bottom <= bottom)
                ? otherRect.bottom : bottom;
    }

    private void setIntersectionHorizontalPositions(Rect otherRect, Rect intersection) {
        intersection.left = (otherRect.left >= left) && (otherRect.left <= right)
                ? otherRect.left : left;
        intersection.right = (otherRect.right >= left) && (otherRect.right <= right)
                ? otherRect.right : right;
    }

}
